/*
 * Stand-in for the AMap (Gaode) location SDK, which no registry here serves.
 * Reads the platform LocationManager's last known location and reports it as an AMapLocation
 * (error code 0, address from the platform Geocoder when asked), or error code 12 when there is none.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private static Geocoder geocoder;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    /**
     * Delivers one fix per call even when onceLocation is false, unlike the AMap SDK, which keeps
     * reporting until stopLocation.
     */
    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(locate());
                    if (option.onceLocation) started = false;
                }
            }
        });
    }

    public void stopLocation() { started = false; }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    /**
     * Uses only the newest last-known location and never requests a fresh fix, which the AMap SDK
     * does.
     */
    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            return new AMapLocation(12, "缺少定位权限");
        }
        if (best == null) return new AMapLocation(12, "定位失败，无可用位置");
        AMapLocation result = new AMapLocation(best);
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                if (geocoder == null) geocoder = new Geocoder(context);
                List<Address> list = geocoder.getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (list != null && !list.isEmpty()) result.setAddress(list.get(0));
            } catch (Exception ignored) {
            }
        }
        return result;
    }
}
