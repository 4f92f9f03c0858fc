/*
 * A singleton holding one DisplayMetrics, read by DPIUtil.getWidth. It starts with the system
 * metrics until initDisplay swaps in the given context's metrics.
 */
package com.evdafen.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸信息
 */
public class DisplayMetricsMethod {
    private static final DisplayMetricsMethod INSTANCE = new DisplayMetricsMethod();
    private DisplayMetrics mMetrics = Resources.getSystem().getDisplayMetrics();

    public static DisplayMetricsMethod getInstance() {
        return INSTANCE;
    }

    public void initDisplay(Context context) {
        // Later reads use this context's metrics instead of the system metrics.
        mMetrics = context.getResources().getDisplayMetrics();
    }

    /** [0] 高度, [1] 宽度 (px) */
    public int[] getDisplayHeightAndWidthPx() {
        // Builds a new array on each call from the metrics held at that moment.
        return new int[]{mMetrics.heightPixels, mMetrics.widthPixels};
    }
}
