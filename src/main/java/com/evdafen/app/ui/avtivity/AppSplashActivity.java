/*
 * Splash screen that decides how the app starts. With a stored app token it waits one second and
 * tries an automatic login. On success it stores the returned account and token, registers the
 * push device token with the server, then opens MainFragmentActivity. Without a token it opens the
 * main screen at once, and a failed or erroring login opens it too. Each path that opens the main
 * screen also finishes the splash.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.evdafen.app.LoginStoreHelper;
import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.CommonManager;
import com.evdafen.app.manager.LoginManager;
import com.evdafen.app.util.XnLog;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSplashActivity extends BaseActivity {

    private static final String TAG = AppSplashActivity.class.getSimpleName();
    /**
     * Delay in milliseconds before the auto-login request starts, passed to postDelayed.
     */
    private final int COUNT_DOWN_TIME = 1000;

    /**
     * Built with the no-argument constructor while the activity is constructed, so posted
     * runnables run on the main thread's looper.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.launch_layout;
    }

    @Override
    protected void requestRelativeDatas() {
		// Called from BaseActivity.onCreate after views and listeners are set up. Push is enabled
		// here in debug mode; initUmeng later turns debug mode off once a login succeeds.
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		mPushAgent.getRegistrationId();
		mPushAgent.setDebugMode(true);
    	String apptoken = MyApplication.getApptoken(this);
        if(!TextUtils.isEmpty(apptoken)){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginManager.accountAutoLogin( AppSplashActivity.this,new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                    	@Override
            			public void httpResponseSuccess(JSONObject json) {
            				// Only a non-null body is read. Account info is set on MyApplication
            				// before initUmeng, which only registers the device when that info is
            				// present.
            				if(json!=null){
            					AccountInfo accountInfo = new AccountInfo(json);
            					MyApplication.setsAccountInfo(accountInfo);
            					String token = accountInfo.getToken();
            					LoginStoreHelper.storeAccount(AppSplashActivity.this,token);
            					initUmeng();
            					AppSplashActivity.this.startActivity(new Intent(AppSplashActivity.this, MainFragmentActivity.class));
                                AppSplashActivity.this.finish();
                   
            				}
            			}

            			@Override
            			public void httpResponseFail(String errorMsg) {
            	            // A failed or erroring auto-login still continues to the main screen.
            	            AppSplashActivity.this.startActivity(new Intent(AppSplashActivity.this, MainFragmentActivity.class));
            	            AppSplashActivity.this.finish();
            			}

            			@Override
            			public void httpResponseError(String errorTip) {
            	            AppSplashActivity.this.startActivity(new Intent(AppSplashActivity.this, MainFragmentActivity.class));
            	            AppSplashActivity.this.finish();
            			}
                	});
                }
            }, COUNT_DOWN_TIME);
        } else {
            startActivity(new Intent(this, MainFragmentActivity.class));
            finish();
        }
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key-down as handled here, without passing it to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // Rather than finishing, back sends the user to the home screen; FLAG_ACTIVITY_NEW_TASK is
        // set on the home intent.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }
    
    private void initUmeng() {
    	PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();// 开启推送
		mPushAgent.setDebugMode(false);
		final String deviceToken = mPushAgent.getRegistrationId();
		// Registration needs both an account and a device token; otherwise nothing is sent.
		if(MyApplication.getsAccountInfo() !=null && deviceToken !=null){
			CommonManager.loadUmengPush(this, deviceToken, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
				@Override
				public void httpResponseSuccess(JSONObject json) {
					if (json != null) {
						try {
							// getString throws JSONException when status is absent, which is
							// caught and printed; values other than the two handled ones are not
							// logged.
							String status = json.getString("status");
							if(status.equals("SUCCESS")){
								XnLog.e(TAG, "umeng device_appken post success!"+ json.toString());
							}else if(status.equals("FAIL")){
								XnLog.e(TAG, "umeng device_appken post fail!"+ json.toString());
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}
					
				}

				@Override
				public void httpResponseFail(String errorMsg) {
					XnLog.e(TAG, "umeng device_appken post fail!"+ errorMsg.toString());
				}

				@Override
				public void httpResponseError(String errorTip) {
					XnLog.e(TAG, "umeng device_appken post fail!"+ errorTip.toString());
				}
			});
		}
   
	}
}
