/*
 * Converts dp to pixels through DPIUtil's shared density.
 */
package com.evdafen.app.util;

import android.content.Context;

public class DensityUtils {
    public static int dp2px(Context context, float dpVal) {
        return DPIUtil.dip2px(dpVal);
    }
}
