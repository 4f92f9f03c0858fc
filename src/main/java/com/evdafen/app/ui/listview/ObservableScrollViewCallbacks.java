package com.evdafen.app.ui.listview;

/**
 * Callback for observable scrollable component.
 */
public interface ObservableScrollViewCallbacks {
    /**
     * Called when the scrollable component scrolls.
     *
     * @param scrollY scrollable y
     * @param firstScroll Whether scroll event is the first one since a touch
     *                    started.
     * @param dragging Whether scroll is draggable or not.
     *                 If the value is {@code true}, the scroll is derived from a
     *                 touch action because it is being dragged.
     *                 If the value is {@code false}, the scroll is not derived
     *                 from a touch action, but by a flying motion.
     *                 Note that the {@code dragging} value could be {@code false}
     *                 also when users are just touching the screen without moving.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Called when a touch event has occurred without any movement.
     * Rather than arising when a touch event has just started (like {@link android.view.MotionEvent#ACTION_DOWN}),
     * receiving this callback means that a touch event which started some time ago
     * is currently progressing without a movement (like {@link android.view.MotionEvent#ACTION_DOWN},
     * so it can be long touch.
     */
    void onDownMotionEvent();

    /**
     * Called when a motion event has occurred: in other words,
     * when {@link android.view.MotionEvent#ACTION_UP} or
     * {@link android.view.MotionEvent#ACTION_CANCEL} occurred.
     *
     * @param scrollState Indicates whether the scrollable component is scrolling or
     *                    touched, or not and it is in the upward or downward direction.
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
