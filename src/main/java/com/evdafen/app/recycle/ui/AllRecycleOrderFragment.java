/*
 * Shows the member's recycle orders in a pull-to-refresh list and lets the member cancel or
 * confirm an order. A load happens on resume, on pull-down and after each successful action. It
 * fetches a JSON array, rebuilds the entity list and sets a fresh MemberRecycleOrderAdapter, whose
 * callbacks report a row position. Confirming and ordinary cancelling go through a confirmation
 * dialog and then a request by order id. Cancelling a status-3 order instead asks for a return
 * address through SelectAddressActivity, then finishes in onActivityResult with another
 * confirmation and cancelExpressOrder.
 */
package com.evdafen.app.recycle.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;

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

/**
 * 所有回收订单
 */
public class AllRecycleOrderFragment extends BaseFragment  implements OnPullRefreshListener, OnLoadMoreListener, AbsListView.OnScrollListener {

    /**
     * Request code for the address picker, checked in onActivityResult to recognise its result.
     */
    private static final int REQUEST_ADDRESS=522;

    private DirectionPullListView mListView;
    private ImageButton mTop;
    private List<RecycleOrderEntity> list;
    /**
     * Id of the order whose cancel button was tapped. cancelExpressOrder reads it later, after
     * an address has been picked and the list may have been reloaded.
     */
    private String cancelOrderId;
    @Override
    public View initRootView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.recycle_all_order,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mListView=(DirectionPullListView) view.findViewById(R.id.lv_recycle_order_all);
        mTop = (ImageButton)view.findViewById(R.id.top);
        // This fragment is the top button's listener; onClick handles the tap by scrolling back to
        // the first row.
        mTop.setOnClickListener(this);
        registener();

    }

    private void registener() {
        mListView.setOnPullRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnScrollListener(this);
        // Load-more is switched off, which is why onLoadMore can stay empty.
        mListView.setLoadMoreEnable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment comes back to the foreground, which also covers its first
        // display.
        loadOrderData(0);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.top:
                mListView.smoothScrollToPosition(0);
                break;

        }
    }

    private void loadOrderData(int type) {
        // Every call in this class passes type 0; the 1 and the type are handed to RecycleManager
        // unchanged.
        RecycleManager.loadMemberRecycleOrder(MyApplication.getInstance(), 1,type , new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray json) {
                // Each of the three outcomes first passes the list to displayRefreshStatus. A null
                // array on success then leaves the previous list and adapter on screen.
                displayRefreshStatus(mListView);
                if(json!=null){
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

    private void tranJson(JSONArray json) {
        // Builds a new list on each load. Positions held by open dialogs index into this list, so
        // they only match until the next load replaces it.
        list=new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            // optString and optInt return an empty string or 0 for a missing field instead of
            // throwing.
            JSONObject obj=json.optJSONObject(i);
            RecycleOrderEntity entity=new RecycleOrderEntity();
            entity.orderId=obj.optString("id");
            entity.orderNo=obj.optString("order_no");
            entity.createTime=obj.optString("c_time");
            entity.expressNo=obj.optString("tracking_number");
            entity.orderName=obj.optString("order_name");
            entity.money=obj.optString("money");
            entity.status=obj.optInt("status");
            entity.recycleType=obj.optInt("recycle_type");
            entity.relMoney=obj.optString("rel_money");
            list.add(entity);
        }
        // A new adapter is built for each load, so the listeners below always read the list built
        // by this same load.
        MemberRecycleOrderAdapter<RecycleOrderEntity> mAdapter=new MemberRecycleOrderAdapter<>(getActivity(),list);
        mAdapter.setCancelListener(new MemberRecycleOrderAdapter.onCancelClick() {
            @Override
            public void cancel(int status, final int position) {
                // The id is stored before the status check, but only the status-3 path reads it
                // later; the other path passes the position to cancelOrder instead.
                cancelOrderId=list.get(position).getOrderId();
                // Status 3 first shows a notice whose button leads to the address picker; any
                // other status gets a plain cancel confirmation.
                if(status==3){
                    String detail="请您填写快递地址，我们会尽快将您的手机寄回，感谢您的使用！";
                    showNoticeDialog("取消回收",detail,true);
                }else {
                    // The positive button only closes the dialog; the cancel request sits on the
                    // negative button.
                    cancelDialog=new CustomDialog.Builder(getActivity())
                            .setTitle("温馨提示")
                            .setMessage("取消订单")
                            .setPositiveButton("再想想", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelDialog.cancel();
                                }
                            })
                            .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    cancelOrder(position);
                                    cancelDialog.cancel();
                                }
                            })
                            .create();
                    cancelDialog.show();
                }

            }
        });
        mAdapter.setConfirmListener(new MemberRecycleOrderAdapter.onConfirmClick() {
            @Override
            public void confirm(final int position) {
                // Same button roles as the cancel dialog: only the negative button sends the
                // confirm request.
                cancelDialog=new CustomDialog.Builder(getActivity())
                        .setTitle("温馨提示")
                        .setMessage("确认回收")
                        .setPositiveButton("再想想", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelDialog.cancel();
                            }
                        })
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                confirmOrder(position);
                                cancelDialog.cancel();
                            }
                        })
                        .create();

                cancelDialog.show();
            }
        });
        mListView.setAdapter(mAdapter);

    }

    /**
     * Sends the express cancel for the order in cancelOrderId with the picked contact, phone and
     * address. RecycleManager takes phone before linkName, the reverse of this method's order.
     * Success shows a toast and reloads; an error or failure only shows a toast.
     */
    public void cancelExpressOrder(String linkName,String phone,String address){
        // Uses the order id saved by the cancel click, which a list reload in between leaves as it is.
        String orderId=cancelOrderId;
        RecycleManager.cancelExpressRecycleOrder(getActivity(),phone,linkName,orderId,address, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                ToastUtils.showShortToast(getActivity(),"操作成功");
                loadOrderData(0);
            }
            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(getActivity(),errorTip);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(getActivity(),errorMsg);
            }
        });

    }
    /**
     * Looks the order up by position in the current list and asks the server to cancel it. Only a
     * success reloads the list; an error or failure just shows the message.
     */
    public void cancelOrder(int position){
        String orderId=list.get(position).getOrderId();
        RecycleManager.cancelRecycleOrder(getActivity(), orderId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                loadOrderData(0);
                ToastUtils.showShortToast(getActivity(),"操作成功");
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(getActivity(),errorTip);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(getActivity(),errorMsg);
            }
        });

    }

    public void confirmOrder(int position){
        // Same lookup by position as cancelOrder; on success the reply's rel_money is shown and
        // the list is reloaded.
        String orderId=list.get(position).getOrderId();
        RecycleManager.confirmRecycleOrder(getActivity(), orderId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                // optDouble gives NaN when rel_money is missing, and the message then shows "NaN";
                // a value of 12.5 appears as "12.5".
                Double relMoney=json.optDouble("rel_money");
                String msg="本次订单的"+relMoney.toString()+"积分，已存入您的钱包，请自行安排使用！";
                // Passing false gives a notice with a single button and no address step.
                showNoticeDialog("操作成功",msg,false);
                loadOrderData(0);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(getActivity(),errorTip);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(getActivity(),errorMsg);
            }
        });
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Hands the first visible row and the top button to displayTopController on every scroll
        // event.
        displayTopController(view, firstVisibleItem, mTop);
    }

    @Override
    public void onLoadMore(AbsListView pullRefreshView) {

    }

    @Override
    public void onPullDownRefresh(AbsListView pullRefreshView) {
        // A pull-down reloads the same data as onResume.
        loadOrderData(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with REQUEST_ADDRESS is handled, and data is then expected to
        // carry an AddressInfo under "selectAddress".
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode==REQUEST_ADDRESS){
                AddressInfo bean= (AddressInfo) data.getSerializableExtra("selectAddress");
                final String linkName=bean.getLinkMan();
                final String phone=bean.getPhone();
                final String address=bean.getAddress();
                // The picked values are held in finals so the confirm button can pass them to
                // cancelExpressOrder. Choosing the other button sends nothing and leaves
                // cancelOrderId as it was.
                cancelDialog=new CustomDialog.Builder(getActivity())
                        .setTitle("温馨提示")
                        .setMessage("取消回收")
                        .setPositiveButton("再想想", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelDialog.cancel();
                            }
                        })
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                cancelExpressOrder(linkName,phone,address);
                                cancelDialog.cancel();

                            }
                        })
                        .create();
                cancelDialog.show();
            }
        }
    }
    /**
     * Shared by every confirmation dialog in this class, and each new dialog overwrites it. The
     * button handlers close whichever dialog the field holds when they are clicked.
     */
    private CustomDialog cancelDialog=null;
    /**
     * With flag true, the notice gets an address button that starts SelectAddressActivity through
     * the hosting activity with REQUEST_ADDRESS, plus a cancel button. With flag false it has one
     * plain button.
     */
    private void showNoticeDialog(String title, String resString, boolean flag) {
        MaterialDialog materialDialog = new MaterialDialog(getActivity());
        materialDialog.setMessage(resString);
        materialDialog.setTitle(title);
        if(flag){
            materialDialog.setPositiveButton(R.string.account_confirm_tip, new MaterialDialog.OnClickListener() {

                @Override
                public void onClick(MaterialDialog materialDialog) {
                    materialDialog.dismiss();
                    getActivity().startActivityForResult(new Intent(getActivity(), SelectAddressActivity.class),REQUEST_ADDRESS);
                }
            });
            materialDialog.setNegativeButton("取消", null);
        }else{
            materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
        }
        materialDialog.show();
    }

}
