/*
 * Shows the user's avatar and name, taken from the imagePath and name intent extras, above a QR
 * code fetched from the server through RecycleManager. The extras are applied while the views are
 * bound in initializeViews. requestRelativeDatas starts the QR code request, and the response
 * loads into the QR view bound earlier.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.img.GlideImageLoader;

import org.json.JSONObject;

/**
 * 二维码页面
 */
public class MyWeChatCodeActivity extends BaseActivity {
    
    private ImageView mUserImg;
    private TextView mAccountName;
    private ImageView mImgQrcode;
    
    @Override
    protected int getCurrentLayoutId() {
        return R.layout.my_wechat_code;
    }
    
    @Override
    protected void initializeViews() {
        super.initializeViews();
        Intent intent = getIntent();
        // Either extra may be missing or empty; the matching view then keeps its layout default.
        String imgPath = intent.getStringExtra("imagePath");
        String name = intent.getStringExtra("name");
        mUserImg = (ImageView) findViewById(R.id.user_head_img);
        if (!TextUtils.isEmpty(imgPath)) {
            
            GlideImageLoader.loadImageWithString(this, imgPath, mUserImg);
        }
        
        mAccountName = (TextView) findViewById(R.id.account_name);
        if (!TextUtils.isEmpty(name)) {
            
            mAccountName.setText(name);
        }
        
        mImgQrcode = (ImageView) findViewById(R.id.img_qrcode);

    }
    
    @Override
    protected void requestRelativeDatas() {
        
        setTitleText("二维码");
        // 加载二维码
        RecycleManager.loadMyQrcode(this, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                // The value is loaded only when non-empty, so a missing bound_qr_code key leaves
                // the QR view as laid out and no load is attempted.
                String qrcode = json.optString("bound_qr_code");
                if (!TextUtils.isEmpty(qrcode)) {
                    
                    GlideImageLoader.loadImageWithString(MyWeChatCodeActivity.this, qrcode, mImgQrcode);
                }
            }
            
            // Both error paths show the message as a toast and leave the page open.
            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(MyWeChatCodeActivity.this, errorTip);
            }
            
            @Override
            public void httpResponseFail(String errorMsg) {
                // 显示错误提示
                ToastUtils.showShortToast(MyWeChatCodeActivity.this, errorMsg);
            }
        });
    }
    
    @Override
    protected void clearRequestTask() {
        
    }
}
