/*
 * Shows a QR code image fetched from the server, under a registration title, with a finish button
 * that leaves for the main screen. requestRelativeDatas requests the code through UpdateManager
 * and loads the image into the view bound in initializeViews.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.UpdateManager;
import com.evdafen.app.util.img.GlideImageLoader;

import org.json.JSONObject;

/**
 * desc  : 二维码
 */
public class MyQRCodeActivity extends BaseActivity {

    private void getQRCode(){
        UpdateManager.updateQrCode(this, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                // The image url is read with optString. Failures and errors are ignored, so the
                // image view stays as laid out.
                GlideImageLoader.loadImageWithString(MyQRCodeActivity.this, json.optString("qr_code_img"),code);
            }

            @Override
            public void httpResponseFail(String errorMsg) {

            }

            @Override
            public void httpResponseError(String errorTip) {

            }
        });
    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.activity_my_qrcode;
    }

    /**
     * Bound in initializeViews and filled later by the asynchronous response handled in getQRCode.
     */
    ImageView code;

    @Override
    protected void requestRelativeDatas() {

        setTitleText("注册");
        getQRCode();
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        code = (ImageView) findViewById(R.id.img);
        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this page and returns to the main screen as a new task that clears the
                // old one.
                finish();
                Intent intent = new Intent(MyQRCodeActivity.this, MainFragmentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

    }
    @Override
    protected void clearRequestTask() {
    }

}
