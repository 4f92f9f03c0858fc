package com.evdafen.app.ui.listview;

/**
 * {@link com.evdafen.app.ui.listview.ObservableScrollViewCallbacks#onUpOrCancelMotionEvent(ScrollState)}
 * is called when {@link android.view.MotionEvent#ACTION_UP} or
 * {@link android.view.MotionEvent#ACTION_CANCEL} occurred.
 * {@link ScrollState} is one of three states indicating
 * whether the scrollable component is scrolling or touched, or not and
 * if the scrolling direction is upward or downward.
 */
public enum ScrollState {
    /**
     * Scrolling component is neither scrolling nor touched.
     */
    STOP,

    /**
     * Scrolling component is bounced toward the upward direction.
     * Indicates the distance from the top of the scrollable component is largest.
     */
    UP,

    /**
     * Scrolling component is bounced toward the downward direction.
     * Indicates the distance from the top of the scrollable component is smallest.
     */
    DOWN
}
