/*
 * Screen that shows a fixed layout and sets its title in requestRelativeDatas. It loads no data
 * and has no requests to clear.
 */
package com.evdafen.app.ui.avtivity;

import com.evdafen.app.R;

public class AboutUsActivity extends BaseActivity{
	@Override
	protected int getCurrentLayoutId() {
		return R.layout.about_us_layout;
	}

	@Override
	protected void requestRelativeDatas() {
		setTitleText("关于我们");
	}

	@Override
	protected void clearRequestTask() {

	}

}
