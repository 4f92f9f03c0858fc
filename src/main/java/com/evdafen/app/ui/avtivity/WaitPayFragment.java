/*
 * Lists the orders of type 1 each time this tab becomes visible and offers cancel, pay and chat
 * actions on each one. initView creates and registers the WeChat API object that weiXinPay uses,
 * so it must run before any payment. Cancelling asks for confirmation in a CustomDialog, deletes
 * the order through OrderManager and reloads the list. Paying fetches the payment parameters
 * through CommonManager, copies them into a PayReq and sends it through that API.
 */
package com.evdafen.app.ui.avtivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evdafen.app.Contants;
import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.adapter.MyOrderAdapter;
import com.evdafen.app.bean.OrderList;
import com.evdafen.app.bean.OrderListItem;
import com.evdafen.app.bean.WechatPayBean;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.CommonManager;
import com.evdafen.app.manager.OrderManager;
import com.evdafen.app.ui.dialog.CustomDialog;
import com.evdafen.app.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaitPayFragment extends BaseFragment {

	private ListView mListView;
	private IWXAPI api;
	/**
	 * Held in a field so the button listeners built with the dialog can close it; each cancel tap
	 * replaces it with a new dialog.
	 */
	private CustomDialog cancelDialog=null;

	@Override
	public View initRootView(LayoutInflater paramLayoutInflater) {
		View view = paramLayoutInflater.inflate(R.layout.my_order_wait_pay,
				null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.lv_my_order_wait_pay);
		// The API is created and registered under Contants.APP_ID, and weiXinPay later puts the
		// same id in every PayReq.
		api = WXAPIFactory.createWXAPI(getActivity(), Contants.APP_ID);
		api.registerApp(Contants.APP_ID);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs after super, so the hint equals isVisibleToUser and a reload happens on every
		// switch to visible.
		if (getUserVisibleHint()) {
				loadOrderData(1);
		}
	}
	
	@Override
	public void onClick(View v) {
	}
	
	private void loadOrderData(int type) {
		// A null array leaves the current adapter in place; otherwise a new adapter replaces the
		// old one.
		OrderManager.loadOrderList(MyApplication.getInstance(), type, 1, 
			new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

			@Override
			public void httpResponseSuccess(JSONArray json) {
				if (json!=null) {
					OrderList list = new OrderList(json);
					List<OrderListItem> mDatas = list.getList();
					MyOrderAdapter<OrderListItem> mAdapter = new MyOrderAdapter<OrderListItem>(getActivity(), mDatas);
					mAdapter.setListener(new MyOrderAdapter.OrderCallBack() {
						
						@Override
						public void twoButton(final String orderId, String orderNo, Integer isOrder) {
							// The button labelled 取消 is set as the positive button and only closes
							// the dialog; the one labelled 确定 is set as the negative button and is
							// the one that cancels the order.
							cancelDialog = new CustomDialog.Builder(getActivity())
	           			                        .setTitle("温馨提示")
	           			                        .setMessage("确定取消订单")
	           			                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
	           										public void onClick(DialogInterface dialog, int which) {
	           											// cancelDialog is assigned before show(), so it is
	           											// non-null by the time either button is clicked.
	           											cancelDialog.cancel();
	           										}
	           			                         })
	           			                         .setNegativeButton("确定", new DialogInterface.OnClickListener() {
	           										public void onClick(DialogInterface dialog, int whichButton) {
	           											// The request is started before the dialog closes;
	           											// its result arrives later through cancelOrder's
	           											// callback.
	           											cancelOrder(orderId);
	           											cancelDialog.cancel();
	           										}
	           			                          }).create();
	           			     cancelDialog.show();
						}
						
						@Override
						public void threeButton(String orderNo, Integer isOrder) {
							// Payment starts at once with the order number; the arguments 1 and 1
							// are passed to loadWeixinPay as they stand.
							weiXinPay(orderNo);
						}
						
						@Override
						public void oneButton(Integer isOrder) {
							startActivity(new Intent(getActivity(), ServiceChatActivity.class));
						}
					});
					mListView.setAdapter(mAdapter);
				}
			}
			
			@Override
			public void httpResponseFail(String errorMsg) {
				ToastUtils.showShortToast(getActivity(), errorMsg);
			}
			
			@Override
			public void httpResponseError(String errorTip) {
				ToastUtils.showShortToast(getActivity(), errorTip);
			}
		});
	}
	
	/**
	 * Uses the same delete call as an order deletion. On success it shows a toast and reloads type
	 * 1, so the cancelled order's entry reflects the server's updated list.
	 */
	private void cancelOrder(String orderId){
	   OrderManager.loadDeleteOrder(getActivity(), orderId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
				
			@Override
			public void httpResponseSuccess(JSONObject json) {
				ToastUtils.showShortToast(getActivity(), "删除成功");
				loadOrderData(1);
			}
				
			@Override
			public void httpResponseFail(String errorMsg) {
				ToastUtils.showShortToast(getActivity(), errorMsg);
			}
				
			@Override
			public void httpResponseError(String errorTip) {
				ToastUtils.showShortToast(getActivity(), errorTip);
			}
        });
	}
	
	private void weiXinPay(String orderNo){
		CommonManager.loadWeixinPay(getActivity(), orderNo, 1, 1, 
				new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
			
			@Override
			public void httpResponseSuccess(JSONObject json) {
				if (json!=null) {
					// Each PayReq field comes from the server's response except appId. Timestamp
					// is turned into a string because PayReq takes text.
					WechatPayBean result = new WechatPayBean(json);
					 PayReq request = new PayReq();
					 request.appId = Contants.APP_ID;
					 request.partnerId = result.getPartnerId();
					 request.prepayId= result.getPrepayId();
					 request.packageValue = result.getSignType();
					 request.nonceStr= result.getNonceStr();
					 request.timeStamp= result.getTimeStamp().toString();
					 request.sign= result.getSign();
					 // Hands the request to the WeChat app through the API registered in initView;
					 // nothing in this fragment handles the payment result.
					 api.sendReq(request);
				}
			}
			
			@Override
			public void httpResponseFail(String errorMsg) {
				ToastUtils.showShortToast(getActivity(), errorMsg);
			}
			
			@Override
			public void httpResponseError(String errorTip) {
				ToastUtils.showShortToast(getActivity(), errorTip);
			}
		});
	}

	 /**
	  * Declares a one-method callback, reset(), nested in this fragment.
	  */
	 public interface resetViewPage {
	    	void reset();
	    }

}
