/*
 * Second step of the password reset. It reads the "submit" token and the "phone" number placed by
 * ResetPwdActivity. It then checks the new password entered twice and sends the phone, password
 * and token to the server. On success it opens the login screen and closes itself; failures are
 * shown as toasts.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.AccountRegisterManager;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.widget.MaterialDialog;

import org.json.JSONObject;

public class ResetPwdNextActivity extends BaseActivity implements View.OnClickListener {

    private EditText mInputOne, mInputTwo;
    private Button mBtnCommit;

    /**
     * Token from the previous screen, sent back unchanged with the new password; it is null if the
     * extra was not supplied.
     */
    private String submit;
    private String phone;

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.reset_pwd_next_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mBtnCommit = (Button) findViewById(R.id.bt_reset_pwd_next_commit);
        mInputOne = (EditText) findViewById(R.id.et_reset_pwd_next_one);
        mInputTwo = (EditText) findViewById(R.id.et_reset_pwd_next_two);

        Intent intent = getIntent();

        submit = intent.getStringExtra("submit");
        phone = intent.getStringExtra("phone");

        // The click listener is attached here, where the views are looked up.
        mBtnCommit.setOnClickListener(this);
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
            case R.id.bt_reset_pwd_next_commit:
                // 下一步
                String pwd = mInputOne.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    showNoticeDialog(R.string.account_register_input_pwd_tip);
                    return;
                }

                // Rejects passwords that are all digits or shorter than 6 characters after
                // trimming: "123456" fails, "abc12" fails and "abc123" passes. Whitespace alone
                // trims to an empty string, which counts as digits only, so it is rejected as
                // well.
                if (TextUtils.isDigitsOnly(pwd.trim()) || pwd.trim().length() < 6) {
                    showNoticeDialog(R.string.account_find_pwd_input_shuzi_tip);
                    return;
                }

                String twopwd = mInputTwo.getText().toString();
                // The compare uses the untrimmed strings, so a trailing space in only one field
                // makes them differ.
                if (!TextUtils.equals(pwd, twopwd)) {
                    showNoticeDialog(R.string.account_register_input_check_code_hint_tip);
                    return;
                }

                // twopwd equals pwd at this point, so either could be sent.
                AccountRegisterManager.loadResetPwdCommit(
                        this, phone, twopwd, submit,
                        new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

                            @Override
                            public void httpResponseSuccess(JSONObject json) {
                                // 成功
                                startActivity(new Intent(ResetPwdNextActivity.this, AccountLoginActivity.class));
                                // Closes this screen so Back from the login screen does not return
                                // to the password form.
                                finish();
                            }

                            @Override
                            public void httpResponseFail(String errorMsg) {
                                ToastUtils.showShortToast(ResetPwdNextActivity.this,
                                        errorMsg);
                            }

                            @Override
                            public void httpResponseError(String errorTip) {
                                ToastUtils.showShortToast(ResetPwdNextActivity.this,
                                        errorTip);
                            }
                        });
                break;
        }
    }


    private void showNoticeDialog(int resString) {
        MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage(resString);
        materialDialog.setTitle(R.string.default_dialog_title_tip);
        materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
        materialDialog.show();
    }
}
