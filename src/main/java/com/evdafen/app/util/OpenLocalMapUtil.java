/*
 * Checks whether the two map apps' packages are installed by asking the application's
 * PackageManager. Any exception, including a missing package, counts as not installed.
 */
package com.evdafen.app.util;

import com.evdafen.app.MyApplication;

/**
 * 是否装有百度地图、高德地图
 */
public class OpenLocalMapUtil {
    public static boolean isBaiduMapInstalled() {
        return isInstalled("com.baidu.BaiduMap");
    }

    public static boolean isGdMapInstalled() {
        return isInstalled("com.autonavi.minimap");
    }

    private static boolean isInstalled(String packageName) {
        try {
            MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
