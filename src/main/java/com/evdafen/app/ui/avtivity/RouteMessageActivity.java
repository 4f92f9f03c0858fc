/*
 * Lists shipping messages fetched from MessageManager and shows them through RouteAdapter. Tapping
 * a row opens MessageDetailActivity, passing that message's URL as "msgUrl". mDatas links the two
 * parts: the load callback fills it and the click listener reads from it.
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

public class RouteMessageActivity extends BaseActivity {

    private ListView mListView;

    /**
     * Null until a successful load; the adapter is built from this same list, so list positions
     * match its indexes.
     */
    private List<MessageInfo> mDatas;

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.route_message_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mListView = (ListView) findViewById(R.id.lv_route_message);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDatas directly because the adapter shows this list in order.
                String url = mDatas.get(position).getUrl();
                Intent intent = new Intent(RouteMessageActivity.this,MessageDetailActivity.class);
                intent.putExtra("msgUrl",url);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("物流消息");
        // Only one request is made, using the two values 1 as they stand, so no further pages are
        // loaded here.
        MessageManager.loadMessageListByPage(this, 1, 1,
                new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

                    @Override
                    public void httpResponseSuccess(JSONArray json) {
                        //成功
                        MessageList dataList = new MessageList(json);
                        mDatas = dataList.getList();
                        // If parsing yields no list, no adapter is set and the list stays empty.
                        if (mDatas != null) {
                            RouteAdapter<MessageInfo> adapter = new RouteAdapter<MessageInfo>(
                                    RouteMessageActivity.this, mDatas);
                            mListView.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {
                        //失败
                        ToastUtils.showShortToast(RouteMessageActivity.this, errorMsg);
                    }

                    @Override
                    public void httpResponseError(String errorTip) {
                        //错误
                        ToastUtils.showShortToast(RouteMessageActivity.this, errorTip);
                    }
                });
    }
}
