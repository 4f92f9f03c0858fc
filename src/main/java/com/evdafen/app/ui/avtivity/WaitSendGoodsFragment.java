/*
 * Shows the orders waiting to be shipped. Each time the fragment becomes visible, it asks
 * OrderManager for state-2 orders. On success it parses the JSON array into OrderList items and
 * binds them to the list view through a fresh MyOrderAdapter. The list view is looked up once in
 * initRootView and must exist before a response arrives. Failures and errors from either request
 * appear as short toasts, and the adapter's third button opens the customer-service chat.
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

/**
 * 等待发货
 */
public class WaitSendGoodsFragment extends BaseFragment
{	
	private ListView mListView;
	
	@Override
	public View initRootView(LayoutInflater inflater)
	{
		View view = inflater.inflate(R.layout.my_order_wait_send_goods, null);
		
		initView(view);

		return view;
	}

	private void initView(View view)
	{
		mListView=(ListView)view.findViewById(R.id.lv_my_order_wait_send_goods);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// This runs on every change of visibility, so the list is fetched again each time the user
		// comes back to this tab; hiding the fragment starts no request.
		if (getUserVisibleHint())
		{
			 loadOrderData(2);
		}
	}

	@Override
	public void onClick(View v)
	{

	}

	/**
	 * The state is passed straight to OrderManager together with the constant 1.
	 * setUserVisibleHint passes 2 and deleteOrder passes 0.
	 */
	private void loadOrderData(int state)
    {
        OrderManager.loadOrderList(MyApplication.getInstance(), state,1, new HttpRequestProxy.IHttpResponseCallback<JSONArray>()
        {

            @Override
            public void httpResponseSuccess(JSONArray json)
            {
                // A null array leaves whatever adapter the list already has in place.
                if (json != null)
                {
                    OrderList list = new OrderList(json);
                    List<OrderListItem> mDatas=list.getList();
                    // A new adapter is built for each response, so each load replaces the previous
                    // rows rather than adding to them.
                    MyOrderAdapter<OrderListItem> mAdapter=new MyOrderAdapter<OrderListItem>(getActivity(), mDatas);
                    mAdapter.setListener(new MyOrderAdapter.OrderCallBack()
					{
						
						@Override
						public void twoButton(String orderId,String orderNo, Integer state) {
							
						}
						
						@Override
						public void threeButton(String orderNo, Integer state) {
							// Only the third button reacts. It opens ServiceChatActivity with no
							// extras, so the order number and state it receives are not passed on.
							WaitSendGoodsFragment.this.startActivity(new Intent(WaitSendGoodsFragment.this.getActivity(), ServiceChatActivity.class));
						}

						@Override
						public void oneButton(Integer state) {
							
						}
					});
                    mListView.setAdapter(mAdapter);                    
                }

            }

            @Override
            public void httpResponseFail(String errorMsg)
            {
				ToastUtils.showShortToast(getActivity(), errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip)
            {
				ToastUtils.showShortToast(getActivity(), errorTip);
            }

        });
    }
	
	private void deleteOrder(String orderId)
    {
        OrderManager.loadDeleteOrder(getActivity(),orderId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>()
		{

			@Override
			public void httpResponseSuccess(JSONObject json) {
				ToastUtils.showShortToast(getActivity(),"删除成功");
				// After a successful delete the list is reloaded, here with state 0 instead of the
				// 2 used when the fragment becomes visible.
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
	
	
	private void evaluate(){};

	
}
