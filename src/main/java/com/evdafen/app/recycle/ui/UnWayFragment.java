/*
 * Shows the member's recycle orders of type 2 in a pull-to-refresh list and lets the user confirm
 * or cancel each one. Each time the fragment becomes visible, or the list is pulled down,
 * loadOrderData fetches the orders; tranJson turns the JSON into entities and binds a new adapter.
 * A confirm tap asks for confirmation and then calls confirmOrder. A cancel tap first sends the
 * user to SelectAddressActivity, and onActivityResult then asks for confirmation before
 * cancelOrder sends the chosen address. positionNum carries the tapped row across that round trip.
 */
package com.evdafen.app.recycle.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AddressInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.recycle.Entity.RecycleOrderEntity;
import com.evdafen.app.recycle.adapter.MemberRecycleOrderAdapter;
import com.evdafen.app.ui.avtivity.BaseFragment;
import com.evdafen.app.ui.avtivity.SelectAddressActivity;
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

public class UnWayFragment extends BaseFragment implements OnPullRefreshListener, OnLoadMoreListener, AbsListView.OnScrollListener {

    private DirectionPullListView mListView;
    /**
     * Replaced whole on every successful load, so the adapter positions used by confirmOrder and
     * cancelOrder index the entries from the latest response.
     */
    private List<RecycleOrderEntity> list;
    /**
     * Set when a cancel is tapped and read by cancelOrder only after the address screen returns,
     * so it must still point at the same row of list by then.
     */
    private int positionNum;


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
        // Paging is switched off, so only a pull-down refresh or a visibility change reloads the
        // list.
        mListView.setLoadMoreEnable(false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A new request is sent every time the fragment turns visible, not just the first time, so
        // switching back to this page always refreshes it.
        if (isVisibleToUser) {
            // 可见时加载数据
            loadOrderData(2);
        }

    }

    private void loadOrderData(int type) {

        // The 1 and the type are the same on every call from this class. displayRefreshStatus runs
        // first in all three outcomes, so the list's refresh state is handed back whether the
        // request worked or not.
        RecycleManager.loadMemberRecycleOrder(MyApplication.getInstance(), 1, type, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

            @Override
            public void httpResponseSuccess(JSONArray json) {
                displayRefreshStatus(mListView);
                // A null array keeps the previous list and adapter on screen.
                if (json != null) {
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

        // Missing keys fall back to org.json defaults: {"id":"7","status":3} gives orderId "7",
        // orderNo "" and status 3, and recycleType becomes 0.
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

        // A new adapter is built for each load and bound to this exact list, so the row positions
        // it reports match list.
        MemberRecycleOrderAdapter<RecycleOrderEntity> mAdapter = new MemberRecycleOrderAdapter<RecycleOrderEntity>(getActivity(), list);
        mAdapter.setConfirmListener(new MemberRecycleOrderAdapter.onConfirmClick() {

            @Override
            public void confirm(final int position) {

                // The button listeners read the cancelDialog field when they are clicked, not when
                // they are built, so they close whichever dialog the field holds at that moment.
                // The positive button only closes the dialog. The negative one calls confirmOrder
                // with the tapped position and then closes.
                cancelDialog = new CustomDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("确认回收").setPositiveButton("再想想", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDialog.cancel();
                    }
                }).setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        confirmOrder(position);
                        cancelDialog.cancel();
                    }
                }).create();
                cancelDialog.show();

            }

        });
        mAdapter.setCancelListener(new MemberRecycleOrderAdapter.onCancelClick() {

            @Override
            public void cancel(int status, int position) {

                String detail = "请您填写快递地址，我们会尽快将您的手机寄回，感谢您的使用！";
                // Tapping cancel does not call the server yet. The notice dialog, with flag true,
                // leads to the address picker, and the row is saved in positionNum for
                // onActivityResult. The status argument is not used.
                showNoticeDialog("取消回收", detail, true);
                positionNum = position;

            }
        });

        mListView.setAdapter(mAdapter);
    }

    private CustomDialog cancelDialog = null;
    /**
     * Same value as the literal 521 that showNoticeDialog passes when it starts the address
     * picker, so the result arrives under this case.
     */
    private static final int REQUEST_ADDRESS = 521;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results that are not OK, and request codes other than REQUEST_ADDRESS, are ignored with
        // no dialog.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADDRESS:
                    // The address comes from the "selectAddress" extra. Its fields are copied into
                    // final locals so the confirm button's listener can send them later.
                    AddressInfo bean = (AddressInfo) data.getSerializableExtra("selectAddress");

                    final String linkName = bean.getLinkMan();
                    final String phone = bean.getPhone();
                    final String address = bean.getAddress();

                    cancelDialog = new CustomDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("取消回收").setPositiveButton("再想想", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDialog.cancel();
                        }
                    }).setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            cancelOrder(linkName, phone, address);
                            cancelDialog.cancel();
                        }
                    }).create();
                    cancelDialog.show();

                    break;
            }
        }
    }

    public void cancelOrder(final String linkName, final String phone, final String address) {
        // Uses the row saved in positionNum, looked up in whatever list the latest load produced.
        String orderId = list.get(positionNum).getOrderId();
        RecycleManager.cancelExpressRecycleOrder(getActivity(), phone, linkName, orderId, address, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

            @Override
            public void httpResponseSuccess(JSONObject json) {
                ToastUtils.showShortToast(getActivity(), "操作成功");
                // On success the list is reloaded with the same type so the cancelled order shows
                // its new state. Failures only show a toast and leave the list as it is.
                loadOrderData(2);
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

    public void confirmOrder(int position) {
        String orderId = list.get(position).getOrderId();

        RecycleManager.confirmRecycleOrder(getActivity(), orderId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

            @Override
            public void httpResponseSuccess(JSONObject json) {

                // optDouble gives NaN when the key is missing. A value of 12.5 appears as "12.5",
                // and 30 appears as "30.0" because Double.toString is used.
                Double relMoney = json.optDouble("rel_money");
                String msg = "本次订单的" + relMoney.toString() + "积分，已存入您的钱包，请自行安排使用";
                showNoticeDialog("操作成功", msg, false);
                loadOrderData(2);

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

    private void showNoticeDialog(String title, String resString, boolean flag) {
        final MaterialDialog materialDialog = new MaterialDialog(getActivity());
        materialDialog.setMessage(resString);
        materialDialog.setTitle(title);
        // With flag true, the confirm button opens the address picker and a cancel button is
        // added. With flag false there is only a confirm button, which has a null listener.
        if (flag) {
            materialDialog.setPositiveButton(R.string.account_confirm_tip, new MaterialDialog.OnClickListener() {

                @Override
                public void onClick(MaterialDialog materialDialog) {
                    materialDialog.dismiss();
                    // The picker is started through the hosting activity with 521, which is
                    // REQUEST_ADDRESS.
                    getActivity().startActivityForResult(new Intent(getActivity(), SelectAddressActivity.class), 521);
                }
            });
            materialDialog.setNegativeButton("取消", null);
        } else {
            materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
        }

        materialDialog.show();
    }

    @Override
    public void onPullDownRefresh(AbsListView pullRefreshView) {
        // A pull-down refresh runs the same type-2 request as a visibility change.
        loadOrderData(2);
    }

    @Override
    public void onLoadMore(AbsListView pullRefreshView) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


}
