/*
 * Collects a new staff member's name, account and password and submits them to the server through
 * ShopManager.addPerson. The "保存" text on the right of the title bar triggers addShop, which
 * validates the fields in order and stops at the first failure with a long toast. On a server
 * success it shows a toast and closes the screen.
 */
package com.evdafen.app.ui.avtivity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.ShopManager;
import com.evdafen.app.util.ToastUtils;

import org.json.JSONObject;

public class AddPersonActivity extends BaseActivity {
    TextView nameTxt;
    TextView accountTxt;
    TextView pwdTxt;
    TextView repwdTxt;
    private OptionsPickerView<String> mOpv;

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.activity_add_person;
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("新增店员");
        setRightText("保存");
    }

    /**
     * Checks name, account and password, then that the confirm field matches. Text is not trimmed,
     * so a field of spaces passes the empty checks.
     */
    private void addShop() {
        String name = nameTxt.getText().toString();
        if (name.isEmpty()) {
            ToastUtils.showLongToast(AddPersonActivity.this, "请填写姓名");
            return ;
        }

        String account = accountTxt.getText().toString();
        if (account.isEmpty()) {
            ToastUtils.showLongToast(AddPersonActivity.this, "请填写账号");
            return ;
        }

        String pwd = pwdTxt.getText().toString();
        if (pwd.isEmpty()) {
            ToastUtils.showLongToast(AddPersonActivity.this, "请填写密码");
            return ;
        }

        String repwd = repwdTxt.getText().toString();
        // An empty confirm field also fails here whenever a password was entered, since it cannot
        // equal a non-empty string.
        if (!pwd.equals(repwd)) {
            ToastUtils.showLongToast(AddPersonActivity.this, "两次输入密码不一致");
            return ;
        }

        // Both server failure callbacks only show the message and keep the screen open, so the
        // user can try again.
        ShopManager.addPerson(this, account, name, pwd, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

            @Override
            public void httpResponseSuccess(JSONObject json) {
                ToastUtils.showShortToast(AddPersonActivity.this, "添加店员成功");
                finish();
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(AddPersonActivity.this, errorTip);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(AddPersonActivity.this, errorMsg);
            }
        });
    }

    /**
     * Hides the soft keyboard using the window's root view token; the null check covers a missing
     * input service.
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mOpv = new OptionsPickerView<>(this);
        // The save action hangs on the base activity's right title text, whose label is set in
        // requestRelativeDatas.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShop();
            }
        });
        nameTxt = (TextView) findViewById(R.id.name);
        accountTxt = (TextView) findViewById(R.id.account);
        pwdTxt = (TextView) findViewById(R.id.shop_name);
        repwdTxt = (TextView) findViewById(R.id.repassword);
        pwdTxt = (TextView) findViewById(R.id.password);
    }
}
