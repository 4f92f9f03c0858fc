/* Stand-in for the AMap location SDK (not served here): the request options. */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy, Battery_Saving }

    boolean onceLocation;
    boolean needAddress = true;

    /**
     * Mode is ignored here; the AMap SDK applies it.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { return this; }
    public AMapLocationClientOption setOnceLocation(boolean once) { this.onceLocation = once; return this; }
    public AMapLocationClientOption setNeedAddress(boolean need) { this.needAddress = need; return this; }
    public AMapLocationClientOption setHttpTimeOut(long millis) { return this; }
    public AMapLocationClientOption setLocationCacheEnable(boolean enable) { return this; }
}
