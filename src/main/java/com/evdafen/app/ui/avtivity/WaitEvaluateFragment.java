/*
 * Lists the orders of type 4 each time this tab becomes visible to the user. Every load fetches
 * the list through OrderManager, wraps the array in OrderList, and installs a new MyOrderAdapter
 * on the ListView. Of the adapter's three button callbacks, only the second does anything: it
 * opens ServiceChatActivity.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.adapter.MyOrderAdapter;
import com.evdafen.app.bean.OrderList;
import com.evdafen.app.bean.OrderListItem;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.OrderManager;
import com.evdafen.app.util.ToastUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaitEvaluateFragment extends BaseFragment {
	
	private ListView mListView;

	@Override
	public View initRootView(LayoutInflater paramLayoutInflater) {
		View view = paramLayoutInflater.inflate(R.layout.my_order_wait_evaluate, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// mListView is set here when the root view is inflated, and each successful load fills it.
		mListView = (ListView) view.findViewById(R.id.lv_my_order_wait_eval);
	}

	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// getUserVisibleHint reflects the value just passed to super, so a reload happens on every
		// switch to visible.
		if (getUserVisibleHint()) {
			loadOrderData(4);	
		}
	}
	
	@Override
	public void onClick(View v) {
	}

	private void loadOrderData(int type) {
		// The arguments 4 and 1 are passed to loadOrderList as they stand; a null array leaves the
		// current adapter in place.
		OrderManager.loadOrderList(MyApplication.getInstance(), type, 1, 
			new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
			
			@Override
			public void httpResponseSuccess(JSONArray json) {
				if (json!=null) {
					OrderList list = new OrderList(json);
					List<OrderListItem> mDatas = list.getList();
					// A new adapter is built on each load instead of updating the old one, so the
					// list shows exactly the latest response.
					MyOrderAdapter<OrderListItem> mAdapter = new MyOrderAdapter<OrderListItem>(getActivity(), mDatas);
					mAdapter.setListener(new MyOrderAdapter.OrderCallBack() {
						
						@Override
						public void twoButton(String orderId, final String orderNo, Integer isOrder) {
							// Opens the chat screen without passing any order data.
							startActivity(new Intent(getActivity(), ServiceChatActivity.class));
						}
						
						@Override
						public void threeButton(String orderNo, Integer isOrder) {
						}
						
						@Override
						public void oneButton(Integer isOrder) {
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
	 * Deletes the given order through OrderManager, then shows a toast and reloads the list with
	 * type 0.
	 */
	private void deleteOrder(String orderId) {
		OrderManager.loadDeleteOrder(getActivity(), orderId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
			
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
