/*
 * Staff login screen that checks the phone and password fields, showing a dialog for the first
 * empty one, before sending the login request. On success it builds an AccountInfo from the
 * response, stores it on MyApplication and saves its token through LoginStoreHelper, then opens
 * MainFragmentActivity; failures show a toast. The other two buttons open the staff register and
 * find-password screens. The layout id, view lookup, listener registration and title are supplied
 * through the BaseActivity hooks.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdafen.app.LoginStoreHelper;
import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.LoginManager;
import com.evdafen.app.util.KeyBoardUtils;
import com.evdafen.app.util.MyBase64;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.widget.MaterialDialog;

import org.json.JSONObject;

public class StaffLoginActivity extends BaseActivity implements View.OnClickListener {
	private Button mBtnForgetPwd;
	private Button mBtnLogin;
	private Button mBtnRegister;
	private EditText mInputPhone;
	private EditText mInputPwd;

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.staff_login_layout;
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		mBtnForgetPwd = (Button) findViewById(R.id.bt_staff_login_forget_pwd);
		mBtnLogin = (Button) findViewById(R.id.bt_staff_login);
		mInputPhone = (EditText) findViewById(R.id.et_staff_login_account);
		mInputPwd = (EditText) findViewById(R.id.et_staff_login_pwd);
		mBtnRegister = (Button) findViewById(R.id.bt_staff_login_staff_register);
	}

	@Override
	protected void registerListener() {
		super.registerListener();
		mBtnRegister.setOnClickListener(this);
		mBtnForgetPwd.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
	}

	@Override
	protected void requestRelativeDatas() {
		setTitleText("员工登录");
	}

	@Override
	protected void clearRequestTask() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_staff_login:
			// The phone is checked before the password, so only one dialog appears even when both
			// fields are empty.
			String phone = mInputPhone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showNoticeDialog(R.string.account_login_staff_account);
				return;
			}
			String pwd = mInputPwd.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				showNoticeDialog(R.string.account_register_input_pwd_tip);
				return;
			}
			hiddleKeyBoard();
			// Phone and password are wrapped with fixed literal text and encoded by
			// MyBase64.toBase into the account argument; the trimmed password is also passed on
			// its own.
			String accountRaw = phone + ":abc+" + pwd + ":123456";
			String account = MyBase64.toBase(accountRaw);
			LoginManager.accountManualLogin(StaffLoginActivity.this, account, pwd, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

				@Override
				public void httpResponseSuccess(JSONObject result) {
					if (result != null) {
						AccountInfo accountInfo = new AccountInfo(result);
						MyApplication.setsAccountInfo(accountInfo);
						String apptoken = accountInfo.getToken();
						LoginStoreHelper.storeAccount(StaffLoginActivity.this, apptoken);
					}
					// MainFragmentActivity opens even when the result is null, in which case no
					// account is stored.
					startActivity(new Intent(StaffLoginActivity.this, MainFragmentActivity.class));
				}

				@Override
				public void httpResponseFail(String errorMsg) {
					ToastUtils.showShortToast(StaffLoginActivity.this, errorMsg);
				}

				@Override
				public void httpResponseError(String errorTip) {
					ToastUtils.showShortToast(StaffLoginActivity.this, errorTip);
				}
			});
			break;
		case R.id.bt_staff_login_staff_register:
			startActivity(new Intent(this, StaffRegisterActivity.class));
			break;
		case R.id.bt_staff_login_forget_pwd:
			startActivity(new Intent(this, FindStaffPwdActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the keyboard first, then shows a titled message dialog whose single confirm button has
	 * no listener.
	 */
	private void showNoticeDialog(int resString) {
		hiddleKeyBoard();
		MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog.setMessage(resString);
		materialDialog.setTitle(R.string.default_dialog_title_tip);
		materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
		materialDialog.show();
	}

	/**
	 * Closes the keyboard for the password field if it has focus, otherwise for the phone field.
	 */
	private void hiddleKeyBoard() {
		EditText currentView = mInputPhone;
		if (mInputPwd.hasFocus()) {
			currentView = mInputPwd;
		}
		KeyBoardUtils.closeKeybord(currentView, StaffLoginActivity.this);
	}

}
