/*
 * Phone-and-password login screen. onClick checks the input, hides the keyboard and sends an
 * encoded account string plus the password through LoginManager. On success the account info is
 * stored app-wide, its token is saved, push registration starts and the main screen opens. The
 * register and forgot-password buttons only open their screens. initUmeng posts the push device
 * token to the server once account info is set.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdafen.app.LoginStoreHelper;
import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.CommonManager;
import com.evdafen.app.manager.LoginManager;
import com.evdafen.app.util.KeyBoardUtils;
import com.evdafen.app.util.MyBase64;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.XnLog;
import com.evdafen.app.widget.MaterialDialog;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = AccountLoginActivity.class.getSimpleName();
	private EditText mInputAccount;
	private EditText mInputPwd;
	private Button mBtnForgetPwd;
	private Button mBtnLogin;
	private TextView mBtnRegister;

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.account_login_layout;
	}

	@Override
	protected void requestRelativeDatas() {

	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		mInputAccount = (EditText) findViewById(R.id.et_account_login_phone_number);
		mInputPwd = (EditText) findViewById(R.id.et_account_login_input_pwd);
		mBtnLogin = (Button) findViewById(R.id.bt_account_login_ok);
		mBtnRegister = (TextView) findViewById(R.id.bt_account_login_register);
		mBtnForgetPwd = (Button) findViewById(R.id.bt_account_login_forget_pwd);

	}

	@Override
	protected void registerListener() {
		super.registerListener();
		mBtnLogin.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);
		mBtnForgetPwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.bt_account_login_ok://登录
				String phone = mInputAccount.getText().toString().trim();
				// The phone is rejected when empty or shorter than 11 characters after trimming.
				// Longer values pass, and checking stops at the first failure.
				if (TextUtils.isEmpty(phone) || phone.length() < 11) {
					showNoticeDialog(R.string.account_input_right_phone_no_tip);
					return;
				}
				String pwd = mInputPwd.getText().toString().trim();
				if (TextUtils.isEmpty(pwd)) {
					showNoticeDialog(R.string.account_register_input_pwd_tip);
					return;
				}
				hiddleKeyBoard();
				// Joins phone and password with fixed separators before encoding.
				// AccountRegisterActivity.login builds the same format, so both places must change
				// together.
				String account = phone + ":abc+" + pwd + ":123456";
				String accountBase = MyBase64.toBase(account);
				LoginManager.accountManualLogin(AccountLoginActivity.this, accountBase, pwd,
						new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
							@Override
							public void httpResponseSuccess(JSONObject json) {
								// The main screen opens even when json is null, but then no
								// account is stored and push is not started.
								if (json != null) {
									AccountInfo account = new AccountInfo(json);//账号实体类，存储用户的相关信息
									MyApplication.setsAccountInfo(account);

									String apptoken = account.getToken();
									LoginStoreHelper.storeAccount(AccountLoginActivity.this, apptoken);
									// Runs after setsAccountInfo, so the account check inside
									// initUmeng passes.
									initUmeng();//友盟消息推送
								}
								startActivity(new Intent(AccountLoginActivity.this,MainFragmentActivity.class));

							}

							@Override
							public void httpResponseFail(String errorMsg) {
								ToastUtils.showShortToast(AccountLoginActivity.this, errorMsg);
							}

							@Override
							public void httpResponseError(String errorTip) {
								ToastUtils.showShortToast(AccountLoginActivity.this, errorTip);
							}
						});
			break;
			case R.id.bt_account_login_register://注册
				intent = new Intent(AccountLoginActivity.this, AccountRegisterActivity.class);
				startActivity(intent);
				break;
			case R.id.bt_account_login_forget_pwd://忘记密码
				intent = new Intent(this,ResetPwdActivity.class);
				startActivity(intent);
				break;
		}
	}

	private void initUmeng(){
		PushAgent mPushAgent = PushAgent.getInstance(AccountLoginActivity.this);
		mPushAgent.enable();
		mPushAgent.setDebugMode(false);

		String deviceToken = mPushAgent.getRegistrationId();

		// The upload is skipped when no account is set or the registration id is not yet
		// available. Nothing here retries it.
		if (MyApplication.getsAccountInfo() != null && deviceToken != null){
		CommonManager.loadUmengPush(this, deviceToken, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

			@Override
			public void httpResponseSuccess(JSONObject json) {
				if (json != null) {
					String status = null;
					try {
						// getString throws JSONException when status is absent, which is caught
						// below. Values other than SUCCESS or FAIL log nothing.
						status = json.getString("status");

					if (status.equals("SUCCESS")){
						XnLog.e(TAG,"umeng device_appken post success!" + json.toString());

					}else if  (status.equals("FAIL")){
						XnLog.e(TAG,"umeng device_appken post fail!" + json.toString());
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

			@Override
			public void httpResponseFail(String errorMsg) {
				XnLog.e(TAG,"umeng device_appken post fail!" + errorMsg.toString());
			}

			@Override
			public void httpResponseError(String errorTip) {
				XnLog.e(TAG,"umeng device_appken post fail!" + errorTip.toString());
			}

		});}
	}

	@Override
	protected void clearRequestTask() {

	}

	private void showNoticeDialog(int resString) {
		hiddleKeyBoard();
		MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog.setMessage(resString);
		materialDialog.setTitle(R.string.default_dialog_title_tip);
		materialDialog
				.setPositiveButton(R.string.account_confirm_tip, null);
		materialDialog.show();
	}

	private void hiddleKeyBoard() {
		// Closes the keyboard through the password field when it has focus, otherwise through the
		// account field.
		EditText editText = mInputAccount;
		if (mInputPwd.hasFocus())
			editText = mInputPwd;
		KeyBoardUtils.closeKeybord(editText, this);
	}
}
