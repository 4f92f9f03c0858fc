/*
 * Receives WeChat payment results. The activity builds an IWXAPI for the app id and hands each
 * incoming intent to it. The SDK then calls back onResp with the outcome, which is logged and
 * shown both as a toast and in a result text view. onNewIntent feeds the API again when the
 * activity is reused, so a later result also reaches onResp.
 */
package com.evdafen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.evdafen.app.util.XnLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	/**
	 * Created in onCreate before the first handleIntent call; onNewIntent relies on it already
	 * being set.
	 */
	private IWXAPI api;
	private TextView mTvResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_layout);

		mTvResult = (TextView) findViewById(R.id.tv_weixin_pay_result);
		api = WXAPIFactory.createWXAPI(this, Contants.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest result intent, not the one that first
		// started the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Requests coming from WeChat are ignored; only responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		XnLog.e(TAG, "onPayFinish, errCode = " + resp.errCode);

		// Every code other than paid or cancelled by the user is shown as a failure.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {

			Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			mTvResult.setText("支付成功");
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
			mTvResult.setText("支付已取消");
		} else {
				Toast.makeText(this,"支付失败",Toast.LENGTH_SHORT).show();
				mTvResult.setText("支付失败");
		}
	}
}
