/*
 * Shows the user's orders in a list and turns each row's buttons into actions. loadOrderData
 * fetches the list, replaces mDatas and builds a new MyOrderAdapter. It wires that adapter's
 * button callbacks, which branch on the row status to cancel, pay, confirm receipt, show the route
 * or open the service chat. Cancelling and confirming each call the server and, on success, call
 * loadOrderData(0) again so the list reflects the change. Payment asks the server for signed
 * parameters and hands them to the WeChat API registered in initView, and network failures are
 * shown as short toasts.
 */
package com.evdafen.app.ui.avtivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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

public class AllOrderFragment extends BaseFragment {
	private ListView mListView;
	private MyOrderAdapter<OrderListItem> mAdapter;
	private List<OrderListItem> mDatas;
	/**
	 * Holds the confirm dialog for the latest cancel request; its button listeners read this field
	 * when clicked, so create() must assign it before show() is called.
	 */
	private CustomDialog cancelDialog = null;
	// IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

	@Override
	public View initRootView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.my_order_all, null);
		initView(view);
		return view;
	}

	private void initView(View view){

		mListView = (ListView) view.findViewById(R.id.lv_my_order_all);
		// The list request is sent before the WeChat API is created; api is only read by
		// weiXinPay, which runs from a row button that exists only after data has arrived.
		loadOrderData(0 );
		
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(getActivity(), Contants.APP_ID);
		
		// 将该app注册到微信
        api.registerApp(Contants.APP_ID);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
				// The position indexes mDatas directly, which matches the adapter because both are
				// replaced together on each successful load.
				String orderId =  mDatas.get(position).getId();
				intent.putExtra("orderId", orderId);
				startActivity(intent);
				
			}
		});
	}
	
	@Override
	public void onClick(View view) {
	}
	
	private void loadOrderData(int status){
		// Requests page 1 of orders for the given status code, and every caller here passes 0.
		// Each success builds a fresh adapter instead of updating the old one.
		OrderManager.loadOrderList(MyApplication.getInstance(), status, 1, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
			@Override
			public void httpResponseSuccess(JSONArray json) {
				// A null body leaves the current list and adapter in place.
				if(json!=null){
					OrderList orderList = new OrderList(json);
					mDatas = orderList.getList();
					mAdapter = new MyOrderAdapter<OrderListItem>(getActivity(),mDatas);
					mAdapter.setListener(new MyOrderAdapter.OrderCallBack() {
						
						@Override
						public void twoButton(final String orderId, final String orderNo, Integer status) {
							// Status 1 asks for confirmation before cancelling, 3 opens the route
							// screen for the order number, and 4 opens the service chat; any other
							// status does nothing.
							if(status == 1){
								//取消订单
								cancelDialog = new CustomDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("确定取消订单")
										.setPositiveButton("取消", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												cancelDialog.cancel();
											}
										}).setNegativeButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int whichButton) {
												cancelOrder(orderId);
												cancelDialog.cancel();
											}
										}).create();
								cancelDialog.show();
							}else if(status == 3){
								//查看物流信息
								Intent intent = new Intent(getActivity(), RouteInfoActivity.class);
								intent.putExtra("orderNo", orderNo);
								startActivity(intent);
								
							}else if(status == 4){
								//联系客服
								startActivity(new Intent(getActivity(),ServiceChatActivity.class));
							}
						}
						
						@Override
						public void threeButton(String orderNo, Integer status) {
							// Status 1 starts WeChat payment, 2 and 5 open the service chat, and 3
							// confirms receipt; other statuses do nothing.
							if(status == 1){
								//微信支付
								weiXinPay(orderNo);	
							}else if(status == 2){
								//联系客服
								startActivity(new Intent(getActivity(),ServiceChatActivity.class));
								
							}else if(status == 3){
								//确认收货
								confirmGoods(orderNo);
								
							}else if(status == 5){
								//联系客服
								startActivity(new Intent(getActivity(),ServiceChatActivity.class));
								
							}
						}
						
						@Override
						public void oneButton(Integer status) {
							// 联系客服
							startActivity(new Intent(getActivity(),ServiceChatActivity.class));
					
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
	
	
	private void confirmGoods(String orderId){
		// threeButton passes the order number here; on success the response body is ignored and
		// the list is reloaded with status 0.
		OrderManager.loadConfirmGoods(getActivity(), orderId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
			@Override
			public void httpResponseSuccess(JSONObject json) {
				loadOrderData(0);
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
	
	private void cancelOrder(String orderId){
		// Only a successful response toasts and reloads, so failures leave the list as it was.
		OrderManager.loadDeleteOrder(getActivity(), orderId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
			@Override
			public void httpResponseSuccess(JSONObject json) {
				  ToastUtils.showShortToast(getActivity(), "取消成功");
				  loadOrderData(0);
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
		// Requests signed payment parameters for the order, copies them into a PayReq carrying the
		// same app id used to register api, and sendReq hands it to the WeChat app. A null body
		// sends nothing.
		CommonManager.loadWeixinPay(getActivity(), orderNo, 1, 1, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
			@Override
			public void httpResponseSuccess(JSONObject json) {
				if(json!=null){
					WechatPayBean result = new WechatPayBean(json);
					PayReq req = new PayReq();
					req.appId = Contants.APP_ID;
					req.partnerId =result.getPartnerId();
					req.prepayId = result.getPrepayId();
					req.packageValue = result.getSignType();
					req.nonceStr = result.getNonceStr();
					// The timestamp comes back as an object and is converted with toString, so the
					// bean must supply a non-null value.
					req.timeStamp = result.getTimeStamp().toString();
					req.sign = result.getSign();
					api.sendReq(req);
					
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
	
	private void deleteOrder(String orderId){
		// Unlike cancelOrder, this request uses the application context.
		OrderManager.loadDeleteOrder(MyApplication.getInstance(), orderId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
			@Override
			public void httpResponseSuccess(JSONObject json) {
				  ToastUtils.showShortToast(getActivity(), "删除成功");
				  loadOrderData(0);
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


}
