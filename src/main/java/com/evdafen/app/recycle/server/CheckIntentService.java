/*
 * Picks a device check from the int extra "IntentAction" and turns its result into a broadcast.
 * Action n sends "intentNumber" n−1; for example, action 8 (gyroscope) sends 7, so receivers see
 * indexes 0 to 7. The checks themselves are CheckPhoneUtil calls, and this code only runs them,
 * logs most results and packs the extras. Intents are handled one after another in arrival order,
 * so broadcasts go out in the order the checks were requested, and a slow check holds up the ones
 * queued behind it.
 */
package com.evdafen.app.recycle.server;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.evdafen.app.recycle.Entity.LightInfo;
import com.evdafen.app.util.CheckPhoneUtil;
import com.evdafen.app.util.XnLog;

/**
 * Runs one hardware check per intent on the IntentService worker thread. Each result is sent as a
 * "com.recycle.local.check.FINISH" local broadcast, which other apps can neither send nor receive,
 * with "checkStatus" holding the outcome.
 */
public class CheckIntentService extends IntentService {


    public CheckIntentService(){
        // The string passed to super names the worker thread. The system creates services through
        // this no-argument constructor.
        super("local check");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }



    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent, an absent extra (read as 0) or an action the switch does not list sends
        // no broadcast at all.
        if(intent!=null){
            int action=intent.getIntExtra("IntentAction",0);
            switch(action){
                case 1:
                    boolean wifiFlag= CheckPhoneUtil.isWifiIsGood(this);
                    Intent wifiIntent=new Intent("com.recycle.local.check.FINISH");
                    wifiIntent.putExtra("checkStatus",wifiFlag);
                    wifiIntent.putExtra("intentNumber",0);
                    XnLog.e("-------startServec","执行wifi检查，结果："+wifiFlag);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(wifiIntent);
                    break;
                case 2:
                    boolean micFlag=CheckPhoneUtil.isMicrophoneGood(this);
                    Intent micIntent=new Intent("com.recycle.local.check.FINISH");
                    micIntent.putExtra("checkStatus",micFlag);
                    micIntent.putExtra("intentNumber",1);
                    XnLog.e("-------startServec","执行麦克风扬声器检查，结果："+micFlag);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(micIntent);
                    break;
                case 3:
                    // isLight returns one object with both the pass flag and the light reading, so
                    // the sensor check runs once for both extras.
                    LightInfo lightInfo= CheckPhoneUtil.isLight(this);
                    Intent lightIntent=new Intent("com.recycle.local.check.FINISH");
                    lightIntent.putExtra("checkStatus",lightInfo.isCheckFlag());
                    lightIntent.putExtra("light",lightInfo.getLight());
                    lightIntent.putExtra("intentNumber",2);
                    XnLog.e("----startServec","执行光感应器检查，结果："+lightInfo.isCheckFlag()+"光强"+lightInfo.getLight());
                    LocalBroadcastManager.getInstance(this).sendBroadcast(lightIntent);
                    break;
                case 4:
                    boolean backCameraFlag=CheckPhoneUtil.hasBackFacingCamera();
                    boolean frontCameraFlag=CheckPhoneUtil.hasFrontFacingCamera();
                    // The camera check passes only when both the back and the front camera are
                    // found; each flag is logged separately below.
                    boolean backFlag=backCameraFlag&frontCameraFlag;
                    Intent cameraIntent=new Intent("com.recycle.local.check.FINISH");
                    cameraIntent.putExtra("checkStatus",backFlag);
                    cameraIntent.putExtra("intentNumber",3);
                    XnLog.e("----startServec","执行相机检查，前置相机："+frontCameraFlag+"后置相机"+backCameraFlag);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(cameraIntent);
                    break;
                case 5:
                    boolean blueFlag=CheckPhoneUtil.bluetoothIsGood();
                    Intent blueIntent=new Intent("com.recycle.local.check.FINISH");
                    blueIntent.putExtra("checkStatus",blueFlag);
                    blueIntent.putExtra("intentNumber",4);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(blueIntent);
                    break;
                case 6:
                    boolean vibratorFlag=CheckPhoneUtil.isVibratorGood(this);
                    Intent vibratorIntent=new Intent("com.recycle.local.check.FINISH");
                    vibratorIntent.putExtra("checkStatus",vibratorFlag);
                    vibratorIntent.putExtra("intentNumber",5);
                    XnLog.e("-------startServec","执行震动检测，结果："+vibratorFlag);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(vibratorIntent);
                    break;
                // Case 8 sits before case 7, but only the value decides: action 8 is the gyroscope
                // check and sends intentNumber 7.
                case 8:
                    boolean gyrocsFlag=CheckPhoneUtil.isGyroscopeGood(this);
                    Intent gyrocsIntent=new Intent("com.recycle.local.check.FINISH");
                    gyrocsIntent.putExtra("checkStatus",gyrocsFlag);
                    gyrocsIntent.putExtra("intentNumber",7);
                    XnLog.e("-------startServec","执行陀螺仪检测，结果："+gyrocsFlag);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(gyrocsIntent);
                    break;
                case 7:
                    // The touch-screen check measures nothing here; it sends "checkStatus" as true
                    // with intentNumber 6.
                    Intent screenIntent=new Intent("com.recycle.local.check.FINISH");
                    screenIntent.putExtra("checkStatus",true);
                    screenIntent.putExtra("intentNumber",6);
                    XnLog.e("-------startServec","执行触摸屏检测，结果：false");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(screenIntent);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
