/*
 * Upgrades a member with a prize code using two server steps. checkCode sends the code to
 * authVipRank; on success it stores the code and the returned rank, shows the target level,
 * reveals the name and ID-card block only for rank 3, and shows the commit button. commit then
 * sends the high or the middle upgrade request with the stored code, and on success
 * loadUpdateResult queries the result, opens the success page and closes this one. mCode and mRank
 * are the state shared between the steps, so commit only proceeds after a successful check. A
 * server failure in any of the three requests only shows a toast.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.AccountRegisterManager;
import com.evdafen.app.manager.UpdateManager;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.Utils;

import org.json.JSONObject;

/**
 * 会员升级：输入在门店拿到的奖品码，查出可升的等级（2 中级, 3 高级）；
 * 高级还需姓名和身份证号。升级后查询结果，成功进入注册成功页
 */
public class HighRegisterNextActivity extends BaseActivity implements View.OnClickListener {

    private EditText mInputCode;
    private EditText mInputName;
    private EditText mInputCard;
    private TextView mTvRank;
    private LinearLayout mLinHigh;
    private Button mBtnCheck;
    private Button mBtnCommit;
    /**
     * Set only after a successful check; while it is null, commit is refused with a prompt.
     */
    private String mCode;
    /**
     * Rank from the check response; optInt yields 0 when the key is missing, and that takes the
     * middle path just like rank 2.
     */
    private int mRank;

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.high_register_next_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        setTitleText("会员升级");
        mInputCode = (EditText) findViewById(R.id.et_high_register_code);
        mInputName = (EditText) findViewById(R.id.et_high_register_name);
        mInputCard = (EditText) findViewById(R.id.et_high_register_card);
        mTvRank = (TextView) findViewById(R.id.tv_high_register_rank);
        mLinHigh = (LinearLayout) findViewById(R.id.lin_high_register_high);
        mBtnCheck = (Button) findViewById(R.id.bt_high_register_check);
        mBtnCommit = (Button) findViewById(R.id.bt_high_register_commit);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        mBtnCheck.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    protected void requestRelativeDatas() {
    }

    @Override
    protected void clearRequestTask() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_high_register_check:
                checkCode();
                break;
            case R.id.bt_high_register_commit:
                commit();
                break;
        }
    }

    private void checkCode() {
        // The trimmed text is captured as final, so the callback stores exactly the code that was
        // checked even if the field is edited while the request runs.
        final String code = mInputCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast(this, "请输入奖品码");
            return;
        }
        AccountRegisterManager.authVipRank(this, code, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                // The code is stored only here, so a code that failed the check never reaches
                // commit; a later failed check leaves the earlier code and rank in place.
                mCode = code;
                mRank = json.optInt("rank");
                // Any rank other than 3, such as 2 or a missing value read as 0, is shown as
                // middle.
                mTvRank.setText(mRank == 3 ? "可升级为：高级会员" : "可升级为：中级会员");
                // Name and card are needed only for rank 3, so the block is hidden for every other
                // rank.
                mLinHigh.setVisibility(mRank == 3 ? View.VISIBLE : View.GONE);
                mBtnCommit.setVisibility(View.VISIBLE);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(HighRegisterNextActivity.this, errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(HighRegisterNextActivity.this, errorTip);
            }
        });
    }

    private void commit() {
        if (mCode == null) {
            ToastUtils.showShortToast(this, "请先验证奖品码");
            return;
        }
        // One callback serves both upgrade requests, and success on either one chains into the
        // result query.
        HttpRequestProxy.IHttpResponseCallback<JSONObject> callback = new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                loadUpdateResult();
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(HighRegisterNextActivity.this, errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(HighRegisterNextActivity.this, errorTip);
            }
        };
        // Rank 3 checks name and card locally before sending them; every other rank sends only the
        // code.
        if (mRank == 3) {
            String name = mInputName.getText().toString().trim();
            String card = mInputCard.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShortToast(this, getString(R.string.update_name));
                return;
            }
            if (Utils.checkIdcard(card)) {
                ToastUtils.showShortToast(this, getString(R.string.update_card_num));
                return;
            }
            UpdateManager.loadUpdateHigh(this, mCode, name, card, callback);
        } else {
            UpdateManager.loadUpdateMiddle(this, mCode, callback);
        }
    }

    /**
     * Final request: on success it opens the success page, and finish removes this screen from the
     * back stack; on failure the user stays here and can retry.
     */
    private void loadUpdateResult() {
        UpdateManager.loadUpdateResult(this, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                startActivity(new Intent(HighRegisterNextActivity.this, HighRegisterSuccessActivity.class));
                finish();
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(HighRegisterNextActivity.this, errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(HighRegisterNextActivity.this, errorTip);
            }
        });
    }
}
