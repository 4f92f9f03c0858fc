/*
 * Shows the WeChat nickname and avatar bound to the account and lets the user start WeChat's
 * authorization from the change button through the WeChat open SDK. The fields weChat and
 * wechatImg are shared: loadUserInfo fills them from the account info, the views are refreshed
 * from them, and onBackPressed returns weChat to the calling activity. Each onResume schedules
 * that account reload 500 ms later, so the screen picks up the account again after the user comes
 * back from the WeChat app.
 */
package com.evdafen.app.recycle.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdafen.app.Contants;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.UpdateManager;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.img.GlideImageLoader;
import com.evdafen.app.widget.RoundImageView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class ChangeWeChatActivity extends BaseActivity implements View.OnClickListener {

    private RoundImageView mUserHeadImg;//微信头像
    private TextView mAccountName;//账户
    private Button mChangeAccount;//更改账号
    private IWXAPI api;
    /**
     * Nickname from the last successful account load; stays null until one succeeds.
     */
    private String weChat;
    private String wechatImg;

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.change_wechat_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        getIntent();
        mUserHeadImg = (RoundImageView) findViewById(R.id.user_head_img);
        // On first creation both fields are still null, so these checks skip and the views are
        // filled later by loadUserInfo.
        if (!TextUtils.isEmpty(wechatImg)) {//设置头像
            GlideImageLoader.loadImageWithString(this, wechatImg, mUserHeadImg);
        }

        mAccountName = (TextView) findViewById(R.id.account_name);
        if (!TextUtils.isEmpty(weChat)) {//设置昵称
            mAccountName.setText(weChat);
        }

        mChangeAccount = (Button) findViewById(R.id.change_account);
        mChangeAccount.setOnClickListener(this);

        // Created and registered here, before any click can reach bindWx, which needs api for
        // isWXAppInstalled and sendReq.
        api = WXAPIFactory.createWXAPI(this, Contants.APP_ID);
        api.registerApp(Contants.APP_ID);
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("更改微信账号");
    }

    @Override
    protected void clearRequestTask() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_account://绑定微信
                bindWx();
                break;

            default:
                break;
        }
    }

    public void bindWx() {//绑定微信
        // If the WeChat client is absent, no request is sent and only a toast is shown.
        if (api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks WeChat for a grant that covers the user's profile, not just a
            // silent login.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);

        } else {
            ToastUtils.showShortToast(this,"请先安装微信客户端");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The Handler is bound to the main thread's looper, so loadUserInfo runs on the UI thread
        // after the 500 ms delay; each resume posts one more delayed load.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUserInfo();
            }
        }, 500);
    }
    /**
     * 返回用户信息
     */
    public void loadUserInfo() {

        UpdateManager.loadUserInfo(ChangeWeChatActivity.this, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {

                // Views are updated only for non-empty values, so an account with no avatar keeps
                // whatever image was shown before.
                AccountInfo accountInfo = new AccountInfo(json);

                weChat = accountInfo.getWeChat();
                wechatImg = accountInfo.getWeChatImg();

                if (!TextUtils.isEmpty(wechatImg)) {//设置头像
                    GlideImageLoader.loadImageWithString(ChangeWeChatActivity.this, wechatImg, mUserHeadImg);
                }
                if (!TextUtils.isEmpty(weChat)) {//设置昵称
                    mAccountName.setText(weChat);
                }
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(ChangeWeChatActivity.this, errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(ChangeWeChatActivity.this, errorTip);
            }
        }
        );
    }
    @Override
    public void onBackPressed() {//点击返回键刷新数据
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it; weChat is null here if no load has succeeded yet.
        Intent intent = new Intent();
        intent.putExtra("weChat",weChat);
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }
}
