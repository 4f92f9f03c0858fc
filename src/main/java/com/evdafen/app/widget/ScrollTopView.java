/*
 * A vertical ticker that shows up to four two-line rows and, when the list has more than three
 * items, scrolls by one row every three seconds. setData builds the rows and starts a Handler
 * loop. Each tick starts a 60dp scroll through the Scroller, which computeScroll applies frame by
 * frame, then rotates the list and rebinds the rows. cancelAuto stops the loop.
 */
package com.evdafen.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.util.DPIUtil;

import java.util.List;

public class ScrollTopView extends LinearLayout {
    private final int DURING_TIME = 3000;
    private Scroller mScroller;
    private List<BeanVo> articleList;
    private OnAdapterClickListener<BeanVo> click;
    /**
     * Each tick first drops any queued tick and then posts the next one. At most one tick is
     * pending at a time, and the loop runs until cancelAuto is called.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, DURING_TIME);
            smoothScrollBy(0, DPIUtil.dip2px(60));
            resetView();
        }
    };

    public ScrollTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollTopView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
    }

    public void setData(List<BeanVo> articleList) {
        this.articleList = articleList;
        if (articleList != null) {
            removeAllViews();
            // Ticks of an earlier, longer list stop, as they would read rows this list lacks.
            cancelAuto();
            // Builds at most four rows. With fewer items only that many rows are built and no tick
            // is scheduled.
            int size = articleList.size() > 4 ? 4 : articleList.size();
            for (int i = 0; i < size; i++) {
                addContentView(i);
            }
            if (articleList.size() > 3) {
                // getLayoutParams is used directly, so the view must already have layout params,
                // which it does once it is placed in a parent.
                getLayoutParams().height = DPIUtil.dip2px(55);
                cancelAuto();
                mHandler.sendEmptyMessageDelayed(0, DURING_TIME);
            }
        }
    }

    public void setClickListener(OnAdapterClickListener<BeanVo> click) {
        this.click = click;
    }

    /**
     * Moves the first item to the end of the list that was passed to setData, in place, then
     * rebinds four rows. For A,B,C,D,E the list becomes B,C,D,E,A and the rows show B to E. This
     * needs at least four items, which the check in setData ensures.
     */
    private void resetView() {
        BeanVo article = articleList.get(0);
        articleList.remove(0);
        articleList.add(article);
        for (int i = 0; i < 4; i++) {
            addContentView(i);
        }
    }

    public void cancelAuto() {
        mHandler.removeMessages(0);
    }

    private void addContentView(int position) {
        final ViewHolder mHolder;
        // A row is created only when position equals the child count, so calls must go in rising
        // order from 0. Existing rows are reused through the holder stored in their tag.
        if (position >= getChildCount()) {
            mHolder = new ViewHolder();
            View v = View.inflate(getContext(), R.layout.bus_message_item, null);
            mHolder.nameOne = (TextView) v.findViewById(R.id.tv_message_one);
            mHolder.nameTwo = (TextView) v.findViewById(R.id.tv_message_two);
            v.setTag(mHolder);
            addView(v, LayoutParams.MATCH_PARENT, DPIUtil.dip2px(60));
        } else {
            mHolder = (ViewHolder) getChildAt(position).getTag();
        }
        final BeanVo article = articleList.get(position);
        mHolder.nameOne.setText(article.getMessageOne());
        mHolder.nameTwo.setText(article.getMessageTwo());
        // The listener is rebuilt on each bind, so a tap reports the item now bound to that row,
        // with a null view.
        mHolder.nameOne.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (click != null) {
                    click.onAdapterClick(null, article);
                }
            }
        });
    }

    public void smoothScrollBy(int dx, int dy) {
        // Each scroll starts at vertical offset 0 and lasts 1000ms. After the rows are rebound,
        // the view returns to the top and slides down by dy again.
        mScroller.startScroll(mScroller.getFinalX(), 0, dx, dy, 1000);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The framework runs this while drawing. While the Scroller is still moving, it applies
        // the current offset and asks for another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    private class ViewHolder {
        TextView nameOne, nameTwo;
    }
}
