/*
 * Pages the order screen's five tabs: all orders, awaiting payment, awaiting shipment, awaiting
 * receipt and awaiting review. Each is a fragment created once in the constructor and returned by
 * position.
 */
package com.evdafen.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evdafen.app.ui.avtivity.AllOrderFragment;
import com.evdafen.app.ui.avtivity.WaitEvaluateFragment;
import com.evdafen.app.ui.avtivity.WaitGetGoodsFragment;
import com.evdafen.app.ui.avtivity.WaitPayFragment;
import com.evdafen.app.ui.avtivity.WaitSendGoodsFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderViewPage extends FragmentPagerAdapter {

	/**
	 * The order of this list is the tab order, and getItem returns these same instances, so
	 * positions run 0 to 4.
	 */
	private List<Fragment> data = new ArrayList<Fragment>();
	public MyOrderViewPage(FragmentManager fm) {
		super(fm);
		AllOrderFragment allOrder = new AllOrderFragment();
		WaitPayFragment waitPay = new WaitPayFragment();
		WaitSendGoodsFragment waitSend = new WaitSendGoodsFragment();
		WaitGetGoodsFragment waitGoods = new WaitGetGoodsFragment();
		WaitEvaluateFragment waitEva = new WaitEvaluateFragment();
		data.add(allOrder);
		data.add(waitPay);
		data.add(waitSend);
		data.add(waitGoods);
		data.add(waitEva);
	}

	@Override
	public Fragment getItem(int position) {
		// 加载fragment
		return data.get(position);
	}

	@Override
	public int getCount() {
		// 总共5个fragment
		return data.size();
	}

}
