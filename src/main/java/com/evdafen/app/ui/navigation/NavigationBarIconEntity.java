/*
 * Chainable data holder describing one bottom tab: each setter returns this so calls chain, and
 * NavigationBarIcon.initData reads every field from it. Integer fields default to -1 as an unset
 * marker, except id, which defaults to 0.
 */
package com.evdafen.app.ui.navigation;

/**
 * 主页底部按钮实体.
 *
 */
public class NavigationBarIconEntity {
    private int id; //标识ID
    /**
     * title and titleResId are kept mutually exclusive: setting one clears the other, e.g.
     * setTitleResId(r) then setTitle("Home") leaves title "Home" and titleResId -1.
     */
    private String title = null;
    private int titleResId = -1;
    private int mIconNormal = -1;
    private int mIconOn = -1;
    private int mBgColorNormal = -1;
    private int mBkColorOn = -1;
    /**
     * Color resource ids rather than color values; the icon resolves them when styling, so they
     * need real ids before the tab is selected or deselected.
     */
    private int mTextColorNormal = -1;
    private int mTextColorOn = -1;
    /**
     * Initial selected state, copied by NavigationBarIcon.initData and used for the tab's first
     * style.
     */
    private boolean isSelected = false;

    public int getId() {
        return id;
    }

    public NavigationBarIconEntity setId(int id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public NavigationBarIconEntity setTitle(String title) {
        // A null title is ignored, so it cannot clear an existing title or resource id.
        if (title != null) {
            this.title = title;
            titleResId = -1;
        }
        return this;
    }

    public int getIconNormal() {
        return mIconNormal;
    }

    public NavigationBarIconEntity setIconNormal(int normalIconId) {
        mIconNormal = normalIconId;
        return this;
    }

    public int getIconOn() {
        return mIconOn;
    }

    public NavigationBarIconEntity setIconOn(int selectedIconId) {
        mIconOn = selectedIconId;
        return this;
    }

    public int getBgColorNormal() {
        return mBgColorNormal;
    }

    public NavigationBarIconEntity setBgColorNormal(int normalBgColorId) {
        mBgColorNormal = normalBgColorId;
        return this;
    }

    public int getBgColorOn() {
        return mBkColorOn;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public NavigationBarIconEntity setTitleResId(int titleResId) {
        // Negative ids are ignored, leaving any current title or id in place; 0 is accepted.
        if (titleResId >= 0) {
            this.titleResId = titleResId;
            title = null;
        }
        return this;
    }

    public NavigationBarIconEntity setBgColorOn(int selectedBkColorId) {
        mBkColorOn = selectedBkColorId;
        return this;
    }

    public int getTextColorNormal() {
        return mTextColorNormal;
    }

    public NavigationBarIconEntity setTextColorNormal(int normalTextColorId) {
        mTextColorNormal = normalTextColorId;
        return this;
    }

    public int getTextColorOn() {
        return mTextColorOn;
    }

    public NavigationBarIconEntity setTextColorOn(int selectedTextColorId) {
        mTextColorOn = selectedTextColorId;
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public NavigationBarIconEntity setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }
}
