/*
 * An activity the WeChat SDK opens with its results: onCreate and onNewIntent hand the intent to
 * the API object, which calls back onResp. The code from a successful authorization response goes
 * to RecycleManager.bundleWX. Each response path shows a toast and finishes the activity.
 */
package com.evdafen.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evdafen.app.Contants;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.recycle.ui.IntegralWithActivity;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.XnLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信登录授权的回调：拿到 code 后绑定微信，成功后发出 com.recycle.integral.bound.wx 广播
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = WXEntryActivity.class.getSimpleName();
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API object is created on each launch with the app id from Contants, and onNewIntent
		// reuses it.
		api = WXAPIFactory.createWXAPI(this, Contants.APP_ID);
		if (!api.handleIntent(getIntent(), this)) {
			// An intent the SDK cannot handle closes the activity right away.
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest delivery before that intent is
		// handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Requests arriving from WeChat are left unhandled.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		XnLog.e(TAG, "onResp, errCode = " + resp.errCode);
		// Any response other than a successful authorization ends here. A user cancel gets its own
		// toast text, and every other code gets the generic failure text.
		if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
			ToastUtils.showShortToast(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消授权" : "微信授权失败");
			finish();
			return;
		}
		// The one-time code goes to the backend call, and the activity stays open until one of the
		// three callbacks runs.
		RecycleManager.bundleWX(this, ((SendAuth.Resp) resp).code, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
			@Override
			public void httpResponseSuccess(JSONObject json) {
				ToastUtils.showShortToast(WXEntryActivity.this, "绑定成功");
				// The broadcast action comes from IntegralWithActivity, so a receiver registered
				// for it learns that the binding succeeded.
				sendBroadcast(new Intent(IntegralWithActivity.FINISH_BROADCAST));
				finish();
			}

			@Override
			public void httpResponseFail(String errorMsg) {
				ToastUtils.showShortToast(WXEntryActivity.this, errorMsg);
				finish();
			}

			@Override
			public void httpResponseError(String errorTip) {
				ToastUtils.showShortToast(WXEntryActivity.this, errorTip);
				finish();
			}
		});
	}
}
