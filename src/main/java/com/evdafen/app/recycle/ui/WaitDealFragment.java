/*
 * Shows the member's recycle orders of type 1 in a pull-to-refresh list and lets the user cancel
 * them. loadOrderData runs each time the fragment becomes visible or the list is pulled down. On
 * success tranJson rebuilds list and binds a new adapter. A cancel tap opens a confirmation
 * dialog, and cancelOrder then sends the order id and reloads the list.
 */
package com.evdafen.app.recycle.ui;

import android.content.DialogInterface;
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
import com.evdafen.app.ui.dialog.CustomDialog;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.ui.listview.OnLoadMoreListener;
import com.evdafen.app.ui.listview.OnPullRefreshListener;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaitDealFragment extends BaseFragment implements OnPullRefreshListener, OnLoadMoreListener, AbsListView.OnScrollListener {

    private DirectionPullListView mListView;
    /**
     * Rebuilt on every successful load. cancelOrder indexes it with the position the current
     * adapter reported.
     */
    private List<RecycleOrderEntity> list;

    @Override
    public View initRootView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.recycle_all_order, null);

        initView(view);
        return view;
    }

    private void initView(View view) {
        mListView = (DirectionPullListView) view.findViewById(R.id.lv_recycle_order_all);

        registener();
    }

    private void registener() {
        mListView.setOnPullRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnScrollListener(this);
        // Paging is off, so onLoadMore does nothing and only a refresh or a visibility change
        // fetches data.
        mListView.setLoadMoreEnable(false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loads type 1 each time the page turns visible, so returning to it always refreshes.
        if (isVisibleToUser) {
            // 可见时加载数据
            loadOrderData(1);
        }

    }

    private void loadOrderData(int type) {

        // displayRefreshStatus runs first in all three outcomes, so the refresh state is handed
        // back before any toast.
        RecycleManager.loadMemberRecycleOrder(MyApplication.getInstance(), 1, type, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

            @Override
            public void httpResponseSuccess(JSONArray json) {
                displayRefreshStatus(mListView);
                if (json != null) {
                    // A null array leaves the old list and adapter in place.
                    tranJson(json);
                }
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                displayRefreshStatus(mListView);

                ToastUtils.showShortToast(getActivity(), errorMsg);

            }

            @Override
            public void httpResponseError(String errorTip) {
                displayRefreshStatus(mListView);
                ToastUtils.showShortToast(getActivity(), errorTip);
            }
        });
    }

    private void tranJson(JSONArray json) {

        // Absent keys default through org.json: a missing "money" gives "" and a missing
        // "recycle_type" gives 0.
        list = new ArrayList<RecycleOrderEntity>();
        for (int i = 0; i < json.length(); i++) {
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

        MemberRecycleOrderAdapter<RecycleOrderEntity> mAdapter = new MemberRecycleOrderAdapter<RecycleOrderEntity>(getActivity(), list);

        // Only a cancel listener is set here. No confirm handler is registered on this page's
        // adapter.
        mAdapter.setCancelListener(new MemberRecycleOrderAdapter.onCancelClick() {

            @Override
            public void cancel(int status, final int position) {

                // The listeners read the cancelDialog field when clicked. The positive button only
                // closes the dialog. The negative one calls cancelOrder with the tapped position
                // and then closes.
                cancelDialog = new CustomDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("取消订单").setPositiveButton("再想想", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDialog.cancel();
                    }
                }).setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        cancelOrder(position);
                        cancelDialog.cancel();
                    }
                }).create();
                cancelDialog.show();

            }

        });
        mListView.setAdapter(mAdapter);
    }

    private CustomDialog cancelDialog = null;

    public void cancelOrder(int position) {
        // The position comes from the current adapter and indexes the list that was bound with it.
        String orderId = list.get(position).getOrderId();
        RecycleManager.cancelRecycleOrder(getActivity(), orderId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

            @Override
            public void httpResponseSuccess(JSONObject json) {
                ToastUtils.showShortToast(getActivity(), "操作成功");
                // On success the list is reloaded with type 1. Errors only show a toast and leave
                // the list as it is.
                loadOrderData(1);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(getActivity(), errorTip);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(getActivity(), errorMsg);
            }
        });
    }

    /**
     * The message comes first and the title second, and the dialog has a single confirm button
     * with no listener.
     */
    private void showNoticeDialog(String resString, String title) {
        final MaterialDialog materialDialog = new MaterialDialog(getActivity());
        materialDialog.setMessage(resString);
        materialDialog.setTitle(title);
        materialDialog.setPositiveButton(R.string.account_confirm_tip, null);

        materialDialog.show();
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
        // A pull-down refresh runs the same type-1 request as a visibility change.
        loadOrderData(1);
    }

}
