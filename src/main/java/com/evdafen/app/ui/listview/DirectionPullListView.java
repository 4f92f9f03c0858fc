/*
 * A list view that inherits pull-down refresh and load-more-at-the-bottom unchanged from
 * PullRefreshListView and adds only its two constructors.
 */
package com.evdafen.app.ui.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 上下两个方向都能拉动的列表：下拉刷新、上拉加载更多
 */
public class DirectionPullListView extends PullRefreshListView {
    public DirectionPullListView(Context context) {
        super(context);
    }

    public DirectionPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
