/*
 * Lists the member's recycle orders of type 4 in a pull-to-refresh list, fetched from
 * RecycleManager each time the fragment becomes visible and each time the user pulls down. Each
 * successful response is turned into RecycleOrderEntity rows and bound through a newly created
 * MemberRecycleOrderAdapter, which replaces the previous one. Load-more is switched off, so the
 * list holds only what a single request returns.
 */
package com.evdafen.app.recycle.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.recycle.Entity.RecycleOrderEntity;
import com.evdafen.app.recycle.adapter.MemberRecycleOrderAdapter;
import com.evdafen.app.ui.avtivity.BaseFragment;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.ui.listview.OnLoadMoreListener;
import com.evdafen.app.ui.listview.OnPullRefreshListener;
import com.evdafen.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompleteFragment extends BaseFragment implements OnPullRefreshListener,OnLoadMoreListener,AbsListView.OnScrollListener{

    private DirectionPullListView mListView;
    @Override
    public View initRootView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.recycle_all_order, null);
        initView(view);
        return view;
    }
    private void initView(View view) {
        mListView = (DirectionPullListView)view.findViewById(R.id.lv_recycle_order_all);
        registener();
    }
    private void registener(){
        mListView.setOnPullRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnScrollListener(this);
        // With load-more off, refresh is the only path that reloads the list, which is why
        // onLoadMore is empty.
        mListView.setLoadMoreEnable(false);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadOrderData(4);
        }
    }
    @Override
    public void onClick(View v) {
    }
    private void loadOrderData(int type){
        // The request uses the application context from MyApplication, while toasts and the
        // adapter use getActivity().
        RecycleManager.loadMemberRecycleOrder(MyApplication.getInstance(),1,type, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray json) {
                // Every callback path calls displayRefreshStatus first, so the refresh indicator
                // is reset whether the request succeeds, fails or errors.
                displayRefreshStatus(mListView);
                // A null array leaves the current adapter and rows as they are; any non-null
                // array, even an empty one, replaces them.
                if (json != null) {
                    tranJson(json);
                }
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                displayRefreshStatus(mListView);
                ToastUtils.showShortToast(getActivity(),errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                displayRefreshStatus(mListView);
                ToastUtils.showShortToast(getActivity(),errorTip);
            }
        });
    }
    /**
     * Maps each JSON object to a RecycleOrderEntity; through optString and optInt, missing string
     * fields become empty strings and missing int fields become 0.
     */
    private void tranJson(JSONArray json){
        List<RecycleOrderEntity> list = new ArrayList<>();
        for(int i=0;i<json.length();i++){
            JSONObject obj = json.optJSONObject(i);
            RecycleOrderEntity entity = new RecycleOrderEntity();
            entity.orderId = obj.optString("id");
            entity.orderNo = obj.optString("order_no");
            entity.createTime = obj.optString("c_time");
            entity.expressNo = obj.optString("tracking_number");
            entity.orderName = obj.optString("order_name");
            entity.money = obj.optString("money");
            entity.status = obj.optInt("status");
            entity.recycleType = obj.optInt("recycle_type");
            entity.relMoney = obj.optString("rel_money");
            list.add(entity);
        }

        // A new adapter is created for each response instead of updating an existing one.
        MemberRecycleOrderAdapter<RecycleOrderEntity> mAdapter = new MemberRecycleOrderAdapter<RecycleOrderEntity>(getActivity(),list);
        mListView.setAdapter(mAdapter);
    }
    /**
     * Scroll callbacks are registered in registener but do nothing.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
    @Override
    public void onLoadMore(AbsListView pullRefreshView) {

    }
    /**
     * Pull-down runs the same type-4 request that becoming visible does.
     */
    @Override
    public void onPullDownRefresh(AbsListView pullRefreshView) {
        loadOrderData(4);
    }
}
