/*
 * Resets a staff password in three server steps: request an SMS check code for the phone number,
 * verify that code to get a submit token, then post the new password with that token. A 60-second
 * CountDownTimer, built on first use and reused afterwards, keeps the get-code button disabled
 * between requests, and it is cancelled when the code request fails or errors. Input problems are
 * shown in a modal dialog after the soft keyboard is hidden.
 */
package com.evdafen.app.ui.avtivity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.AccountRegisterManager;
import com.evdafen.app.util.KeyBoardUtils;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.XnJsonUtil;
import com.evdafen.app.widget.MaterialDialog;

import org.json.JSONObject;

/**
 * 找回员工密码
 *
 */
public class FindStaffPwdActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText mInputPhone; // 手机号码输入框

	private EditText mInputCode; // 验证码输入

	private EditText mInputPwd; // 密码输入

	private Button mBtnGetCode; // 获取验证码

	private Button mBtnOk; // 确定

	/**
	 * Tick interval in milliseconds, and also the divisor that turns remaining milliseconds into
	 * whole seconds for the button label.
	 */
	private final long OFFSET = 1 * 1000;

	/**
	 * 60 * 1000 = 60000 ms, so the label starts at 60000 / 1000 = 60.
	 */
	private final long COUNT_DOWN = 60 * OFFSET; // 总计60秒

	/**
	 * Null until the first startCountDown; every later start reuses this one instance.
	 */
	private CountDownTimer mDownTimer;

	/**
	 * Loaded from resources on first use and filled with the seconds left.
	 */
	private String mLeftTip;

	@Override
	protected int getCurrentLayoutId() {
		return R.layout.find_staff_pwd_layout;
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		mInputPhone = (EditText) findViewById(R.id.et_find_staff_pwd_phone);
		mInputCode = (EditText) findViewById(R.id.et_find_staff_pwd_input_check_code);

		mInputPwd = (EditText) findViewById(R.id.et_find_staff_pwd_input_pwd);

		mBtnGetCode = (Button) findViewById(R.id.bt_find_staff_pwd_get_check_code);

		mBtnOk = (Button) findViewById(R.id.bt_find_staff_pwd_ok);
	}

	@Override
	protected void registerListener() {
		super.registerListener();

		mBtnGetCode.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
	}

	@Override
	protected void requestRelativeDatas() {
		setTitleText("找回员工密码");
	}

	@Override
	protected void clearRequestTask() {
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener; the view id picks the branch.
		switch (v.getId()) {
		case R.id.bt_find_staff_pwd_get_check_code:
			final String phone = mInputPhone.getText().toString().trim();
			// Only length is checked: a trimmed value of 11 or more characters passes, while 10
			// characters shows the dialog.
			if (TextUtils.isEmpty(phone) || phone.length() < 11) {
				showNoticeDialog(R.string.account_input_right_phone_no_tip);
				return;
			}
			// Started before the request so the button is disabled at once and repeat taps are
			// blocked while the request is in flight.
			startCountDown();
			AccountRegisterManager.loadRegisterCheckCode(this, phone, 2,
					new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
						@Override
						public void httpResponseSuccess(JSONObject json) {
							XnJsonUtil.getStringOrNull(json, "");
							// On success the countdown runs on, so the button stays disabled for
							// the 60 seconds.
						}

						@Override
						public void httpResponseFail(String errorMsg) {
							// Re-enables the button and restores its label so the user can retry
							// without waiting out the 60 seconds.
							cancelCountDown();
							ToastUtils.showShortToast(
									FindStaffPwdActivity.this, errorMsg);
						}

						@Override
						public void httpResponseError(String errorTip) {
							cancelCountDown();
							ToastUtils.showShortToast(
									FindStaffPwdActivity.this, errorTip);
						}
					});

			break;
		case R.id.bt_find_staff_pwd_ok:

			// Read again here, so a number edited after requesting the code is the one sent for
			// verification.
			final String phoneNo = mInputPhone.getText().toString();
			String checkCode = mInputCode.getText().toString();
			if (TextUtils.isEmpty(checkCode)) {
				showNoticeDialog(R.string.account_register_input_check_code_hint_tip);
				return;
			}

			final String pwd = mInputPwd.getText().toString();
			if (TextUtils.isEmpty(pwd)) {
				showNoticeDialog(R.string.account_register_input_pwd_tip);
				return;
			}

			// Rejects all-digit or short passwords after trimming: "123456" fails as digits only,
			// "ab12" fails on length, "abc123" passes; a spaces-only value fails because its
			// trimmed length is 0.
			if (TextUtils.isDigitsOnly(pwd.trim()) || pwd.trim().length() < 6) {
				showNoticeDialog(R.string.account_find_pwd_input_shuzi_tip);
				return;
			}

			// Second step; only its success leads to the reset request.
			AccountRegisterManager.loadAuthSmsCode(this, checkCode, phoneNo, 2,
					new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

						@Override
						public void httpResponseSuccess(JSONObject json) {
							// A null body ends the flow with no reset call and no toast.
							if (json != null) {
								// This token is what commitNewPwd sends to authorise the reset.
								String submitToken = XnJsonUtil
										.getStringOrNull(json, "submit_token");
								commitNewPwd(phoneNo, submitToken, pwd);
							}
						}

						@Override
						public void httpResponseFail(String errorMsg) {
							ToastUtils.showShortToast(
									FindStaffPwdActivity.this, errorMsg);
						}

						@Override
						public void httpResponseError(String errorTip) {
							ToastUtils.showShortToast(
									FindStaffPwdActivity.this, errorTip);

						}
					});

			break;
		}
	}

	/**
	 * Third step: on success it toasts and closes the activity; on failure or error the screen
	 * stays open so the user can submit again.
	 */
	private void commitNewPwd(String phoneNo, String submitToken, String pwd) {
		AccountRegisterManager.loadResetPwdCommit(this, phoneNo, pwd,
				submitToken, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

					@Override
					public void httpResponseSuccess(JSONObject json) {
						ToastUtils.showShortToast(FindStaffPwdActivity.this,
								"修改成功");
						finish();
					}

					@Override
					public void httpResponseFail(String errorMsg) {
						ToastUtils.showShortToast(FindStaffPwdActivity.this,
								errorMsg);
					}

					@Override
					public void httpResponseError(String errorTip) {
						ToastUtils.showShortToast(FindStaffPwdActivity.this,
								errorTip);
					}
				});
	}

	/**
	 * 开始倒计时
	 */
	private void startCountDown() {
		// Makes sure the timer and the label format exist before they are used.
		initCountDown();
		mDownTimer.start();
		mBtnGetCode.setEnabled(false);
		// Shows 60 at once from COUNT_DOWN / OFFSET instead of waiting for the first onTick.
		mBtnGetCode.setText(String.format(mLeftTip, COUNT_DOWN / OFFSET));
	}

	/**
	 * 取消倒计时
	 */
	private void cancelCountDown() {
		if (mDownTimer != null) {
			mDownTimer.cancel();
		}
		// Leaves the button in the same state that onFinish gives it.
		mBtnGetCode.setEnabled(true);
		mBtnGetCode.setText(R.string.account_register_get_check_code_tip);
	}

	/**
	 * 初始化倒计时回调
	 */
	private void initCountDown() {
		if (mLeftTip == null) {
			mLeftTip = getString(R.string.account_check_code_left_tip);
		}
		if (mDownTimer == null) {
			mDownTimer = new CountDownTimer(COUNT_DOWN, OFFSET) {

				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division drops the fraction: 42500 ms left shows as 42.
					mBtnGetCode.setText(String.format(mLeftTip,
							millisUntilFinished / OFFSET));
				}

				@Override
				public void onFinish() {
					// After 60 seconds the button returns to its starting state so a new code can
					// be requested.
					mBtnGetCode.setEnabled(true);
					mBtnGetCode
							.setText(R.string.account_register_get_check_code_tip);
				}
			};
		}
	}

	/**
	 * Shows a string resource with a fixed title and one confirm button, hiding the keyboard
	 * first.
	 */
	private void showNoticeDialog(int resString) {
		hiddleKeyBoard();
		MaterialDialog materialDialog = new MaterialDialog(this);
		materialDialog.setMessage(resString);
		materialDialog.setTitle(R.string.default_dialog_title_tip);
		materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
		materialDialog.show();
	}

	private void hiddleKeyBoard() {
		// Closes the keyboard from whichever field has focus; the phone field is used when neither
		// other field does.
		EditText et = mInputPhone;
		if (mInputCode.hasFocus()) {
			et = mInputCode;
		} else if (mInputPwd.hasFocus()) {
			et = mInputPwd;
		}

		KeyBoardUtils.closeKeybord(et, this);
	}
}
