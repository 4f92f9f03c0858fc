/*
 * Displays pay_success_layout; it makes no requests, registers no listeners and holds no state.
 */
package com.evdafen.app.ui.avtivity;

import com.evdafen.app.R;

public class PaySuccessActivity extends BaseActivity {

	@Override
	protected void clearRequestTask() { }

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.pay_success_layout;
	}

	@Override
	protected void requestRelativeDatas() { }

}
