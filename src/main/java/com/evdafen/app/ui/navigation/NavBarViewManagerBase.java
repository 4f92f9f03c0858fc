/*
 * Builds a bottom navigation bar from the entity list a subclass returns in initData, and moves
 * the highlight between its icons. The constructor wraps that list in an adapter, creates the bar
 * and one shared click listener that receives this manager, then createNavBar turns each adapter
 * view into a NavigationBarIcon. Each icon gets the listener, is added to the bar and is recorded
 * in icons under its own id. selectItem swaps the highlight from mCurNavBarIcon to the new icon,
 * while changeTo and the interface selectChanged also notify the subclass. Badge methods look
 * icons up by that same id and ignore unknown ones.
 */
package com.evdafen.app.ui.navigation;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.evdafen.app.util.XnLog;

import java.util.ArrayList;
import java.util.List;

public abstract class NavBarViewManagerBase implements NavBarManagerAble {

    private static String TAG = NavBarViewManagerBase.class.getSimpleName();

    protected Context mContext;
    protected NavigationBarViewAdapter mNavViewAdapter;
    protected NavigationBarView mNavViewBar;
    protected NavBarIconListener mNavBarListener;
    protected NavigationBarIcon mCurNavBarIcon;
    /**
     * 底部按钮集合
     */
    protected SparseArray<NavigationBarIcon> icons = new SparseArray<>();
    protected List<NavigationBarIconEntity> mDatas = new ArrayList<>();
    /**
     * Stays -1 until the first selectItem that finds an icon, so getSelectedId returning -1 means
     * nothing has been selected yet.
     */
    protected int mSelectedIconId = -1;
    /**
     * Set true by the first changeTo or selectChanged call and never cleared in this class; until
     * then, tapping the already highlighted icon still notifies the subclass.
     */
    protected boolean mSelectIsAdded = false;

    public NavBarViewManagerBase(Context context) {
        this.mContext = context;
        icons.clear();
        // initData runs from this constructor, before any subclass constructor body or field
        // initializer, so it must not rely on subclass fields; a null result becomes an empty list
        // and yields an empty bar.
        mDatas = initData();
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mNavViewAdapter = new NavigationBarViewAdapter(mContext, mDatas);
        mNavViewBar = new NavigationBarView(mContext);
        mNavBarListener = new NavBarIconListener(mContext, this);
        createNavBar();
    }

    /**
     * Drops views, listener, adapter and context; afterwards getNavBar returns null and every id
     * lookup misses because icons is empty, so the instance is not meant to build or select again.
     */
    public void onDestroy() {
        if (mNavViewBar != null) {
            mNavViewBar.removeAllViews();
            mNavViewBar = null;
        }
        mNavBarListener = null;
        icons.clear();
        mDatas.clear();
        mNavViewAdapter = null;
        mContext = null;
        mCurNavBarIcon = null;
    }

    protected void createNavBar() {
        if (mNavViewAdapter.getCount() > 0) {
            final int count = mNavViewAdapter.getCount();
            for (int i = 0; i < count; i++) {
                // The adapter's view for each position must be a NavigationBarIcon or the cast
                // throws ClassCastException; two entities with the same id both appear in the bar,
                // but only the later one stays reachable in icons.
                View rootView = mNavViewAdapter.getView(i, null, mNavViewBar);
                NavigationBarIcon tabIcon = (NavigationBarIcon) rootView;

                tabIcon.setOnClickListener(mNavBarListener);
                mNavViewBar.addIconView(tabIcon);
                // save in the list.
                icons.put(tabIcon.getNavBarIconId(), tabIcon);
            }
        }
    }

    public NavigationBarView getNavBar() {
        return mNavViewBar;
    }


    /**
     * 获取指定ID序号的导航Icon
     */
    public NavigationBarIcon getNavBarIcon(int position) {
        // The argument is the icon id used as the key in icons, not an index in the bar; an
        // unknown id returns null.
        return icons.get(position);
    }

    /**
     * 子类实现，获取底部按钮数据集合.
     */
    public abstract List<NavigationBarIconEntity> initData();

    /**
     * 按钮改变时，通知子类.
     *
     * @param item item id
     */
    public abstract void selectChanged(int item);


    /**
     * 选择底部按钮.
     *
     * @param item 底部按钮ID
     */
    public void selectItem(int item) {
        XnLog.d(TAG, " select icon: " + item);
        // get the tab
        NavigationBarIcon tab = icons.get(item);
        // An id with no icon leaves the highlight, mCurNavBarIcon and mSelectedIconId untouched.
        if (tab != null) {
            selectOnly(tab, mCurNavBarIcon);
            // save the current tab.
            mCurNavBarIcon = tab;
            mSelectedIconId = item;
        }
    }

    /**
     * Get the selected item
     */
    public int getSelectedId() {
        return mSelectedIconId;
    }

    public void changeTo(int item) {
        selectItem(item);
        // Unlike selectChanged(NavigationBarIcon), this always notifies the subclass, even when
        // item is already selected or has no icon.
        this.selectChanged(item);
        mSelectIsAdded = true;
    }

    @Override
    public void selectChanged(NavigationBarIcon tabIcon) {
        int item = tabIcon.getNavBarIconId();
        // Skips a repeat tap on the current icon, but only once mSelectIsAdded is true; e.g. after
        // selectItem(2) alone the flag is still false, so tapping icon 2 runs selectItem(2) and
        // selectChanged(2).
        if (mSelectedIconId == item && mSelectIsAdded) {
            return;
        }

        selectItem(item);
        this.selectChanged(item);
        mSelectIsAdded = true;
    }

    /**
     * Make the selected item unique
     *
     * @param selectedTab   the tab to select
     * @param curSelectedTab the previously selected tab
     */
    private void selectOnly(NavigationBarIcon selectedTab, NavigationBarIcon curSelectedTab) {
        // deselect unselected..
        if (curSelectedTab != null) {
            // Clearing the old icon before marking the new one matters when both are the same
            // icon: the later call leaves it selected.
            setIconIsSelect(curSelectedTab, false);
        }
        if (selectedTab != null) {
            setIconIsSelect(selectedTab, true);
        }
    }

    /**
     * Set the tab is selected
     */
    private void setIconIsSelect(NavigationBarIcon tabIcon, boolean isSelected) {
        if (tabIcon != null) {
            tabIcon.setIsSelect(isSelected);
        }
    }

    /**
     * 显示底部按钮的红点.
     *
     * @param position 序号ID.
     */
    public void showNavBarIconPoint(int position) {
        // This and the other badge methods do nothing for an id with no icon.
        NavigationBarIcon icon = getNavBarIcon(position);
        if (icon != null) {
            icon.showPoint();
        }
    }

    /**
     * 隐藏底部按钮的红点.
     *
     * @param position 序号ID
     */
    public void hideNavBarIconPoint(int position) {
        NavigationBarIcon icon = getNavBarIcon(position);
        if (icon != null) {
            icon.hidePoint();
        }
    }

    /**
     * 设置底部数字.
     *
     * @param position    底部数字ID
     * @param numStr 数字
     */
    public void setNavBarIconNum(int position, String numStr) {
        NavigationBarIcon icon = getNavBarIcon(position);
        if (icon != null) {
            icon.setNum(numStr);
        }
    }

    /**
     * 隐藏底部按钮的数字.
     *
     * @param position 序号ID
     */
    public void hideNavBarIconNum(int position) {
        NavigationBarIcon icon = getNavBarIcon(position);
        if (icon != null) {
            icon.hideNumText();
        }
    }

    /**
     * 显示底部按钮的数字.
     *
     * @param position 序号ID
     */
    public void showNavBarIconNum(int position) {
        NavigationBarIcon icon = getNavBarIcon(position);
        if (icon != null) {
            icon.showNumText();
        }
    }
}
