/*
 * Static helpers: the version name from the package manager, screen width and dp-to-pixel
 * conversion passed on to ScreenUtils and DensityUtils, and an ID-number check whose true result
 * means the number is invalid.
 */
package com.evdafen.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class Utils {
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Any failure, such as the package not being found, gives an empty string instead of
            // an exception.
            return "";
        }
    }

    public static int getScreenWidthPixels(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtils.dp2px(context, dpValue);
    }

    /** 身份证号检查：号码有误时返回 true（18 位查校验码，15 位旧号只查数字） */
    public static boolean checkIdcard(String idCard) {
        if (idCard == null) {
            return true;
        }
        if (idCard.matches("\\d{15}")) {
            return false;
        }
        if (!idCard.matches("\\d{17}[0-9Xx]")) {
            return true;
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] codes = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern above has already made the first 17 characters digits, so charAt minus
            // '0' is a value from 0 to 9.
            sum += (idCard.charAt(i) - '0') * weight[i];
        }
        // The check character is compared without regard to case. For example, a weighted sum of
        // 189 gives 189 % 11 = 2 and codes[2] = 'X', so the number passes only if it ends in X or
        // x.
        return Character.toUpperCase(idCard.charAt(17)) != codes[sum % 11];
    }
}
