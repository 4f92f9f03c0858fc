/*
 * Shows the activity_qrcode layout under the title 注册, meaning "register", with no requests or
 * listeners.
 */
package com.evdafen.app.ui.avtivity;

import com.evdafen.app.R;

public class QRCodeActivity extends BaseActivity {
	
	@Override
	protected void clearRequestTask() { }

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.activity_qrcode;
	}

	@Override
	protected void requestRelativeDatas() {
		setTitleText("注册");
	}
}
