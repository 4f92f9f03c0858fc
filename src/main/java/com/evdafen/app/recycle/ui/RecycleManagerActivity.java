/*
 * Serves as the recycle center menu: each tappable row or order tab starts another screen, and one
 * row opens a dialog that offers to dial the service line. The five order tabs all open
 * MemberRecycleOrderActivity and differ only in the "current" extra, which runs from 0 to 4. No
 * data is requested, so requestRelativeDatas and clearRequestTask stay empty.
 */
package com.evdafen.app.recycle.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.ui.avtivity.AboutUsActivity;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.dialog.CustomDialog;

/**
 * 回收中心页面
 */
public class RecycleManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView mAllOrder;// 全部订单
    private TextView mWaitOrder;// 等待回收订单
    private TextView mUnWay;
    private TextView mCancelOrder;
    private TextView mFinishOrder;
    private RelativeLayout mWallet;
    private RelativeLayout mHelp;
    private RelativeLayout mIdea;
    private RelativeLayout mUs;
    private RelativeLayout mTel;
    private RelativeLayout mAddress;

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.recycle_center_layout;
    }

    @Override
    protected void requestRelativeDatas() {

    }

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        initView();
        setTitleText("手机回收中心");
    }

    /**
     * Looks up each view and routes its clicks to onClick. Help and idea are registered, but
     * onClick has no case for them, so tapping them does nothing.
     */
    public void initView() {
        mAllOrder = (TextView) findViewById(R.id.all_order);
        mAllOrder.setOnClickListener(this);
        mWaitOrder = (TextView) findViewById(R.id.wait_order);
        mWaitOrder.setOnClickListener(this);
        mWallet = (RelativeLayout) findViewById(R.id.wallet);
        mWallet.setOnClickListener(this);
        mUnWay = (TextView) findViewById(R.id.un_way);
        mUnWay.setOnClickListener(this);
        mFinishOrder = (TextView) findViewById(R.id.finish_order);
        mFinishOrder.setOnClickListener(this);
        mCancelOrder = (TextView) findViewById(R.id.cancel_order);
        mCancelOrder.setOnClickListener(this);
        mHelp = (RelativeLayout) findViewById(R.id.help);
        mHelp.setOnClickListener(this);
        mIdea = (RelativeLayout) findViewById(R.id.idea);
        mIdea.setOnClickListener(this);
        mTel = (RelativeLayout) findViewById(R.id.tel);
        mTel.setOnClickListener(this);
        mUs = (RelativeLayout) findViewById(R.id.us);
        mUs.setOnClickListener(this);
        mAddress = (RelativeLayout) findViewById(R.id.address);
        mAddress.setOnClickListener(this);
    }


    /**
     * Holds the phone dialog so its button listeners can close it. The listeners run only after
     * create() has assigned this field. Each tap on the phone row replaces it with a new dialog.
     */
    private CustomDialog cancelDialog = null;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address:
                startActivity(new Intent(this, MailingAddress.class));
                break;
            // Order tab mapping for the "current" extra: all 0, waiting 1, un_way 2, finished 3,
            // cancelled 4.
            case R.id.cancel_order:
                Intent intent5 = new Intent(this, MemberRecycleOrderActivity.class);
                intent5.putExtra("current", 4);
                startActivity(intent5);
                break;
            case R.id.all_order://全部订单
                Intent intent = new Intent(this, MemberRecycleOrderActivity.class);
                intent.putExtra("current", 0);
                startActivity(intent);
                break;
            case R.id.wait_order://等待回收
                Intent intent2 = new Intent(this, MemberRecycleOrderActivity.class);
                intent2.putExtra("current", 1);
                startActivity(intent2);
                break;
            case R.id.un_way:
                Intent intent3 = new Intent(this, MemberRecycleOrderActivity.class);
                intent3.putExtra("current", 2);
                startActivity(intent3);
                break;
            case R.id.finish_order:
                Intent intent4 = new Intent(this, MemberRecycleOrderActivity.class);
                intent4.putExtra("current", 3);
                startActivity(intent4);
                break;
            case R.id.wallet:
                startActivity(new Intent(this, WalletActivity.class));
                break;
            case R.id.tel:
                // With a null title the dialog shows only the number. The positive button,
                // labelled 取消, just closes the dialog, and the negative button, labelled 呼叫, opens
                // the dialer.
                cancelDialog = new CustomDialog.Builder(this).setTitle(null).setMessage("0755-55501234")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                cancelDialog.cancel();
                            }
                        }).setNegativeButton("呼叫", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // ACTION_DIAL puts the number into the dialer without placing the
                                // call, so no call permission is needed.
                                Intent intentPhone = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + "075555501234"));
                                // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
                                intentPhone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 意图关联
                                startActivity(intentPhone);
                                // The dialog is closed only after the dialer has been launched.
                                cancelDialog.cancel();
                            }
                        }).create();
                cancelDialog.show();
                break;
            case R.id.us:
                Intent aboutIntent = new Intent(this, AboutUsActivity.class);
                startActivity(aboutIntent);
                break;
            default:
                break;
        }
    }
}
