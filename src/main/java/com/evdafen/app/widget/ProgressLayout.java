/*
 * A RelativeLayout that lazily adds one centred ProgressBar the first time showProgress is called
 * and afterwards only toggles its visibility. The content children are never hidden; the spinner
 * is simply drawn above them.
 */
package com.evdafen.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * 加载中/内容 两种状态的容器：showProgress 盖上转圈，showContent 去掉
 */
public class ProgressLayout extends RelativeLayout {
    private ProgressBar mProgressBar;

    public ProgressLayout(Context context) {
        super(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showProgress() {
        if (mProgressBar == null) {
            mProgressBar = new ProgressBar(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(mProgressBar, lp);
        }
        mProgressBar.setVisibility(VISIBLE);
        // Moves the spinner to the end of the child list, so it draws over children added after it
        // was created.
        mProgressBar.bringToFront();
    }

    public void showContent() {
        if (mProgressBar != null) {
            // Before any showProgress there is no spinner, so this does nothing; GONE also removes
            // the spinner from layout.
            mProgressBar.setVisibility(GONE);
        }
    }
}
