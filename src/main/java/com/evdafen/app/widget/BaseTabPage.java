/*
 * A base tab page that holds a title and a tag, returns a null view, and has empty lifecycle hooks
 * for subclasses to override.
 */
package com.evdafen.app.widget;

import android.view.View;

/**
 * tab页面基类
 */
public class BaseTabPage {
    private String mTitle;
    private String mTabPageTag;

    public BaseTabPage(String title, String tabPageTag) {
        this.mTitle = title;
        this.mTabPageTag = tabPageTag;
    }

    public String getPageTitle() {
        return mTitle;
    }

    public String getPageTag() {
        return mTabPageTag;
    }

    public View getView() {
        return null;
    }

    public void onItemPrimary() {
    }

    public void onItemInstantiate() {
    }

    public void onItemDestroy() {
    }

    /**
     * After this call getPageTitle and getPageTag return null.
     */
    public void onDestroy() {
        mTabPageTag = null;
        mTitle = null;
    }

}
