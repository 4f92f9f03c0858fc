/*
 * Shows the store recycle screen reached after an order is committed. It displays the store
 * address from the "address" extra and routes four buttons: customer service chat, the recycle
 * order list, and two that only show a toast.
 */
package com.evdafen.app.recycle.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.avtivity.ServiceChatActivity;
import com.evdafen.app.util.ToastUtils;

public class StoreRecycleActivity extends BaseActivity implements View.OnClickListener {

    private Button mBtnServer;
    private TextView mTvAddress;
    private Button mBtnLookOrder;
    private Button mBtnBackup;
    private Button mBtnUnLook;

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.store_recycle_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        setTitleText("门店回收");
        String address = getIntent().getStringExtra("address");
        mBtnServer = (Button) findViewById(R.id.server);
        mTvAddress = (TextView) findViewById(R.id.address);
        // A missing or empty address leaves the layout's own text in place.
        if (!TextUtils.isEmpty(address)) {
            mTvAddress.setText(address);
        }

        mBtnServer.setOnClickListener(this);
        mBtnLookOrder = (Button) findViewById(R.id.look_order);
        mBtnLookOrder.setOnClickListener(this);
        mBtnBackup = (Button) findViewById(R.id.backup);
        mBtnBackup.setOnClickListener(this);
        mBtnUnLook = (Button) findViewById(R.id.unLook);
        mBtnUnLook.setOnClickListener(this);
    }

    @Override
    protected void requestRelativeDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.server:
            Intent intent = new Intent(this, ServiceChatActivity.class);
            startActivity(intent);
            break;
        case R.id.backup:
            // Backup and unlock only show a toast here.
            ToastUtils.showShortToast(this, "备份");
            break;
        case R.id.unLook:
            ToastUtils.showShortToast(this, "解锁");
            break;
        case R.id.look_order:
            // Opens the order list with int extras recycleType 2 and current 0, and finishes this
            // screen so that going back skips it.
            Intent orderIntent = new Intent(this, MemberRecycleOrderActivity.class);
            orderIntent.putExtra("recycleType", 2);
            orderIntent.putExtra("current", 0);
            startActivity(orderIntent);
            finish();
            break;

        default:
            break;
        }

    }

}
