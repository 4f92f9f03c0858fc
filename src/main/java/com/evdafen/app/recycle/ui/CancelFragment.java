/*
 * Shows the member's recycle orders of order type 5 in a pull-to-refresh list, reloading page 1
 * through RecycleManager each time the fragment becomes visible to the user and on every
 * pull-down. A successful JSON array is mapped field by field into RecycleOrderEntity objects and
 * shown through a fresh adapter, so each load replaces the previous list rather than extending it.
 * Every response path first hands mListView to displayRefreshStatus; failures then show the
 * server's message as a toast.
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

/**
 * 已取消
 * 
 */
public class CancelFragment extends BaseFragment implements OnPullRefreshListener,OnLoadMoreListener,AbsListView.OnScrollListener{

	private DirectionPullListView mListView;

	@Override
	public View initRootView(LayoutInflater paramLayoutInflater) {
		View view = paramLayoutInflater.inflate(R.layout.recycle_all_order, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mListView = (DirectionPullListView) view.findViewById(R.id.lv_recycle_order_all);
		
		registener();
	}
	
	/**
	 * Load-more is switched off here, which is why onLoadMore is empty and only page 1 is ever
	 * requested.
	 */
	private void registener() {
		mListView.setOnPullRefreshListener(this);
		mListView.setOnLoadMoreListener(this);
		
		mListView.setOnScrollListener(this);
		mListView.setLoadMoreEnable(false);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs on every switch to this page, so returning to the tab refetches the orders.
		if (isVisibleToUser) {
			loadOrderData(5);
		}
	}

	@Override
	public void onClick(View v) {

	}
	
	private void loadOrderData(int orderType) {
		// The second argument is the page number and is fixed at 1.
		RecycleManager.loadMemberRecycleOrder(MyApplication.getInstance(), 1, orderType, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

			@Override
			public void httpResponseSuccess(JSONArray json) {
				displayRefreshStatus(mListView);
				
				// A null array leaves the current adapter and its rows as they were.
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
		List<RecycleOrderEntity> dataList = new ArrayList<RecycleOrderEntity>();
		// optString gives an empty string and optInt gives 0 for a missing key, so an order
		// lacking, say, "rel_money" still becomes a row, with that field empty.
		for (int i = 0; i < json.length(); i++) {
			JSONObject jsonObject = json.optJSONObject(i);
			RecycleOrderEntity entity = new RecycleOrderEntity();
			entity.orderId = jsonObject.optString("id");
			entity.orderNo = jsonObject.optString("order_no");
			entity.createTime = jsonObject.optString("c_time");
			entity.expressNo = jsonObject.optString("tracking_number");
			entity.orderName = jsonObject.optString("order_name");
			entity.money = jsonObject.optString("money");
			entity.status = jsonObject.optInt("status");
			entity.recycleType = jsonObject.optInt("recycle_type");
			entity.relMoney = jsonObject.optString("rel_money");
			
			dataList.add(entity);
		}
		
		// A new adapter per response: an empty array yields an empty list, clearing the rows from
		// any earlier load.
		MemberRecycleOrderAdapter<RecycleOrderEntity> mAdapter = new MemberRecycleOrderAdapter<RecycleOrderEntity>(getActivity(), dataList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onPullDownRefresh(AbsListView pullRefreshView) {
		loadOrderData(5);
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
