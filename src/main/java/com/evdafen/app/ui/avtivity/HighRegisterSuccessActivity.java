/*
 * Confirmation screen shown after registration; its single button leads to AccountLoginActivity.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.evdafen.app.R;

public class HighRegisterSuccessActivity extends BaseActivity {

    private Button mBtnLogin;

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.high_register_success;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mBtnLogin = ((Button) findViewById(R.id.bt_resgiter_success));
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish() after starting the login screen removes this page from the back
                // stack, so back from login does not return here.
                startActivity(new Intent(HighRegisterSuccessActivity.this,AccountLoginActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("注册成功");
    }
}
