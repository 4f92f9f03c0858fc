/*
 * Registration screen. It checks phone, password, confirmation and the terms checkbox, registers
 * through AccountRegisterManager, then logs in with the same credentials and opens
 * MyQRCodeActivity. The title bar's right action starts ScanActivity, and the scanned id is
 * checked by authQrCode. Only a confirmed id is stored in okAuthId and sent with the registration,
 * so the scan must succeed before register is tapped for the id to be included.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evdafen.app.LoginStoreHelper;
import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.AccountRegisterManager;
import com.evdafen.app.manager.LoginManager;
import com.evdafen.app.util.KeyBoardUtils;
import com.evdafen.app.util.MyBase64;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.widget.MaterialDialog;

import org.json.JSONObject;

/**
 * 新用户注册
 */
public class AccountRegisterActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText mInputPhone;
	private EditText mInputPwd;
	private EditText mInputPwdTwo;
	private CheckBox mCheckBox;
	private Button mBtnRegister;
	private TextView mTvServer;
	/**
	 * Stays null until authQrCode succeeds. accountRegister passes it either way.
	 */
	private String okAuthId;
	/**
	 * Request code used to start ScanActivity for a result.
	 */
	private final static int Request = 520;

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.acitivity_register_layout;
	}

	@Override
	protected void requestRelativeDatas() {

	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		setTitleText("注册");
		initView();
		setRightText("扫一扫");
		setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(AccountRegisterActivity.this, ScanActivity.class), Request);
			}
		});

	}

	public void initView() {
		mInputPhone = (EditText) findViewById(R.id.et_account_register_common_phone_number);
		mInputPwd = (EditText) findViewById(R.id.et_account_register_common_input_pwd);
		mInputPwdTwo = (EditText) findViewById(R.id.et_account_register_common_input_pwd_two);
		mCheckBox = (CheckBox) findViewById(R.id.cb_account_register_protocol_common);
		mTvServer = (TextView) findViewById(R.id.tv_register_terms_service);
		mBtnRegister = (Button) findViewById(R.id.bt_account_register_common);

		mBtnRegister.setOnClickListener(this);
		mTvServer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_register_terms_service :
				startActivity(new Intent(AccountRegisterActivity.this,
						TermsOfServiceActivity.class));
				break;
			case R.id.bt_account_register_common :
				// The phone is neither trimmed nor length-checked here, unlike on the login
				// screen.
				String phoneNo = mInputPhone.getText().toString();
				if (TextUtils.isEmpty(phoneNo)) {
					showNoticeDialog(R.string.account_register_input_phone_hint_tip);
					return;
				}
				String pwd = mInputPwd.getText().toString();
				if (TextUtils.isEmpty(pwd)) {
					showNoticeDialog(R.string.account_register_input_pwd_tip);
					return;
				}
				// Requires at least 6 characters after trimming. For example, "  abc  " trims to
				// length 3 and is rejected. The untrimmed value is still what gets compared and
				// sent.
				if (pwd.trim().length()<6){
					showNoticeDialog(R.string.account_find_pwd_input_shuzi_tip);
					return;
				}
				String twopwd =mInputPwdTwo.getText().toString();

				// The confirmation must match exactly, including any spaces.
				if (!TextUtils.equals(pwd, twopwd)) {
					showNoticeDialog(R.string.account_register_input_check_code_hint_tip);
					return;
				}
				if (!mCheckBox.isChecked()) {
					showNoticeDialog(R.string.account_register_common_protocal_check);
					return;
				}
			hiddleKeyBoard();
				// The third argument is always an empty string from this screen.
				accountRegister(phoneNo, pwd,"");
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result whose "result" extra is non-empty is treated as a scanned id. requestCode
		// is not checked.
		if(resultCode==RESULT_OK){
			String authId=data.getStringExtra("result");
			if (!TextUtils.isEmpty(authId)){
				ToastUtils.showShortToast(this,"扫描成功");
				authQrCode(authId);
			}
		}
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
		EditText editText = mInputPhone;
		if (mInputPwd.hasFocus())
			editText = mInputPwd;
		KeyBoardUtils.closeKeybord(editText, this);
	}

	private void accountRegister(final String phoneNo, final String pwd,String submint) {
		AccountRegisterManager.accountRegisterCommon(this, phoneNo, pwd,submint,okAuthId,new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

			@Override
			public void httpResponseSuccess(JSONObject jsobObject) {
				// A successful registration leads straight into a login with the same phone and
				// password.
				login(phoneNo,pwd);
			}

			@Override
			public void httpResponseError(String errorTip) {
				ToastUtils.showLongToast(AccountRegisterActivity.this, errorTip);
			}

			@Override
			public void httpResponseFail(String errorMsg) {
				ToastUtils.showLongToast(AccountRegisterActivity.this, errorMsg);
			}
		});
	}

	public void authQrCode(final String  authId){
		LoginManager.authQrCode(this, authId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
			@Override
			public void httpResponseSuccess(JSONObject json) {
				// Set only on success. Error and fail leave any earlier value in place.
				okAuthId=authId;
			}

			@Override
			public void httpResponseError(String errorTip) {

			}

			@Override
			public void httpResponseFail(String errorMsg) {

			}
		});

	}

	@Override
	protected void clearRequestTask() {

	}


	private void login(String phoneNo, String pwd) {
		String account = phoneNo + ":abc+" + pwd + ":123456";
		String accountBase = MyBase64.toBase(account);
		LoginManager.accountManualLogin(AccountRegisterActivity.this, accountBase,
				pwd, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

					@Override
					public void httpResponseSuccess(JSONObject json) {
						if (json != null) {
							AccountInfo account = new AccountInfo(json);
							MyApplication.setsAccountInfo(account);

							String apptoken = account.getToken();
							LoginStoreHelper.storeAccount(AccountRegisterActivity.this, apptoken);
						}
						// finish removes the registration screen, so back does not return to it.
						startActivity(new Intent(AccountRegisterActivity.this, MyQRCodeActivity.class));
						finish();
					}

					@Override
					public void httpResponseFail(String errorMsg) {
						ToastUtils.showShortToast(AccountRegisterActivity.this,
								errorMsg);
					}

					@Override
					public void httpResponseError(String errorTip) {
						ToastUtils.showShortToast(AccountRegisterActivity.this,
								errorTip);
					}
				});
	}

}
