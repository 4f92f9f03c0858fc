/*
 * Runs a customer-service chat against the server and keeps the history in a local database. Saved
 * rows are first loaded from ChatDao. While the screen is in the foreground, a Handler task asks
 * every 5 seconds how many replies are unread and fetches that many when the count is above zero.
 * Sent and received messages are both written to the database and appended to mRows, the list the
 * adapter draws. A sent message is stored and shown only after the server accepts it.
 */
package com.evdafen.app.ui.avtivity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.adapter.ChatAdapter;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.bean.ChatEntity;
import com.evdafen.app.bean.ChatReceiveInfo;
import com.evdafen.app.bean.ChatReceiveList;
import com.evdafen.app.db.ChatDao;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.ChatManager;
import com.evdafen.app.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 在线客服：发出的消息经服务器转给客服，客服的未读回复每 5 秒取一次；聊天记录存在本地库
 */
public class ServiceChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Delay in milliseconds between unread checks.
     */
    private static final long POLL_INTERVAL = 5000;

    private ListView mListView;
    private EditText mInput;
    private Button mBtnSend;
    private ChatDao mChatDao;
    private ChatAdapter mAdapter;
    /**
     * Each row is a map read by the adapter; addRow is the only method that adds to it.
     */
    private final List<HashMap<String, Object>> mRows = new ArrayList<>();
    private final Handler mHandler = new Handler();
    /**
     * Checked after each run, so the task stops rescheduling itself once polling is switched off.
     */
    private boolean mPolling;

    private final Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            loadNoReadTotal();
            // The task reposts itself; clearing mPolling ends the chain at the next run.
            if (mPolling) {
                mHandler.postDelayed(this, POLL_INTERVAL);
            }
        }
    };

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.service_chat_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        setTitleText("在线客服");
        mListView = (ListView) findViewById(R.id.lv_service_chat);
        mInput = (EditText) findViewById(R.id.et_service_chat_input);
        mBtnSend = (Button) findViewById(R.id.bt_service_chat_send);
        mAdapter = new ChatAdapter(this, mRows);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        mBtnSend.setOnClickListener(this);
    }

    @Override
    protected void requestRelativeDatas() {
        mChatDao = new ChatDao(this);
        // History is replayed in the stored order, and isComMsg decides which side each row is
        // drawn on.
        for (ChatEntity entity : mChatDao.findAll()) {
            addRow(entity.isComMsg(), entity.getText(), entity.getDate());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPolling = true;
        // The first check is posted at once instead of after a delay.
        mHandler.post(mPollTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPolling = false;
        // The pending task is removed as well as the flag cleared, so a check that is already
        // queued does not run.
        mHandler.removeCallbacks(mPollTask);
    }

    @Override
    protected void clearRequestTask() {
        mPolling = false;
        mHandler.removeCallbacks(mPollTask);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_service_chat_send) {
            sendMessage();
        }
    }

    private void sendMessage() {
        final String text = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShortToast(this, "请输入内容");
            return;
        }
        // The current time in milliseconds is sent along with the message.
        ChatManager.loadSendMessage(this, text, String.valueOf(System.currentTimeMillis()),
                new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                    @Override
                    public void httpResponseSuccess(JSONObject json) {
                        String time = now();
                        // The last argument is 0 for the user's own messages and 1 for received
                        // ones.
                        mChatDao.add(myName(), time, text, 0);
                        addRow(false, text, time);
                        // The input is cleared only on success, so the text of a failed send stays
                        // in the field for a retry.
                        mInput.setText("");
                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {
                        ToastUtils.showShortToast(ServiceChatActivity.this, errorMsg);
                    }

                    @Override
                    public void httpResponseError(String errorTip) {
                        ToastUtils.showShortToast(ServiceChatActivity.this, errorTip);
                    }
                });
    }

    private void loadNoReadTotal() {
        ChatManager.loadNoReadTotal(this, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                // A missing total reads as 0, and then nothing is fetched.
                int total = json.optInt("total");
                if (total > 0) {
                    // The unread count is passed on as the number of messages to fetch.
                    loadReceiveMessage(total);
                }
            }

            @Override
            public void httpResponseFail(String errorMsg) {
            }

            @Override
            public void httpResponseError(String errorTip) {
            }
        });
    }

    private void loadReceiveMessage(int total) {
        ChatManager.loadReceiveMessage(this, total, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray json) {
                for (ChatReceiveInfo info : new ChatReceiveList(json).getList()) {
                    mChatDao.add(info.getName(), info.getTime(), info.getMsg(), 1);
                    addRow(true, info.getMsg(), info.getTime());
                }
            }

            @Override
            public void httpResponseFail(String errorMsg) {
            }

            @Override
            public void httpResponseError(String errorTip) {
            }
        });
    }

    /** fromService: 客服发来的（左侧），否则是自己发的（右侧） */
    private void addRow(boolean fromService, String text, String time) {
        HashMap<String, Object> row = new HashMap<>();
        // Person code 2 marks a service message and 1 marks the user's own message, for the
        // adapter.
        row.put("person", fromService ? 2 : 1);
        row.put("text", text == null ? "" : text);
        row.put("time", time == null ? "" : time);
        // isShow is true for every row added here.
        row.put("isShow", true);
        mRows.add(row);
        mAdapter.notifyDataSetChanged();
        // Scrolls to the newest row after each add.
        mListView.setSelection(mRows.size() - 1);
    }

    private String myName() {
        AccountInfo info = MyApplication.getsAccountInfo();
        // Own messages are stored under the account's phone number, or under an empty name when no
        // account is held.
        return info == null ? "" : info.getPhone();
    }

    private static String now() {
        // Local time as yyyy-MM-dd HH:mm:ss, the form both stored and shown for the user's own
        // messages.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
