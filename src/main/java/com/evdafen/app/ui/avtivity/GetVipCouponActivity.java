/*
 * Lets a signed-in account claim a coupon with one button tap. The click listener is attached only
 * when MyApplication holds account info, so without it the button does nothing. On success the
 * cached account's voucher count is set to 1 and the screen closes; a failure whose message
 * contains 本月已领取 also opens ScoreActivity before the message is shown as a toast.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.CouponManager;
import com.evdafen.app.util.ToastUtils;

import org.json.JSONObject;

public class GetVipCouponActivity extends BaseActivity {

	private Button mBtnGet;

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.get_vip_coupon_layout;
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		mBtnGet = (Button) findViewById(R.id.bt_get_vip_coupon);
	}

	@Override
	protected void registerListener() {
		super.registerListener();

		// Checked once, when listeners are registered; an account that appears later does not
		// attach the listener on this screen.
		AccountInfo account = MyApplication.getsAccountInfo();
		if (account != null) {
			mBtnGet.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CouponManager.loadGetCoupon(GetVipCouponActivity.this,
							new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

								@Override
								public void httpResponseSuccess(JSONObject json) {
									ToastUtils.showShortToast(
											GetVipCouponActivity.this, "领取成功");
									// The count is set to 1, not incremented, and the account is
									// read again at callback time.
									MyApplication.getsAccountInfo().setVoucherNum(1);
									finish();
								}

								@Override
								public void httpResponseFail(String errorMsg) {
									// Only this message redirects; every other failure just shows
									// its toast.
									if(errorMsg.contains("本月已领取")){
										Intent intent = new Intent(GetVipCouponActivity.this,
												ScoreActivity.class);
										startActivity(intent);  //领取会员优惠券 跳转到积分兑换优惠券页面
									}
									ToastUtils.showShortToast(
											GetVipCouponActivity.this, errorMsg);
								}

								@Override
								public void httpResponseError(String errorTip) {
									ToastUtils.showShortToast(
											GetVipCouponActivity.this, errorTip);
								}
							});
				}
			});
		}
	}

	@Override
	protected void requestRelativeDatas() {
		setTitleText("领取兑换券");
	}

	@Override
	protected void clearRequestTask() {
	}

}
