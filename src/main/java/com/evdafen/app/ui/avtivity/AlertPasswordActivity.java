/*
 * Change-password form. onClick checks the old password, the new password and its confirmation in
 * that order, stopping at the first failure with a notice dialog; only when all checks pass does
 * it call LoginManager.alertPwd. On success it toasts and finishes the screen, and on error or
 * failure it toasts and stays. showNoticeDialog closes the soft keyboard of the focused field
 * before showing its dialog.
 */
package com.evdafen.app.ui.avtivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.LoginManager;
import com.evdafen.app.util.KeyBoardUtils;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.widget.MaterialDialog;

import org.json.JSONObject;

public class AlertPasswordActivity extends BaseActivity implements View.OnClickListener{

    private EditText mInputNewPwd; // 新密码
    private EditText mInputTwoPwd; // 确认密码
    private EditText mInputOldPwd; // 旧密码
    private Button mBtnCommit; // 提交新密码

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.alert_pwd_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mInputNewPwd =(EditText) findViewById(R.id.alert_input_new_pwd_one);
        mInputTwoPwd=(EditText) findViewById(R.id.alert_input_new_pwd_two);
        mInputOldPwd=(EditText) findViewById(R.id.alert_input_old_pwd);
        mBtnCommit =(Button) findViewById(R.id.bt_alert_pwd_commit);
        mBtnCommit.setOnClickListener(this);

    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("修改密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_alert_pwd_commit:
                String oldPwd = mInputOldPwd.getText().toString();
                // The checks run in a fixed order, and each returns early so only one dialog
                // appears per press.
                if(TextUtils.isEmpty(oldPwd)){
                    showNoticeDialog(R.string.account_find_pwd_input_old_pwd_tip);
                    return;
                }
                String onePwd = mInputNewPwd.getText().toString();
                if (TextUtils.isEmpty(onePwd)){
                    showNoticeDialog(R.string.account_find_pwd_input_new_pwd_tip);
                    return;
                }
                // The new password is rejected if, after trimming, it is digits only or shorter
                // than 6 characters. For example, 123456 fails as digits only, abc12 fails with
                // length 5, and a password of spaces alone trims to empty and fails too.
                if(TextUtils.isDigitsOnly(onePwd.trim())||onePwd.trim().length()<6){
                    showNoticeDialog(R.string.account_find_pwd_input_shuzi_tip);
                    return;
                }
                String twopwd = mInputTwoPwd.getText().toString();
                // The comparison uses the untrimmed text, so confirmation text that differs only
                // by surrounding spaces does not match.
                if (!TextUtils.equals(onePwd,twopwd)){
                    showNoticeDialog(R.string.account_register_input_check_code_hint_tip);
                    return;
                }
                // twopwd is sent as the new password; at this point it equals onePwd.
                LoginManager.alertPwd(AlertPasswordActivity.this,oldPwd,twopwd,new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                    @Override
                    public void httpResponseSuccess(JSONObject json) {
                        ToastUtils.showShortToast(AlertPasswordActivity.this,"修改成功");
                        finish();
                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {
                        ToastUtils.showShortToast(AlertPasswordActivity.this,errorMsg);
                    }

                    @Override
                    public void httpResponseError(String errorTip) {
                        ToastUtils.showShortToast(AlertPasswordActivity.this,errorTip);
                    }
                });

                break;
        }
    }

    /**
     * 显示提示对话框
     * @param resString 提示文字的资源id
     */
    private void showNoticeDialog(int resString) {
        hiddleKeyBoard();
        MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage(resString);
        materialDialog.setTitle(R.string.default_dialog_title_tip);
        materialDialog.setPositiveButton(R.string.account_confirm_tip,null);
        materialDialog.show();
    }
    /**
     * Chooses the field whose keyboard to close: the new or confirm field if either has focus,
     * otherwise the old-password field by default.
     */
    private void hiddleKeyBoard() {
        EditText editText = mInputOldPwd;
        if (mInputNewPwd.hasFocus()) {
            editText = mInputNewPwd;
        } else if (mInputTwoPwd.hasFocus()) {
            editText = mInputTwoPwd;
        }

        KeyBoardUtils.closeKeybord(editText, this);
    }
}
