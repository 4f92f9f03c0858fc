/*
 * Container for the bottom bar: it inflates its layout into itself and adds tab icons to the inner
 * LinearLayout found there.
 */
package com.evdafen.app.ui.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evdafen.app.R;

/**
 * 主页底部导航的容器.
 */
public class NavigationBarView extends FrameLayout {

    /**
     * 导航容器内容部分.
     */
    private LinearLayout mContentLy;

    public NavigationBarView(Context context) {
        this(context, null);
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        LayoutInflater.from(context).inflate(R.layout.navigation_bar_container, this, true);
        mContentLy = (LinearLayout) findViewById(R.id.navigation_content);
    }

    /**
     * 移除子View.
     */
    public void removeAllIconView() {
        // Clears only the inner row and keeps the inflated container, unlike removeAllViews on
        // this view itself, which the manager's onDestroy uses.
        mContentLy.removeAllViews();
    }

    /**
     * 添加子View.
     *
     * @param icon
     */
    public void addIconView(NavigationBarIcon icon) {
        // Width 0 with weight 1 gives each icon an equal share of the row; with four icons each
        // gets a quarter of the width.
        LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        mContentLy.addView(icon, lyParams);
        mContentLy.invalidate();
    }
}
