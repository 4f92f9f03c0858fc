/*
 * Builds the pager behind the goods detail page, with two fragments made up front in the
 * constructor. Page 0 is the evaluation list, fed the comments list, and page 1 is the detail
 * page, fed the URL.
 */
package com.evdafen.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evdafen.app.bean.GoodsEvaluateInfo;
import com.evdafen.app.ui.avtivity.GoodsDetailsFragment;
import com.evdafen.app.ui.avtivity.GoodsEvaluateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页下方的两页：0 评价, 1 图文详情
 */
public class GoodsDetailViewPage extends FragmentPagerAdapter {

	/**
	 * Holds exactly two fragments in page order; nothing adds to it after the constructor.
	 */
	private List<Fragment> data = new ArrayList<Fragment>();

	/**
	 * The order of the add calls fixes each page's position, so swapping them swaps the tabs.
	 */
	public GoodsDetailViewPage(FragmentManager fm, List<GoodsEvaluateInfo> comments, String detailUrl) {
		super(fm);
		GoodsEvaluateFragment evaluate = new GoodsEvaluateFragment();
		evaluate.setmDatas(comments);
		data.add(evaluate);
		GoodsDetailsFragment detail = new GoodsDetailsFragment();
		detail.setUrl(detailUrl);
		data.add(detail);
	}

	@Override
	public Fragment getItem(int position) {
		// A position outside 0..1 throws IndexOutOfBoundsException from the list.
		return data.get(position);
	}

	@Override
	public int getCount() {
		return data.size();
	}
}
