/*
 * Static hardware probes. Most only check that a system service, feature or device exists. isLight
 * blocks for up to two seconds waiting for one light reading. isVibratorGood actually vibrates the
 * phone for 300 ms. Each probe is independent, so they can be called in any order.
 */
package com.evdafen.app.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Vibrator;

import com.evdafen.app.recycle.Entity.LightInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 本机硬件检测（在 CheckIntentService 的工作线程上运行）
 */
public class CheckPhoneUtil {

    /** wifi 可打开并处于开启状态 */
    public static boolean isWifiIsGood(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Reports whether Wi-Fi is switched on, not whether it is connected. A missing service
        // counts as false.
        return wifi != null && wifi.isWifiEnabled();
    }

    /** 有麦克风 */
    public static boolean isMicrophoneGood(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    /** 读一次光线传感器（最多等 2 秒） */
    public static LightInfo isLight(Context context) {
        final LightInfo info = new LightInfo();
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The light probe works only if the device has a default light sensor.
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (sensor == null) {
            // With no light sensor, the freshly built LightInfo is returned unchanged.
            return info;
        }
        // A latch with a count of one, released by the first reading that arrives.
        final CountDownLatch latch = new CountDownLatch(1);
        SensorEventListener listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // For a light sensor, values[0] is the illuminance in lux. Later readings keep
                // overwriting it until the listener is unregistered.
                info.setLight(event.values[0]);
                latch.countDown();
            }

            @Override
            public void onAccuracyChanged(Sensor s, int accuracy) {
            }
        };
        // Without a Handler, readings are delivered on the main looper. The wait below can
        // therefore only succeed when this runs off the main thread.
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        try {
            // checkFlag is true only if a reading arrived within 2 seconds. A timeout sets it
            // false, and an interrupt leaves it unset but restores the thread's interrupt status.
            info.setCheckFlag(latch.await(2, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Unregistering on every path after the wait stops further sensor updates.
        sm.unregisterListener(listener);
        return info;
    }

    public static boolean hasBackFacingCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static boolean hasFrontFacingCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private static boolean hasCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // One CameraInfo is reused for every camera index. A device with no cameras returns false.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    public static boolean bluetoothIsGood() {
        // Only checks that a Bluetooth adapter exists; whether it is turned on is not considered.
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    /** 有振动器并振动一次 */
    public static boolean isVibratorGood(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return false;
        }
        // Vibrating is part of the check, so each call makes the phone vibrate for 300 ms.
        vibrator.vibrate(300);
        return true;
    }

    public static boolean isGyroscopeGood(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Presence of a gyroscope sensor only; no reading is taken.
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }
}
