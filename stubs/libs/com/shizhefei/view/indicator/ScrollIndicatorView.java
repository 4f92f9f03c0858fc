/* Stand-in for shizhefei ViewPagerIndicator 1.1.x, which no registry here serves. */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/** A scrolling strip of tabs; the selected one is coloured and underlined. */
public class ScrollIndicatorView extends HorizontalScrollView {
    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    private OnTransitionTextListener transition;
    private ColorBar bar;
    private OnItemSelectListener selectListener;
    private int current;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void setOnTransitionListener(OnTransitionTextListener transition) {
        this.transition = transition;
        setCurrentItem(current);
    }

    public void setScrollBar(ColorBar bar) {
        this.bar = bar;
        invalidate();
    }

    void setOnItemSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    void setTabs(View[] views) {
        tabs.removeAllViews();
        for (int i = 0; i < views.length; i++) {
            final int position = i;
            views[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                    if (selectListener != null) selectListener.onItemSelected(position);
                }
            });
            tabs.addView(views[i]);
        }
        setCurrentItem(Math.min(current, Math.max(0, views.length - 1)));
    }

    /**
     * Only marks the tabs and redraws the bar; unlike the library's view, it does not scroll the
     * strip to bring the selected tab into sight.
     */
    public void setCurrentItem(int position) {
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == position);
            if (transition != null) transition.onTransition(tab, i == position);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (bar != null && tab != null) {
            paint.setColor(bar.color);
            canvas.drawRect(tab.getLeft(), getHeight() - bar.height, tab.getRight(), getHeight(), paint);
        }
    }
}
