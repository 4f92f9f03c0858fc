/*
 * Converts dp values to pixels with a static density. The density starts as the system display
 * density and can be replaced with setDensity.
 */
package com.evdafen.app.util;

import android.content.res.Resources;

/**
 * 屏幕密度工具
 */
public class DPIUtil {
    private static float mDensity = Resources.getSystem().getDisplayMetrics().density;

    public static void setDensity(float density) {
        mDensity = density;
    }

    public static int dip2px(float dipValue) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dipValue * mDensity + 0.5f);
    }

    public static int getWidth() {
        // Index 1 of that array is the width in pixels.
        return DisplayMetricsMethod.getInstance().getDisplayHeightAndWidthPx()[1];
    }
}
