/*
 * A ListView that acts as its own scroll listener. It watches touches to start a pull-down refresh
 * and watches scrolling to start loading more. A scroll listener set by the caller is stored and
 * gets every scroll callback forwarded to it. mRefreshing and mLoadingMore block each other, and
 * neither can fire again until the owner calls stopPullRefresh or stopLoadMore. While a refresh is
 * running, a "refreshing" text header is shown at the top.
 */
package com.evdafen.app.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底加载更多的列表
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {
    /** 下拉超过这个距离（px）松手即刷新 */
    private static final int PULL_DISTANCE = 150;

    private OnPullRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnScrollListener mUserScrollListener;
    private boolean mPullRefreshEnable = true;
    private boolean mLoadMoreEnable = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /**
     * Y position of the ACTION_DOWN, kept only when the list's first row is visible. -1 means this
     * gesture cannot count as a pull.
     */
    private float mDownY = -1;
    /**
     * Last scroll state reported by the list. onScroll uses it to tell a user scroll from a layout
     * pass.
     */
    private int mScrollState = SCROLL_STATE_IDLE;

    /** The pull header: hidden until a refresh is under way. */
    private TextView mHeader;

    public PullRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // This calls the super method directly, because the overridden setOnScrollListener only
        // stores the caller's listener. Without it, this class would never get scroll callbacks.
        super.setOnScrollListener(this);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setPadding(0, 20, 0, 20);
        mHeader.setText("正在刷新...");
        mHeader.setVisibility(GONE);
        // The header is added first, so it is row 0. "First visible position is 0" therefore means
        // the header row is at the top.
        addHeaderView(mHeader, null, false);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * The owner must call this when its refresh ends. Until then, startRefresh ignores pulls and
     * onScroll never loads more.
     */
    public void stopPullRefresh() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    /**
     * The owner must call this when loading ends. Otherwise no further load-more or refresh is
     * triggered.
     */
    public void stopLoadMore() {
        mLoadingMore = false;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Stores the caller's listener instead of replacing this view as the list's listener, so
        // pull and load-more detection keep working.
        mUserScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull counts only if the finger goes down while the top of the list is showing.
                mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // The check is strict. Down at y=100 and up at y=300 gives 200 > 150, so a refresh
                // starts. Up at y=250 gives exactly 150, so nothing happens.
                if (mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE) {
                    startRefresh();
                }
                mDownY = -1;
                break;
            default:
                break;
        }
        // Every event still goes to ListView, so normal scrolling is unaffected by the pull
        // tracking.
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        // Each blocking condition turns the pull into a plain scroll with no callback.
        if (mPullRefreshEnable && !mRefreshing && !mLoadingMore && mRefreshListener != null) {
            mRefreshing = true;
            mHeader.setVisibility(VISIBLE);
            mRefreshListener.onPullDownRefresh(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (mUserScrollListener != null) {
            mUserScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mUserScrollListener != null) {
            mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Header and footer rows are left out of the count. With only the built-in header,
        // totalItemCount is 1 and dataCount is 0, so an empty list never asks for more.
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // Only a scroll by the user reaching the end loads more, not a layout pass.
        if (mScrollState != SCROLL_STATE_IDLE && mLoadMoreEnable && !mLoadingMore && !mRefreshing && mLoadMoreListener != null && dataCount > 0
                && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // The flag is set before the callback, so further onScroll calls in the same fling do
            // not fire again. For example, first=5, visible=5, total=10 gives 10 >= 10, which
            // fires once.
            mLoadingMore = true;
            mLoadMoreListener.onLoadMore(this);
        }
    }
}
