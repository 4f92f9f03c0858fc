/*
 * Shows the orders of type 3 each time this tab becomes visible and lets the user act on them.
 * Every load fetches the list through OrderManager and installs a new MyOrderAdapter whose three
 * button callbacks open the chat screen, open RouteInfoActivity for an order number, or confirm
 * receipt of goods. A confirmation that succeeds reloads the same list, so the display follows the
 * server's state.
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

public class WaitGetGoodsFragment extends BaseFragment {

	private ListView mListView;

	@Override
	public View initRootView(LayoutInflater paramLayoutInflater) {
		View view = paramLayoutInflater.inflate(R.layout.my_order_wait_get_goods, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.lv_my_order_wait_get_goods);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The isVisibleToUser argument is checked directly, so each switch to visible triggers a
		// fresh request.
		if (isVisibleToUser) {
			loadOrderData(3);	
		}
	}
	
	@Override
	public void onClick(View v) {
	}
	
	private void loadOrderData(int type) {
		OrderManager.loadOrderList(MyApplication.getInstance(), type, 1, 
			new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
			
			@Override
			public void httpResponseSuccess(JSONArray json) {
				// A null array leaves the current adapter and list unchanged.
				if (json!=null) {
					OrderList list = new OrderList(json);
					List<OrderListItem> mDatas = list.getList();
					MyOrderAdapter<OrderListItem> mAdapter = new MyOrderAdapter<OrderListItem>(getActivity(), mDatas);
					mAdapter.setListener(new MyOrderAdapter.OrderCallBack() {
						
						@Override
						public void twoButton(String orderId, final String orderNo, Integer isOrder) {
							// Only orderNo is forwarded; orderId and isOrder are not used here.
							Intent intent = new Intent(getActivity(), RouteInfoActivity.class);
							intent.putExtra("orderNo", orderNo);
							startActivity(intent);
						}
						
						@Override
						public void threeButton(String orderNo, Integer isOrder) {
							// Receipt is confirmed at once, with no confirmation dialog.
							confirmGoods(orderNo);
						}
						
						@Override
						public void oneButton(Integer isOrder) {
							startActivity(new Intent(getActivity(), ServiceChatActivity.class));
						}
					});
					// Replacing the adapter discards the previous list contents and scroll
					// position.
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
    * Sends the receipt confirmation through OrderManager. On success it reloads type 3 with no
    * toast; a failure or error shows the server's message and leaves the list as it was.
    */
   private void confirmGoods(String orderNo){
       OrderManager.loadConfirmGoods(getActivity(), orderNo, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
           @Override
           public void httpResponseSuccess(JSONObject json) {
               loadOrderData(3);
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
