/*
 * Starts a password reset by collecting a phone number and checking the SMS code sent to it. The
 * get-code button checks the phone, starts a 60-second countdown that disables the button, and
 * asks the server to send a code. If that request fails or errors, the countdown is cancelled and
 * the button is turned back on at once. The next button checks that both fields are filled and
 * sends the code for verification. On success it opens ResetPwdNextActivity, passing the returned
 * token as "submit" and the phone number as "phone". The timer and its label format are built on
 * first use and then reused.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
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

/*
 * 忘记密码页面
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Phone and code inputs; hiddleKeyBoard also uses them to decide which field owns the soft
     * keyboard.
     */
    private EditText mInputPhone, mInputCode;

    private Button mBtnGetCode, mBtnNext;
    /**
     * Stays null until the first get-code click, when initCountDown creates it; the same instance
     * is then restarted on every later request.
     */
    private CountDownTimer mDownTimer;
    /**
     * OFFSET is one second in milliseconds, and COUNT_DOWN is 60 × 1000 = 60000 ms. The button
     * label therefore starts at 60000 / 1000 = 60 and counts down once per second.
     */
    private final long OFFSET = 1000, COUNT_DOWN = 60 * OFFSET;
    /**
     * Format string read from resources on first use; it must take one long argument, the seconds
     * left.
     */
    private String mLeftTip;

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.reset_pwd_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mInputPhone = (EditText) findViewById(R.id.et_reset_pwd_phone);
        mInputCode = (EditText) findViewById(R.id.et_reset_pwd_input_check_code);
        mBtnGetCode = (Button) findViewById(R.id.bt_reset_pwd_get_check_code);
        mBtnNext = (Button) findViewById(R.id.bt_reset_pwd_next);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        mBtnGetCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("忘记密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reset_pwd_get_check_code:
                // 获取手机验证码
                String phone = mInputPhone.getText().toString().trim();
                // The trimmed text must have at least 11 characters, so a 10-character entry is
                // rejected and anything of 11 or more passes; its characters are not checked.
                if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                    showNoticeDialog(R.string.account_input_right_phone_no_tip);
                    return;
                }
                // The countdown starts before the request is sent, so the button is disabled while
                // the request is in flight and cannot be pressed twice.
                startCountDown();
                // The value 2 is passed as it stands; loadAuthSmsCode below receives the same
                // value for the same flow.
                AccountRegisterManager.loadRegisterCheckCode(
                        this, phone, 2,
                        new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

                            @Override
                            public void httpResponseSuccess(JSONObject json) {
                                // 成功
                                mBtnGetCode.requestFocus();
                                // On success the countdown runs on; a failure stops it and turns
                                // the button back on straight away.
                            }

                            @Override
                            public void httpResponseFail(String errorMsg) {
                                // 失败
                                cancelCountDown();
                                ToastUtils.showShortToast(ResetPwdActivity.this,
                                        errorMsg);
                            }

                            @Override
                            public void httpResponseError(String errorTip) {
                                // 错误
                                cancelCountDown();
                                ToastUtils.showShortToast(ResetPwdActivity.this,
                                        errorTip);
                            }
                        });
                break;
            case R.id.bt_reset_pwd_next:
                // 下一步
                final String phoneNo = mInputPhone.getText().toString();
                if (TextUtils.isEmpty(phoneNo)) {
                    showNoticeDialog(R.string.account_input_right_phone_no_tip);
                    return;
                }
                String checkCode = mInputCode.getText().toString();
                if (TextUtils.isEmpty(checkCode)) {
                    showNoticeDialog(R.string.account_register_input_check_code_hint_tip);
                    return;
                }
                // The code comes before the phone in this call, the reverse of the order used for
                // loadRegisterCheckCode.
                AccountRegisterManager.loadAuthSmsCode(this, checkCode, phoneNo,2,
                        new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

                            @Override
                            public void httpResponseSuccess(JSONObject json) {
                                // 成功
                                if (json != null) {
                                    // The token read here travels to the next screen and is sent
                                    // back with the new password.
                                    String submitToken = XnJsonUtil
                                            .getStringOrNull(json, "submit_token");
                                    Intent intent = new Intent(ResetPwdActivity.this,
                                            ResetPwdNextActivity.class);
                                    // These extra keys must match the ones ResetPwdNextActivity
                                    // reads in initializeViews.
                                    intent.putExtra("submit", submitToken);
                                    intent.putExtra("phone", phoneNo);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void httpResponseFail(String errorMsg) {
                                // 失败
                                ToastUtils.showShortToast(ResetPwdActivity.this,
                                        errorMsg);
                            }

                            @Override
                            public void httpResponseError(String errorTip) {
                                // 错误
                                ToastUtils.showShortToast(ResetPwdActivity.this,
                                        errorTip);
                            }
                        });
                break;
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Must run first so that mDownTimer and mLeftTip exist before they are used below.
        initCountDown();
        mDownTimer.start();
        mBtnGetCode.setEnabled(false);
        // Shows 60000 / 1000 = 60 right away instead of waiting for the timer's first tick.
        mBtnGetCode.setText(String.format(mLeftTip, COUNT_DOWN / OFFSET));
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        // Guards against a call made before the timer has been created.
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
        // Leaves the button in the same state that onFinish leaves it in.
        mBtnGetCode.setEnabled(true);
        mBtnGetCode.setText(R.string.account_register_get_check_code_tip);

    }

    /**
     * 初始化倒计时
     */
    private void initCountDown() {
        if (mLeftTip == null) {
            mLeftTip = getString(R.string.account_check_code_left_tip);
        }
        if (mDownTimer == null) {
            mDownTimer = new CountDownTimer(COUNT_DOWN, OFFSET) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 59400 ms left shows as 59.
                    mBtnGetCode.setText(String.format(mLeftTip, millisUntilFinished
                            / OFFSET));

                }

                @Override
                public void onFinish() {
                    mBtnGetCode.setEnabled(true);
                    mBtnGetCode
                            .setText(R.string.account_register_get_check_code_tip);
                }
            };
        }
    }

    private void showNoticeDialog(int resString) {
        // Closes the keyboard first so it does not cover the dialog.
        hiddleKeyBoard();
        MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage(resString);
        materialDialog.setTitle(R.string.default_dialog_title_tip);
        materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
        materialDialog.show();
    }

    private void hiddleKeyBoard() {
        // Uses the code field if it has focus and the phone field otherwise, so the keyboard is
        // closed through the view that holds it.
        EditText editText = mInputPhone;
        if (mInputCode.hasFocus()) {
            editText = mInputCode;
        }
        KeyBoardUtils.closeKeybord(editText, this);
    }
}
