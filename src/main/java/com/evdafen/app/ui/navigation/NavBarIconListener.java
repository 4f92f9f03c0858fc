/*
 * Handles taps on bottom navigation icons: without a logged-in account it opens the login screen
 * and leaves the selection unchanged; otherwise it hands the tapped icon to the manager.
 */
package com.evdafen.app.ui.navigation;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evdafen.app.MyApplication;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.ui.avtivity.AccountLoginActivity;
import com.evdafen.app.util.XnLog;

/**
 * 底部按钮的监听事件
 * 
 */
public class NavBarIconListener implements View.OnClickListener{
	private static final String TAG = NavBarIconListener.class.getSimpleName();
	
	private NavBarManagerAble mManager;
	private Context mContext;
	public NavBarIconListener(Context context,NavBarManagerAble manager){
		mManager = manager;
		mContext = context;
	}
	
	@Override
	public void onClick(View v){
		AccountInfo accountInfo = MyApplication.getsAccountInfo();
		if(accountInfo == null){
			mContext.startActivity(new Intent(mContext, AccountLoginActivity.class));
		}else {
			if(v instanceof NavigationBarIcon) {
				NavigationBarIcon icon = (NavigationBarIcon)v;
				mManager.selectChanged(icon);
			}else{
				// Views that are not a NavigationBarIcon are only logged; no selection change
				// happens.
				XnLog.e(TAG, " is not navbar icon ");
			}
		}
	}

}
