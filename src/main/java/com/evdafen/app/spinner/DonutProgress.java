/*
 * Draws a ring progress indicator. setDonut_progress parses and clamps a percentage string, then
 * asks for a redraw. onDraw sizes a square ring from the view bounds, paints the full track and
 * the progress arc over it, and writes the whole-number percent in the center.
 */
package com.evdafen.app.spinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：百分比画成圆环，中间写数字
 */
public class DonutProgress extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Always kept between 0 and 100 after setDonut_progress.
     */
    private float mProgress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The minimum height is 100dp converted to pixels. For example, density 2.0 gives 200px.
        setMinimumHeight((int) (100 * getResources().getDisplayMetrics().density));
    }

    public void setDonut_progress(String percent) {
        try {
            // "150" clamps to 100 and "-5" clamps to 0. "37.8" is kept as 37.8 and later shown as
            // "37%" because of the int cast.
            mProgress = Math.max(0, Math.min(100, Float.parseFloat(percent)));
        } catch (NumberFormatException e) {
            // Unparseable text such as "abc" resets the ring to empty instead of keeping the old
            // value.
            mProgress = 0;
        }
        setContentDescription((int) mProgress + "%");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getHeight() / 10f;
        // The stroke is centered on the arc path, so the stroke width is taken off the diameter to
        // keep the outer edge inside the view. With a width of 300 and a height of 200, stroke =
        // 20, size = 180, and the rect runs from 60,10 to 240,190.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        mRect.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0xFFDDDDDD);
        // The track is drawn first so the progress arc paints over it.
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(0xFFE8433A);
        // The arc starts at -90 degrees, the top, and sweeps clockwise. Progress 25 gives a sweep
        // of 90 degrees.
        canvas.drawArc(mRect, -90, 360 * mProgress / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 4);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits size/10 below center to roughly center the digits vertically. For size
        // 180 the text is 45px with an 18px offset.
        canvas.drawText((int) mProgress + "%", getWidth() / 2f, getHeight() / 2f + size / 10, mPaint);
    }
}
