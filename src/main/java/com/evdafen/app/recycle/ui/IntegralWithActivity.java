/*
 * Lets the user withdraw points to a bound WeChat account. On every resume loadUserInfo fetches
 * the account, shows the bound WeChat name or the "未绑定" label and the available amount. A withdraw
 * click while unbound opens a dialog whose bind choice sends a WeChat authorization request
 * through the SDK, and registers a receiver that reloads the account when FINISH_BROADCAST
 * arrives; once bound it calls RecycleManager.applyForWithdrawal instead. A bound account also
 * gets a title action that opens ChangeWeChatActivity for a result.
 */
package com.evdafen.app.recycle.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdafen.app.Contants;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.manager.UpdateManager;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.dialog.CustomDialog;
import com.evdafen.app.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class IntegralWithActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mBoundWx;
	private TextView mMayMoney;
	private Button mWithdrawDeposit;
	/**
	 * Receiving a broadcast with this action makes checkBoundReceiver reload the account info.
	 */
	public static final String FINISH_BROADCAST = "com.recycle.integral.bound.wx";
	private static final int REQUEST_CODE=101;
	private CustomDialog cancelDialog = null;
	private IWXAPI api;
	/**
	 * Set on registration so onDestroy unregisters only a receiver that was registered; Android
	 * throws IllegalArgumentException for an unregistered one.
	 */
	private boolean registerFlag;

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.integral_with_layout;
	}

	@Override
	protected void clearRequestTask() {

	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		getIntent();
		setTitleText("积分提现");
		// Registered with the app id before bindWx sends any authorization request.
		api = WXAPIFactory.createWXAPI(this, Contants.APP_ID);
		api.registerApp(Contants.APP_ID);
		initView();
	}

	@Override
	protected void requestRelativeDatas() {

	}

	public void initView() {
		mBoundWx = (TextView) findViewById(R.id.bound_wx);
		mMayMoney = (TextView) findViewById(R.id.may_money);
		mWithdrawDeposit = (Button) findViewById(R.id.withdraw);
		mWithdrawDeposit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdraw:
			// The displayed label doubles as the bound state, set to "未绑定" by loadUserInfo when
			// the account has no WeChat name.
			if (mBoundWx.getText().toString().equals("未绑定")) {
				// The dialog is rebuilt on each click and kept in a field so its button callbacks
				// can cancel it.
				cancelDialog = new CustomDialog.Builder(this).setTitle(null)
						.setMessage("暂未绑定微信")
						.setPositiveButton("不绑定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										cancelDialog.cancel();
									}
								})
						.setNegativeButton("去绑定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										 // The dialog closes right after the request is sent,
										 // whether or not WeChat is installed.
										 bindWx();
										 cancelDialog.cancel();
									}
								}).create();
				cancelDialog.show();
			} else {
				withdraw();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadUserInfo();
	}

	public void loadUserInfo() {
		UpdateManager.loadUserInfo(this,
				new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
					@Override
					public void httpResponseSuccess(JSONObject json) {
						AccountInfo account = new AccountInfo(json);
						String weChat = account.getWeChat();
						// A bound name also turns on the change-WeChat title action; an empty one
						// registers the receiver that waits for binding to finish.
						if (!TextUtils.isEmpty(weChat)) {
							mBoundWx.setText(weChat);
							showRightIcon();
						} else {
							mBoundWx.setText("未绑定");
							registerBoundWx();
						}
						String canMoney = account.getMoney();
						if (!TextUtils.isEmpty(canMoney)) {
							mMayMoney.setText(canMoney);
						} else {
							// An empty amount displays as "0.0" rather than a blank field.
							mMayMoney.setText("0.0");
						}
					}

					@Override
					public void httpResponseFail(String errorMsg) {
						ToastUtils.showShortToast(IntegralWithActivity.this,
								errorMsg);
					}

					@Override
					public void httpResponseError(String errorTip) {
						ToastUtils.showShortToast(IntegralWithActivity.this,
								errorTip);
					}
				});
	}

	public void bindWx() {
		// Without the WeChat client installed no request is sent and only a toast tells the user
		// to install it.
		if (api.isWXAppInstalled()) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			api.sendReq(req);
		} else {
			ToastUtils.showShortToast(this, "请先安装微信客户端");
		}
	}

	public void withdraw() {
		RecycleManager.applyForWithdrawal(this,new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
					@Override
					public void httpResponseSuccess(JSONObject json) {
						// On a successful application the screen closes and the toast still shows
						// using this activity as context.
						finish();
						ToastUtils.showShortToast(IntegralWithActivity.this, "提取申请成功,等待审核");
					}

				@Override
				public void httpResponseError(String errorTip) {
					ToastUtils.showShortToast(IntegralWithActivity.this, errorTip);
				}

				@Override
				public void httpResponseFail(String errorMsg) {
					ToastUtils.showShortToast(IntegralWithActivity.this, errorMsg);
				}
			});
	}
	public void showRightIcon(){
		// Only reached for a bound account, so an unbound user never sees the change option.
		setRightText("更改微信");
		setRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(IntegralWithActivity.this,ChangeWeChatActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only the change-WeChat request is handled; a returned intent's "weChat" extra
			// replaces the label, and a null intent leaves it unchanged.
			if(requestCode==REQUEST_CODE){
			if(data != null) {
				String wechat = data.getExtras().getString("weChat");
				mBoundWx.setText(wechat);
			}
		}
	}

	private BroadcastReceiver checkBoundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
             // Reloading refreshes the label and amount, and turns on the change action once
             // binding shows up in the account.
             loadUserInfo();
		}
	};

	private void registerBoundWx() {
		registerFlag = true;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FINISH_BROADCAST);
		registerReceiver(checkBoundReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (registerFlag) {
			unregisterReceiver(checkBoundReceiver);
		}
	}
}
