/*
 * Applies transition animations to an activity switch: slide resources for a normal start,
 * platform fades for the main screen. Call it right after startActivity or finish.
 */
package com.evdafen.app.util;

import android.app.Activity;

import com.evdafen.app.R;

/**
 * 界面切换动画
 */
public class ActivityAnimUtil {
    public static void activityStartAnim(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_right_to_left, R.anim.slide_left_to_left);
    }

    public static void mainStartAnim(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
