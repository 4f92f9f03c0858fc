/*
 * A ViewPager that ignores all touch input, so pages change only through code. The one-argument
 * setCurrentItem switches pages without the scroll animation.
 */
package com.evdafen.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能手势滑动的 ViewPager，只用 setCurrentItem 切换
 */
public class NoSliderViewPage extends ViewPager {
    public NoSliderViewPage(Context context) {
        super(context);
    }

    public NoSliderViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves touches to the page's own children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the pager never consumes a touch itself, so swipes do nothing.
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // The two-argument setCurrentItem is not overridden, so callers can still ask for smooth
        // scrolling through it.
        super.setCurrentItem(item, false);
    }
}
