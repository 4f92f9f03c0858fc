/*
 * Shows one page of system messages fetched by MessageManager in a list, and opens a message's URL
 * in MessageDetailActivity when its row is tapped. mDatas is filled by the fetch callback and read
 * by the click listener, so taps can only reach it once the adapter has been set from that same
 * list.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evdafen.app.R;
import com.evdafen.app.adapter.RouteAdapter;
import com.evdafen.app.bean.MessageInfo;
import com.evdafen.app.bean.MessageList;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.MessageManager;
import com.evdafen.app.util.ToastUtils;

import java.util.List;

import org.json.JSONArray;

/**
 * @描述: 系统消息
 */
public class SystemMessageActivity extends BaseActivity {
    private ListView mListView;
    /**
     * Assigned only in the fetch success callback; it stays null until then and if the parsed list
     * is null.
     */
    private List<MessageInfo> mDatas;
    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.system_message_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mListView = (ListView)findViewById(R.id.lv_system_message);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from, so it matches the row
                // that was tapped.
                String url = mDatas.get(position).getUrl();
                Intent intent = new Intent(SystemMessageActivity.this,MessageDetailActivity.class);
                // The detail screen receives the URL under the "msgUrl" extra key.
                intent.putExtra("msgUrl",url);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("系统消息");
        // A single request with fixed arguments 1 and 2; nothing here loads more pages.
        MessageManager.loadMessageListByPage(this,1,2,new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray json) {
                MessageList dataList = new MessageList(json);
                mDatas = dataList.getList();
                // A null list leaves the ListView with no adapter, so it stays empty with no
                // message to the user.
                if (mDatas!=null) {
                    RouteAdapter<MessageInfo> adapter = new RouteAdapter<MessageInfo>(SystemMessageActivity.this, mDatas);
                    mListView.setAdapter(adapter);
                }
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(SystemMessageActivity.this,errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(SystemMessageActivity.this,errorTip);
            }
        });

    }
}
