/*
 * Shows the shopping cart as a pull-to-refresh list, loads it from the server, and keeps a running
 * total of the checked rows. Every load goes through initData, whose success path hands the
 * response to tranJson; tranJson rebuilds mDatas and switches between the empty view and a list
 * backed by a new adapter. The adapter's quantity and checkbox callbacks, the select-all control
 * and refreshGoodsCount each read mDatas by position and recompute the total from it. The title's
 * right text toggles a delete bar. Delete sends the comma-joined shop ids of checked rows and then
 * reloads page 1, while checkout packs the checked rows into BoutiqueGoodsDetail objects for
 * ConfirmOrderActivity.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.boutique.Entity.BoutiqueGoodsDetail;
import com.evdafen.app.boutique.Entity.ShopCartList;
import com.evdafen.app.boutique.adapter.ShoppingCartAdapter;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.BoutiqueManager;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.ui.listview.OnLoadMoreListener;
import com.evdafen.app.ui.listview.OnPullRefreshListener;
import com.evdafen.app.util.ToastUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener,
		OnPullRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener {

	private DirectionPullListView mPullRefreshListView;
	private ShoppingCartAdapter mAdapter;
	private List<ShopCartList> mDatas;
	private TextView mCloseCart, mShopCartDelete;
	private LinearLayout mLinBottom, mLinContext, mLinHaveData;
	private RelativeLayout mReDelete;
	private ImageView img_all_checkbox;
	private TextView tv_all_checkbox;
	private LinearLayout ll_all_checkbox;
	private TextView mTvNoData;
	/**
	 * Page passed to initData by onLoadMore; pull-down refresh and hiding the fragment reset it to
	 * 1.
	 */
	private int mCurrentPage = 1;
	private TextView mRightTv;
	/**
	 * True while the delete bar is shown and the title reads "完成"; onClick toggles it and
	 * onHiddenChanged clears it.
	 */
	private boolean manager;
	/**
	 * Positions in mDatas of the rows checked at the moment the delete button is pressed, rebuilt
	 * on each press.
	 */
	private List<Integer> deleteList;
	private TextView mTotalPrice;
	/**
	 * Quantity of the row last read by subGoodsCount; a successful refreshGoodsCount overwrites it
	 * with the server's count.
	 */
	private int buyCount;

	@Override
	public View initRootView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.shopping_cart_page_layout, null);
		initView(view);
		return view;
	}

	/**
	 * All three callbacks call displayRefreshStatus on the list, so it runs whether the request
	 * succeeds, errors or fails; only a non-null success result reaches tranJson.
	 */
	private void initData(int page) {
		BoutiqueManager.loadShopCartList(getActivity(), page,
				new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

					@Override
					public void httpResponseSuccess(JSONObject result) {
						if (result != null) {
							tranJson(result);
						}
						displayRefreshStatus(mPullRefreshListView);
					}

					@Override
					public void httpResponseError(String errorTip) {
						displayRefreshStatus(mPullRefreshListView);
					}

					@Override
					public void httpResponseFail(String errorMsg) {
						displayRefreshStatus(mPullRefreshListView);
					}

				});
	}

	/**
	 * Replaces mDatas with a fresh list built from the "list" array, so check states from the
	 * previous load are not carried over; a missing buy_num becomes 0 through optInt.
	 */
	private void tranJson(JSONObject result) {
		JSONArray jsonArray = result.optJSONArray("list");
		mDatas = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jb = jsonArray.optJSONObject(i);
			ShopCartList entity = new ShopCartList();
			entity.shopId = jb.optString("shopp_id");
			entity.goods = jb.optString("goods");
			entity.goodsName = jb.optString("goods_name");
			entity.img = jb.optString("img");
			entity.norm = jb.optString("norm");
			entity.normName = jb.optString("norm_name");
			entity.buyCount = jb.optInt("buy_num");
			entity.sellPrice = jb.optDouble("sell_price");
			mDatas.add(entity);
		}
		// Empty cart: show the no-data text, hide the bottom and delete bars, disable the manage
		// button and pull refresh, and give the adapter the empty list (reusing an existing
		// adapter if there is one).
		if (mDatas.size() == 0) {
			mTvNoData.setVisibility(View.VISIBLE);
			mLinBottom.setVisibility(View.GONE);
			if (mReDelete.getVisibility() == View.VISIBLE) {
				mReDelete.setVisibility(View.GONE);
			}
			mRightTv.setEnabled(false);
			mDatas.clear();
			if (mAdapter != null) {
				mAdapter.setData(mDatas);
			} else {
				mAdapter = new ShoppingCartAdapter(getActivity(), mDatas);
				mPullRefreshListView.setAdapter(mAdapter);
			}
			mPullRefreshListView.setPullRefreshEnable(false);
		} else {
			mPullRefreshListView.setPullRefreshEnable(true);
			mRightTv.setEnabled(true);
			mTvNoData.setVisibility(View.GONE);
			mLinHaveData.setVisibility(View.VISIBLE);
			mLinBottom.setVisibility(View.VISIBLE);
			// Non-empty cart: a new adapter is built on every load, and its listener is attached
			// before the adapter is set on the list.
			mAdapter = new ShoppingCartAdapter(getActivity(), mDatas);
			mAdapter.setListener(new ShoppingCartAdapter.OnGoodsCountChangeListener() {

				@Override
				public void addGoodsCount(int position) {
					refreshGoodsCount(position, "1");
				}

				@Override
				public void subGoodsCount(final int position) {
					// A decrement is only sent while the quantity is above 1, so the count cannot
					// be pushed below 1 from here; "2" is the decrement code and "1" the increment
					// code for refreshGoodsCount.
					buyCount = mDatas.get(position).getBuyCount();
					if (buyCount > 1) {
						refreshGoodsCount(position, "2");
					} else {
						ToastUtils.showShortToast(getActivity(), "宝贝不能再减少了");
					}

				}

				@Override
				public void checkBoxListener(int position, boolean mCheck) {

					// First counts checked rows to sync the select-all image and label, then sums
					// sellPrice × buyCount over the checked rows. For example, rows 12.5 × 2 and
					// 3.0 × 1 give 28.0, shown as "¥:28.0".
					int checkCount = 0;
					// 判断是否全选
					for (ShopCartList shopCartList : mDatas) {
						if (shopCartList.isCheck()) {
							checkCount += 1;
						}
					}
					if (checkCount == mDatas.size()) {
						img_all_checkbox.setSelected(true);
						tv_all_checkbox.setText("取消全选");
					} else if (checkCount < mDatas.size()) {
						img_all_checkbox.setSelected(false);
						tv_all_checkbox.setText("全选");
					}
					List<Integer> pays = loadCheckItem();
					Double totalPrice = 0.0;
					for (int i = 0; i < pays.size(); i++) {
						int j = pays.get(i);
						Double sellPrice = mDatas.get(j).getSellPrice();
						int buyCount = mDatas.get(j).getBuyCount();
						totalPrice += sellPrice * buyCount;
					}
					mTotalPrice.setText("¥:" + setScale(totalPrice));
					// Checkout is enabled only when at least one row is checked.
					mCloseCart.setEnabled(checkCount > 0 ? true : false);
				}
			});
			mPullRefreshListView.setAdapter(mAdapter);
		}
	}

	/**
	 * 加载选中的条目
	 * 
	 * @return 返回选中的下标
	 */
	private List<Integer> loadCheckItem() {
		// Collects indices in mDatas order; the delete and checkout paths and the total all rely
		// on these matching adapter positions.
		List<Integer> position = new ArrayList<>();
		for (int i = 0; i < mDatas.size(); i++) {
			if (mDatas.get(i).isCheck()) {
				position.add(i);
			}
		}
		return position;
	}

	private void initView(View view) {

		RelativeLayout common_title_left_rly = (RelativeLayout) view
				.findViewById(R.id.common_title_left_rly);
		TextView mTitleName = (TextView) view
				.findViewById(R.id.common_title_name_tv);
		mRightTv = (TextView) view.findViewById(R.id.common_title_right_tv);
		mTitleName.setText("购物车");
		mRightTv.setText("管理");
		// Hides the left area of the shared title bar.
		common_title_left_rly.setVisibility(View.GONE);

		mPullRefreshListView = (DirectionPullListView) view
				.findViewById(R.id.shoping_cart_lv);
		mRightTv.setOnClickListener(this);
		mShopCartDelete = (TextView) view.findViewById(R.id.shop_cart_delete);
		mShopCartDelete.setOnClickListener(this);
		mReDelete = (RelativeLayout) view.findViewById(R.id.re_delete);
		mLinBottom = (LinearLayout) view.findViewById(R.id.shoping_cart_bottom);
		mLinContext = (LinearLayout) view.findViewById(R.id.lin_context);
		mLinHaveData = (LinearLayout) view.findViewById(R.id.lin_hava_data);
		mTvNoData = (TextView) view.findViewById(R.id.tv_no_data);
		ll_all_checkbox = (LinearLayout) view.findViewById(R.id.ll_all_checkbox);
		img_all_checkbox = (ImageView) view.findViewById(R.id.img_all_checkbox);
		tv_all_checkbox = (TextView) view.findViewById(R.id.tv_all_checkbox);
		mTotalPrice = (TextView) view.findViewById(R.id.total_price);
		mCloseCart = (TextView) view.findViewById(R.id.close_cart);
		mCloseCart.setEnabled(false);
		mCloseCart.setOnClickListener(this);
		mPullRefreshListView.setOnPullRefreshListener(this);
		mPullRefreshListView.setOnLoadMoreListener(this);
		mPullRefreshListView.setOnItemClickListener(this);
		// Load-more starts off; tranJson only switches pull-down refresh on or off.
		mPullRefreshListView.setLoadMoreEnable(false);
		img_all_checkbox.setSelected(false);
		tv_all_checkbox.setText("全选");
		ll_all_checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored until the first load has created an adapter. The image's selected state
				// is flipped first, and the new state then drives both checkout enablement and
				// allSelect.
				if (mAdapter != null) {
					img_all_checkbox.setSelected(!img_all_checkbox.isSelected());
					mCloseCart.setEnabled(img_all_checkbox.isSelected());
					allSelect(img_all_checkbox.isSelected());

				}
			}
		});
	}

	/**
	 * 全选
	 * 
	 * @param isCheck
	 *            全选状态
	 */
	public void allSelect(boolean isCheck) {
		// Sets every row's check flag to isCheck and redraws through setData. When checking, the
		// total is summed over all rows; when unchecking, it is written as "¥:0". Needs mDatas and
		// mAdapter to be non-null.
		if (isCheck) {
			Double totalPrice = 0.0;
			for (int i = 0; i < mDatas.size(); i++) {
				mDatas.get(i).setCheck(true);
				Double sellPrice = mDatas.get(i).getSellPrice();
				int buyCount = mDatas.get(i).getBuyCount();
				totalPrice += sellPrice * buyCount;
			}
			mTotalPrice.setText("¥:" + setScale(totalPrice));
			mAdapter.setData(mDatas);
			img_all_checkbox.setSelected(true);
			tv_all_checkbox.setText("取消全选");
		} else {
			for (int i = 0; i < mDatas.size(); i++) {
				mDatas.get(i).setCheck(false);
			}
			mTotalPrice.setText("¥:0");
			mAdapter.setData(mDatas);
			img_all_checkbox.setSelected(false);
			tv_all_checkbox.setText("全选");
		}

	}

	/**
	 * 设置保留小数位数
	 * 
	 * @param value
	 *            保留值
	 * @return 保留后值
	 */
	private double setScale(double value) {
		// new BigDecimal(double) keeps the exact binary value before rounding half-up to 2 places.
		// For example, 0.125 is exact in binary and becomes 0.13. The result goes back to a
		// double, so 28.00 prints as 28.0.
		BigDecimal bigDecimal = new BigDecimal(value);
		BigDecimal bigDecimal2 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bigDecimal2.doubleValue();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// When hidden, unchecks all rows, resets the select-all control and leaves manage mode.
		// Checkout is re-enabled even with nothing checked; a click then only shows the "nothing
		// selected" toast.
		if (hidden) {
			if (mAdapter != null) {
				allSelect(false);
			}

			mCurrentPage = 1;
			img_all_checkbox.setSelected(false);
			tv_all_checkbox.setText("全选");
			mReDelete.setVisibility(View.GONE);
			mCloseCart.setEnabled(true);
			mRightTv.setText("管理");
			manager = false;

		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		// Reloads page 1 on every resume; since tranJson builds new entities, all rows come back
		// unchecked.
		super.onResume();
		img_all_checkbox.setSelected(false);
		tv_all_checkbox.setText("全选");
		initData(1);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_right_tv:
			// Entering manage mode shows the delete bar and disables checkout; leaving it does the
			// reverse.
			if (manager) {
				mReDelete.setVisibility(View.GONE);
				mCloseCart.setEnabled(true);
				mRightTv.setText("管理");
				manager = false;
			} else {
				mReDelete.setVisibility(View.VISIBLE);
				mCloseCart.setEnabled(false);
				mRightTv.setText("完成");
				manager = true;
			}

			break;
		case R.id.shop_cart_delete:
			// Joins the shop ids of checked rows with a trailing comma and then trims the last
			// one. For example, ids "7" and "9" give "7,9". An empty string means nothing was
			// checked, so a toast is shown instead.
			deleteList = new ArrayList<>();
			for (int i = 0; i < mDatas.size(); i++) {
				if (mDatas.get(i).isCheck()) {
					deleteList.add(i);
				}
			}
			String shopIds = "";
			for (int i = 0; i < deleteList.size(); i++) {
				Integer pos = deleteList.get(i);
				String shopId = mDatas.get(pos).getShopId();
				shopIds += shopId + ",";
			}

			if (TextUtils.isEmpty(shopIds)) {
				ToastUtils.showShortToast(getActivity(), "您还没有选择宝贝哦");
			} else {
				shopIds = shopIds.substring(0, shopIds.length() - 1);
				deleteGoods(shopIds);
			}
			break;
		case R.id.close_cart:
			// Builds one BoutiqueGoodsDetail per checked row and joins their shop ids the same way
			// as delete; the list travels as a Serializable extra with buyType 1.
			List<Integer> buyItems = loadCheckItem();
			String buyShopIds = "";
			List<BoutiqueGoodsDetail> goodsList = new ArrayList<>();
			for (int i = 0; i < buyItems.size(); i++) {
				BoutiqueGoodsDetail bC = new BoutiqueGoodsDetail();
				int j = buyItems.get(i);
				String goodsId = mDatas.get(j).getGoods();
				String goodsName = mDatas.get(j).getGoodsName();
				String NormName = mDatas.get(j).getNormName();
				String normId = mDatas.get(j).getNorm();
				Double price = mDatas.get(j).getSellPrice();
				String img = mDatas.get(j).getImg();
				String shopId = mDatas.get(j).getShopId();
				int buyCount = mDatas.get(j).getBuyCount();
				bC.setGoodsName(goodsName);
				bC.setNormName(NormName);
				bC.setPrice(price);
				bC.setImg(img);
				bC.setGoodsId(goodsId);
				bC.setNormId(normId);
				bC.setBuyNum(buyCount);
				buyShopIds += shopId + ",";
				goodsList.add(bC);
			}

			if (TextUtils.isEmpty(buyShopIds)) {
				ToastUtils.showShortToast(getActivity(), "您还没有选择宝贝哦");
			} else {
				Intent intent = new Intent(getActivity(), com.evdafen.app.boutique.ui.ConfirmOrderActivity.class);
				buyShopIds = buyShopIds.substring(0, buyShopIds.length() - 1);
				intent.putExtra("goodsList", (Serializable) goodsList);
				intent.putExtra("shopIds", buyShopIds);
				intent.putExtra("buyType", 1);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onLoadMore(AbsListView pullRefreshView) {
		// tranJson replaces mDatas rather than appending to it, so a loaded page replaces the rows
		// shown.
		initData(mCurrentPage);
	}

	@Override
	public void onPullDownRefresh(AbsListView pullRefreshView) {
		// Resets paging and the select-all control before reloading from page 1.
		mCurrentPage = 1;
		img_all_checkbox.setSelected(false);
		tv_all_checkbox.setText("全选");
		initData(1);
	}

	/**
	 * On success the total is zeroed and page 1 is reloaded, which rebuilds mDatas without the
	 * deleted rows; errors only show a toast.
	 */
	private void deleteGoods(String shopIds) {
		BoutiqueManager.deleteToShopCart(getActivity(), shopIds,
				new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

					@Override
					public void httpResponseSuccess(JSONObject result) {
						mTotalPrice.setText("¥:0");
						initData(1);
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

	@Override
	public void onDestroy() {
		// Drops the list and adapter references when the fragment is destroyed.
		if (mDatas != null) {
			mDatas = null;
		}
		if (mAdapter != null) {
			mAdapter = null;
		}
		super.onDestroy();
	}

	/**
	 * 刷新购物车商品
	 * 
	 * @param position
	 *            购物车条目
	 * @param statusCount
	 *            增减状态
	 */
	private void refreshGoodsCount(final int position, String statusCount) {
		// The server replies with the row's new count under "num" (0 if missing). That count is
		// stored on the row, the total is recomputed over the checked rows only, and the adapter
		// is notified to redraw.
		String shopId = mDatas.get(position).getShopId();
		BoutiqueManager.refreshToShopCart(getActivity(), shopId, statusCount,
				new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

					@Override
					public void httpResponseSuccess(JSONObject result) {
						int buyNum = result.optInt("num");
						mDatas.get(position).setBuyCount(buyNum);
						buyCount = buyNum;
						Double totalPrice = 0.0;
						for (int i = 0; i < mDatas.size(); i++) {
							if (mDatas.get(i).isCheck()) {
								Double sellPrice = mDatas.get(i).getSellPrice();
								int buyCount2 = mDatas.get(i).getBuyCount();
								totalPrice += sellPrice * buyCount2;
							}
						}
						mTotalPrice.setText("¥:" + setScale(totalPrice));
						mAdapter.notifyDataSetChanged();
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

}
