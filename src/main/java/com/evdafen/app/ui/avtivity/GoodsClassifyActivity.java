/*
 * Shows the goods of one category whose id and name come from the launching Intent under "classId"
 * and "className". requestRelativeDatas sets the title, falling back to a fixed one when the name
 * is empty, then asks ClassifyManager for the category's goods with the literal 1 and classId.
 * Every response path stops any running pull-refresh or load-more animation; on success the JSON
 * array is wrapped in HomeGoodsList and shown through a new HomePageGoodsAdapter with load-more
 * turned off.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;

import com.evdafen.app.R;
import com.evdafen.app.adapter.HomePageGoodsAdapter;
import com.evdafen.app.bean.HomeGoodsInfo;
import com.evdafen.app.bean.HomeGoodsList;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.ClassifyManager;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.util.ToastUtils;

import java.util.List;

import org.json.JSONArray;

/**
 * 商品分类
 *
 */
public class GoodsClassifyActivity extends BaseActivity {
	/**
	 * 下拉刷新布局
	 */
	private DirectionPullListView mPullRefreshListView;

	/**
	 * 商品列表对象
	 */
	private List<HomeGoodsInfo> mDatas;

	/**
	 * 列表适配器
	 */
	private HomePageGoodsAdapter mHomePageAdapter;

	/**
	 * 分类ID,Intent传递数据
	 */
	private String classId;

	/**
	 * 分类名称,Intent传递数据
	 */
	private String className;


	@Override
	protected int getCurrentLayoutId() {
		return R.layout.goods_list_layout;
	}

	@Override
	protected void initializeViews() {
		super.initializeViews();
		mPullRefreshListView = (DirectionPullListView) findViewById(R.id.lv_goods_list);
		Intent intent=getIntent();
		// Either extra may be null; classId is passed on as it is, while an empty className falls
		// back to the fixed title.
		classId=intent.getStringExtra("classId");
		className=intent.getStringExtra("className");
	}

	@Override
	protected void requestRelativeDatas() {
		if(!TextUtils.isEmpty(className))
		{
			setTitleText(className);
		}
		else
			setTitleText("商品分类");
		mPullRefreshListView.setAdapter(mHomePageAdapter);
		loadGoodsList();
	}

	@Override
	protected void clearRequestTask() {

	}
	/**
	 * 创建适配器，将商品列表数据传入
	 * @param list
	 */
	private void displayCargoSpecialDatas(List<HomeGoodsInfo> list) {
		// A null list keeps whatever adapter the list already has.
		if (list == null) {
			return;
		}
		// Each successful response builds a new adapter instead of updating an existing one.
		mHomePageAdapter = new HomePageGoodsAdapter(list);
		mPullRefreshListView.setAdapter(mHomePageAdapter);
		// No further pages are requested from this screen, so load-more stays off.
		mPullRefreshListView.setLoadMoreEnable(false);
	}
	/**
	 * 关闭加载圈
	 * @param pullRefreshListView
	 */
	@Override
	public void displayRefreshStatus(DirectionPullListView pullRefreshListView) {
		// Stops only the animations that are actually running.
		if (pullRefreshListView == null) {
			return;
		}
		if (pullRefreshListView.isRefreshing()) {
			pullRefreshListView.stopPullRefresh();
		}
		if (pullRefreshListView.isLoadingMore()) {
			pullRefreshListView.stopLoadMore();
		}
	}
	/**
	 * 加载商品列表数据
	 */
	private void loadGoodsList() {
		ClassifyManager.loadShoppingMallClassifyGoods(this, 1, classId,
				new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

					@Override
					public void httpResponseSuccess(JSONArray json) {
						HomeGoodsList list = new HomeGoodsList(json);
						mDatas = list.getDataList();
						// Animations are stopped before the new data is shown.
						displayRefreshStatus(mPullRefreshListView);
						displayCargoSpecialDatas(mDatas);
					}

					@Override
					public void httpResponseFail(String errorMsg) {
						displayRefreshStatus(mPullRefreshListView);
						ToastUtils.showLongToast(GoodsClassifyActivity.this,
								errorMsg);
					}

					@Override
					public void httpResponseError(String errorTip) {
						ToastUtils.showLongToast(GoodsClassifyActivity.this,
								errorTip);
						// On the error path the toast is shown before the animations are stopped.
						displayRefreshStatus(mPullRefreshListView);
					}
				});
	}
}
