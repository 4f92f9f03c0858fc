/*
 * Shows goods as a two-column grid built from one flat list. init splits the list into a left list
 * (even indexes) and a right list (odd indexes). Each list row pairs one item from each side and
 * hands both to the row widget. notifyDataSetChanged is overridden to redo the split, so any
 * change to the list must go through it, as resetDatas does. With an empty list, getView falls
 * back to the shared empty-state view.
 */
package com.evdafen.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evdafen.app.R;
import com.evdafen.app.bean.HomeGoodsInfo;
import com.evdafen.app.widget.HomePageRowLayout;

import java.util.ArrayList;
import java.util.List;

public class HomePageGoodsAdapter extends BaseAdapter {

	private List<HomeGoodsInfo> mGoodsInfos;

	private List<HomeGoodsInfo> mGoodsInfosOne;
	private List<HomeGoodsInfo> mGoodsInfosTwo;

	/**
	 * Right-hand item of the row being bound; null when that row has no right item.
	 */
	private HomeGoodsInfo bean2;
	private LayoutInflater mLayoutInflater;
	private String mEmptyTips;

	public HomePageGoodsAdapter(List<HomeGoodsInfo> data) {
		mGoodsInfos = data;
		init();
	}

	// Splits the goods into two columns: even indexes left, odd indexes right
	public void init() {
		mGoodsInfosOne = new ArrayList<HomeGoodsInfo>();
		mGoodsInfosTwo = new ArrayList<HomeGoodsInfo>();
		Integer size = mGoodsInfos.size();
		for (int i = 0; i < size; i++) {
			if (i % 2 == 0) {
				mGoodsInfosOne.add(mGoodsInfos.get(i));
			} else {
				mGoodsInfosTwo.add(mGoodsInfos.get(i));
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		init();
		super.notifyDataSetChanged();
	}

	/**
	 * Copies into the existing list rather than replacing it, so the adapter keeps its own list
	 * object; a null argument is ignored.
	 */
	public void resetDatas(List<HomeGoodsInfo> goodsInfos) {
		if (goodsInfos != null) {
			mGoodsInfos.clear();
			mGoodsInfos.addAll(goodsInfos);
			notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		// Rows are the ceiling of count / 2: 5 goods give 2 + 1 = 3 rows, and 4 goods give 2.
		int count = mGoodsInfos.size();
		if (count % 2 == 0) {
			return count / 2;
		} else {
			return count / 2 + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The inflater is taken lazily from the parent because the constructor receives no
		// Context.
		if (mLayoutInflater == null) {
			mLayoutInflater = LayoutInflater.from(parent.getContext());
		}
		if (mGoodsInfos != null && mGoodsInfos.size() != 0) {
			ViewHolder viewHolder;

			// The tag keyed by this layout id tells a goods row apart from a recycled empty-state
			// row, which uses a different key.
			if (convertView == null
					|| convertView.getTag(R.layout.base_goods_list_item) == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.base_goods_list_item, parent, false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(R.layout.base_goods_list_item, viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView
						.getTag(R.layout.base_goods_list_item);
			}

			HomeGoodsInfo bean = mGoodsInfosOne.get(position);
			// With an odd count the right list is one shorter. For 5 goods the left holds 3 and
			// the right 2, so at position 2 the right list's size equals the position and bean2 is
			// null.
			if (mGoodsInfosTwo.size() > 0) {
				if (mGoodsInfosTwo.size() != position) {
					bean2 = mGoodsInfosTwo.get(position);
				} else {
					bean2 = null;
				}
			} else {
				bean2 = null;
			}

			// The parent's context is cast to Activity, so the list must be hosted in an Activity.
			viewHolder.mHomePageRowLayout.setGoodsRelativeDatas(
					(Activity) parent.getContext(), bean, bean2);
		} else {
			mEmptyTips = parent.getContext().getString(
					R.string.common_empty_good_tip);
			convertView = CommonEmptyViewHolder.getEmptyView(mLayoutInflater,
					convertView, mEmptyTips, parent);
		}

		return convertView;
	}

	private class ViewHolder {

		public HomePageRowLayout mHomePageRowLayout;

		public ViewHolder(View rootView) {
			mHomePageRowLayout = (HomePageRowLayout) rootView
					.findViewById(R.id.base_goods_list_item_row_layout);
		}
	}
}
