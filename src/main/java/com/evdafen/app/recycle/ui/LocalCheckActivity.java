/*
 * Runs a chain of phone hardware checks and then sends the results to the server. Each check is
 * started by sending an action number to CheckIntentService. Its result comes back as a local
 * broadcast carrying a row index, which updates that row of the list and the donut progress, then
 * schedules the next action 1.5 s later. After index 7 the last row is tested by opening the
 * dialer and watching the call state until the dialer returns. The Next button posts the pass/fail
 * map, then the device model, and the second response decides which screen the user goes to with
 * the local and order ids.
 */
package com.evdafen.app.recycle.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.recycle.Entity.CheckOption;
import com.evdafen.app.recycle.adapter.CheckItemAdapter;
import com.evdafen.app.recycle.server.CheckIntentService;
import com.evdafen.app.spinner.DonutProgress;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.XnLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 手机硬件检测的页面
 */

public class LocalCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the dialer launch, checked in onActivityResult to pick out the call test's
     * return.
     */
    private static final int CALL_PHONE = 101;

    private TextView mPhoneModel;
    private TextView mPhoneStore;
    private ListView mCheckListview;
    private Button mNext;
    /**
     * The array index of each label is its list row and the intentNumber the receiver uses; row 8
     * (通话) is filled by the call test, not by a broadcast.
     */
    private String[] checkOption = {"WIFI", "麦克风与扬声器", "感应", "相机", "蓝牙", "震动功能", "触摸屏功能", "陀螺仪", "通话"};
    private CheckItemAdapter mAdapter;
    private List<CheckOption> mDatas;
    /**
     * Created during activity construction on the main thread, so every delayed step it posts runs
     * on the UI thread and can touch views directly.
     */
    private Handler mHandler = new Handler();
    private DonutProgress progress;
    private int progressNum = 100;
    private String orderId;
    /**
     * Filled from the check-info response and forwarded to whichever screen putPhoneModel opens.
     */
    private String localId;
    /**
     * Only the call-state listener sets this to true, on an off-hook state; nothing resets it, so
     * one off-hook during this activity's life makes the call row pass.
     */
    private boolean phoneState;
    /**
     * The receiver only reacts to broadcasts with exactly this action sent through
     * LocalBroadcastManager.
     */
    public static final String FINISH_BROADCAST = "com.recycle.local.check.FINISH";

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.local_check_layout;
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initializeViews() {
        super.initializeViews();
        setTitleText("硬件检测");
        orderId = getIntent().getStringExtra("orderId");
        mPhoneModel = (TextView) findViewById(R.id.phone_model);
        mPhoneStore = (TextView) findViewById(R.id.phone_store);
        mCheckListview = (ListView) findViewById(R.id.check_listview);
        mNext = (Button) findViewById(R.id.next);
        mNext.setOnClickListener(this);
        progress = (DonutProgress) findViewById(R.id.donut_progress);
        // Registered here and unregistered in onDestroy, so results are only received while this
        // activity exists.
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FINISH_BROADCAST);
        LocalBroadcastManager.getInstance(this).registerReceiver(checkFinishReceiver, intentFilter);
    }

    @Override
    protected void requestRelativeDatas() {
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            mPhoneModel.setText(model);
        }
        // Whole gigabytes with the fraction dropped, shown as e.g. "57G".
        long store = getTotalInternalMemorySize();

        mPhoneStore.setText(store + "G");

        // Every row starts as "正在检测.." in the same order as checkOption, because broadcasts
        // address rows by that index.
        mDatas = new ArrayList<>();
        for (int i = 0; i < checkOption.length; i++) {
            CheckOption option = new CheckOption();
            option.setTag(checkOption[i]);
            option.setStatus("正在检测..");
            mDatas.add(option);
        }

        mAdapter = new CheckItemAdapter<>(this, mDatas);
        mCheckListview.setAdapter(mAdapter);

        // The first check, action 1, starts one second after the list is shown; later actions are
        // chained from the receiver.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startServer(1);
            }
        }, 1000);

    }

    /**
     * Multiplies block count by block size in long arithmetic to get the data partition's total
     * bytes. It then divides by 1024 three times, truncating; e.g. 62,000,000,000 bytes gives 57.
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize / 1024 / 1024 / 1024;

    }

    @Override
    protected void clearRequestTask() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                postCheckInfo();
                break;
        }
    }

    /**
     * Key is the row index and value is 1 only when successFlag is set; failed rows and rows still
     * pending both send 0. For example, a failed camera check gives {3: 0}.
     */
    private void postCheckInfo() {
        Map<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < mDatas.size(); i++) {
            CheckOption bean = mDatas.get(i);
            boolean flag = bean.isSuccessFlag();
            if (flag) {
                map.put(i, 1);
            } else {
                map.put(i, 0);
            }
        }
        // Runs in sequence: the model is posted only after this request succeeds, so localId is
        // set before putPhoneModel reads it.
        RecycleManager.postLocalCheckInfo(this, map, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject jsonObject) {
                localId = jsonObject.optString("local_id");
                putPhoneModel();
            }

            @Override
            public void httpResponseError(String msg) {
                ToastUtils.showShortToast(LocalCheckActivity.this, msg);
            }

            @Override
            public void httpResponseFail(String msg) {
                ToastUtils.showShortToast(LocalCheckActivity.this, msg);
            }
        });
    }

    /**
     * Posts Build.MODEL and branches on the reply. Without a phone_id the user goes to
     * PhoneClassifyActivity; with one, to PhoneAssessActivity with id and name. This screen
     * finishes in both cases.
     */
    public void putPhoneModel() {
        String model = Build.MODEL;
        RecycleManager.postPhoneModel(this, model, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject jsonObject) {
                String modelId = jsonObject.optString("phone_id");
                String phoneName = jsonObject.optString("phone_name");
                // optString returns an empty string for a missing key, so a reply lacking phone_id
                // also takes the classify branch.
                if (TextUtils.isEmpty(modelId)) {
                    Intent intent = new Intent(LocalCheckActivity.this, PhoneClassifyActivity.class);
                    intent.putExtra("localId", localId);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LocalCheckActivity.this, PhoneAssessActivity.class);
                    intent.putExtra("modelId", modelId);
                    intent.putExtra("modelName", phoneName);
                    intent.putExtra("localId", localId);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void httpResponseError(String msg) {

            }

            @Override
            public void httpResponseFail(String msg) {

            }
        });
    }

    public BroadcastReceiver checkFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (FINISH_BROADCAST.equals(intent.getAction())) {
                // A broadcast without checkStatus counts as a failed check, and without light
                // shows as plain "可用".
                boolean status = intent.getBooleanExtra("checkStatus", false);
                int intentNumber = intent.getIntExtra("intentNumber", -1);
                float light = intent.getFloatExtra("light", 0);
                if (status) {
                    refreshSuccess(intentNumber, light);
                } else {
                    refreshError(intentNumber);
                }

                // Progress is 11 × (intentNumber + 1): row 0 shows 11, row 7 shows 88. Other
                // indices leave it unchanged, and the call test later sets 100.
                switch (intentNumber) {
                    case 0:
                        progress.setDonut_progress(String.valueOf(10 + 1));
                        break;
                    case 1:
                        progress.setDonut_progress(String.valueOf(20 + 2));
                        break;
                    case 2:
                        progress.setDonut_progress(String.valueOf(30 + 3));
                        break;
                    case 3:
                        progress.setDonut_progress(String.valueOf(40 + 4));
                        break;
                    case 4:
                        progress.setDonut_progress(String.valueOf(50 + 5));
                        break;
                    case 5:
                        progress.setDonut_progress(String.valueOf(60 + 6));
                        break;
                    case 6:
                        progress.setDonut_progress(String.valueOf(70 + 7));
                        break;
                    case 7:
                        progress.setDonut_progress(String.valueOf(80 + 8));
                        break;
                }
                // The next action is intentNumber + 2. Index 3 starts action 5 after 1500 ms,
                // index 7 gives 9 and starts the call test instead of the service, and anything
                // higher ends the chain.
                final int action = intentNumber + 2;
                if (action < 9) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startServer(action);
                        }
                    }, 1500);
                } else if (action == 9) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user must place the call for an off-hook state to occur.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:112"));
                            startActivityForResult(intent, CALL_PHONE);
                            // The listener is attached right after the dialer launch, so only call
                            // states from that point on can set phoneState.
                            listenerPhoneState();
                        }
                    }, 1500);
                }
            }
        }
    };

    /**
     * A nonzero light value replaces the status text with the reading; a zero value, including a
     * real reading of 0, shows "可用".
     */
    private void refreshSuccess(int position, float light) {
        mDatas.get(position).setSuccessFlag(true);
        if (light != 0) {
            String lightStr = "光强" + light;
            mDatas.get(position).setStatus(lightStr);
        } else {
            mDatas.get(position).setStatus("可用");
        }
        mAdapter.notifyDataSetChanged();
    }

    private void refreshError(int position) {
        // Only errorFlag is set here; postCheckInfo reads successFlag, so an error row is sent as
        // 0.
        mDatas.get(position).setErrorFlag(true);
        mDatas.get(position).setStatus("异常");
        mAdapter.notifyDataSetChanged();
    }

    private void startServer(int action) {
        Intent intent = new Intent(this, CheckIntentService.class);
        // The service receives the step number under the "IntentAction" extra.
        intent.putExtra("IntentAction", action);
        startService(intent);
    }

    /**
     * Each call registers a new listener for call-state changes. Idle and ringing are only logged;
     * off-hook marks the call test as passed.
     */
    private void listenerPhoneState() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        XnLog.e("-------localCheck", "call state idle闲置");
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        XnLog.e("-------localCheck", "call state idle响铃");
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        XnLog.e("-------localCheck", "call state idle占线通话中");
                        phoneState = true;
                        break;
                }
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked; the dialer's resultCode is ignored, and the row
        // depends solely on whether an off-hook state was seen.
        if (requestCode == CALL_PHONE) {
            if (phoneState) {
                refreshSuccess(8, 0);
            } else {
                refreshError(8);
            }
            progress.setDonut_progress(String.valueOf(100));
            XnLog.e("-------localCheck", "通话检测，结果：" + phoneState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(checkFinishReceiver);
    }
}
