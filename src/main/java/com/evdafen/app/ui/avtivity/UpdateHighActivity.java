/*
 * Collects a name and an ID card number for the upgrade to senior membership and submits them
 * through UpdateManager.authHighFinish. The values authId, url1 and url2 are read from the
 * launching Intent in requestRelativeDatas and passed through unchanged. The scan button opens
 * ScanActivity for a result, and onActivityResult shows the returned text in the goods code view.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.UpdateManager;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.Utils;
import com.evdafen.app.widget.MaterialDialog;

import org.json.JSONObject;

/**
 * @描述: 升级到高级会员
 */
public class UpdateHighActivity extends BaseActivity implements View.OnClickListener {
    private Button mBtnScan;
    private Button mBtnUpdate;
    private TextView mTvGoodsCode;
    private EditText mInputName;
    private EditText mInputCardNum;
    /**
     * Request code that ties the ScanActivity result back to the goods code view in
     * onActivityResult.
     */
    private final static int RequestCode = 1;
    /**
     * Set from Intent extras in requestRelativeDatas and left null if the launcher did not supply
     * them; they are only passed through to authHighFinish.
     */
    String authId,url1,url2;
    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.update_high_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mBtnScan = (Button)findViewById(R.id.bt_update_high_scan);
        mBtnUpdate = (Button)findViewById(R.id.bt_update_high_update);
        mTvGoodsCode = (TextView)findViewById(R.id.tv_update_goods_code);
        mInputName = (EditText)findViewById(R.id.et_update_name);
        mInputCardNum = (EditText)findViewById(R.id.et_update_person_number);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        mBtnScan.setOnClickListener(this);
        mBtnUpdate.setOnClickListener(this);
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("升级到高级会员");
        authId =  getIntent().getStringExtra("authId");
        url1 =  getIntent().getStringExtra("url1");
        url2 =  getIntent().getStringExtra("url2");

    }
    private void updateFinish(String idCard,String name){
        // On success a toast confirms the upgrade and the screen closes; on failure or error the
        // message is shown and the user stays on the form.
        UpdateManager.authHighFinish(this, authId,idCard,name,url1,url2,
                new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                    @Override
                    public void httpResponseSuccess(JSONObject json) {
                        ToastUtils.showLongToast(UpdateHighActivity.this, "完成升级");
                        finish();
                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {
                        ToastUtils.showLongToast(UpdateHighActivity.this, errorMsg);
                    }

                    @Override
                    public void httpResponseError(String errorTip) {
                        ToastUtils.showLongToast(UpdateHighActivity.this, errorTip);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_update_high_scan:
                Intent intent = new Intent(this, ScanActivity.class);
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.bt_update_high_update:
                String name = mInputName.getText().toString().trim();
                // Both inputs are trimmed before checking, so a name made only of spaces counts as
                // empty.
                if (TextUtils.isEmpty(name)){
                    showNoticeDialog(R.string.update_name);
                    break;
                }
                String cardNum = mInputCardNum.getText().toString().trim();
                // The notice dialog is shown when the card number is empty or when
                // Utils.checkIdcard returns true for it; in either case nothing is submitted.
                if (TextUtils.isEmpty(cardNum)||Utils.checkIdcard(cardNum)){
                    showNoticeDialog(R.string.update_card_num);
                    break;
                }
                // The trimmed card number and name are sent, while the scanned goods code is not
                // part of this request.
                updateFinish(cardNum,name);
                break;
                default:
                    break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan or any result other than RESULT_OK leaves the goods code view
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch(requestCode)
            {
                case RequestCode:
                    String result=data.getStringExtra("result");
                    // A missing "result" extra leaves the view showing its previous text.
                    if(result!=null){
                        mTvGoodsCode.setText(result);
                    }
            }
        }
    }
    /**
     * 显示提示消息
     *
     * @param resString
     */
    private void showNoticeDialog(int resString) {
        // Unlike the staff registration dialog, this one does not close the soft keyboard first,
        // and its confirm button only dismisses it.
        MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage(resString);
        materialDialog.setTitle(R.string.default_dialog_title_tip);
        materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
        materialDialog.show();

    }
}
