/*
 * Shows the user's recycle orders in a pull-to-refresh list. loadData fetches the list through
 * RecycleManager.loadRecycleList, converts it with transData into RecycleOrderBean items and
 * installs a fresh RecycleOrderAdapter. It runs from requestRelativeDatas, from every onResume and
 * on each pull-down. Loading more is switched off, so the scroll and load-more callbacks stay
 * empty.
 */
package com.evdafen.app.recycle.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.recycle.Entity.RecycleOrderBean;
import com.evdafen.app.recycle.adapter.RecycleOrderAdapter;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.ui.listview.OnLoadMoreListener;
import com.evdafen.app.ui.listview.OnPullRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回收订单
 */
public class RecycleOrderActivity extends BaseActivity implements OnPullRefreshListener, OnLoadMoreListener, AbsListView.OnScrollListener {
    private DirectionPullListView mPullRefreshListView;


    @Override
    protected int getCurrentLayoutId() {
        return R.layout.recycle_order_layout;
    }

    @Override
    protected void requestRelativeDatas() {
        loadData();
    }

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        setTitleText("回收订单");
        // When the istrue extra is 1, the title bar's right text becomes a withdraw entry that
        // opens WithdrawDepositBalanceActivity. Any other value, including a missing extra, which
        // defaults to 0, leaves that text untouched.
        int istrue = getIntent().getIntExtra("istrue", 0);

        mPullRefreshListView = (DirectionPullListView) findViewById(R.id.listview);
        if (istrue == 1) {
            mRightText = (TextView) findViewById(R.id.common_title_right_tv);
            mRightText.setText("提现");
            mRightText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(RecycleOrderActivity.this, WithdrawDepositBalanceActivity.class));
                }
            });
        }
        registener();
    }


    /**
     * 注册侦听
     */
    private void registener() {
        mPullRefreshListView.setOnPullRefreshListener(this);
        mPullRefreshListView.setOnLoadMoreListener(this);
        mPullRefreshListView.setOnScrollListener(this);
        // With load-more disabled, every load returns the whole list in one response.
        mPullRefreshListView.setLoadMoreEnable(false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }


    /**
     * Maps each JSON entry to a bean field by field. optString gives "" for a missing key, so
     * absent fields show as empty text. Each entry must be a JSON object, because optJSONObject
     * returns null otherwise and the next call fails. An empty array yields an empty list.
     */
    public List<RecycleOrderBean> transData(JSONArray jsonArray) {
        List<RecycleOrderBean> list = new ArrayList<RecycleOrderBean>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            RecycleOrderBean bean = new RecycleOrderBean();
            // The keys accout and to_accout are read exactly as spelled, so they must match the
            // server's field names.
            bean.recycleType = item.optString("recycle_type");
            bean.money = item.optString("money");
            bean.account = item.optString("accout");
            bean.createTime = item.optString("c_time");
            bean.payType = item.optString("pay_type");
            bean.toAccount = item.optString("to_accout");
            bean.phoneModel = item.optString("phone_model");
            list.add(bean);
        }
        return list;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    @Override
    public void onLoadMore(AbsListView pullRefreshView) {

    }


    @Override
    public void onPullDownRefresh(AbsListView pullRefreshView) {
        loadData();
    }

    /**
     * All three outcomes call displayRefreshStatus first, so the list's refresh state is handled
     * whether or not data arrived. Each success builds a new adapter rather than updating the old
     * one, so the rows shown always match the latest response exactly.
     */
    public void loadData() {
        RecycleManager.loadRecycleList(this, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray json) {
                displayRefreshStatus(mPullRefreshListView);
                List<RecycleOrderBean> list = transData(json);
                RecycleOrderAdapter mAdapter = new RecycleOrderAdapter(RecycleOrderActivity.this, list);
                mPullRefreshListView.setAdapter(mAdapter);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                displayRefreshStatus(mPullRefreshListView);
            }

            @Override
            public void httpResponseError(String errorTip) {
                displayRefreshStatus(mPullRefreshListView);
            }
        });
    }
}
