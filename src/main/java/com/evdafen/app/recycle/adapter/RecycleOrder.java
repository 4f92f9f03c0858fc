/*
 * Pager adapter whose fragments are all created once in the constructor and kept in a list, so
 * getItem returns the same instance for a given position each time it is asked.
 */
package com.evdafen.app.recycle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evdafen.app.recycle.ui.AllRecycleOrderFragment;
import com.evdafen.app.recycle.ui.CancelFragment;
import com.evdafen.app.recycle.ui.CompleteFragment;
import com.evdafen.app.recycle.ui.UnWayFragment;
import com.evdafen.app.recycle.ui.WaitDealFragment;

import java.util.ArrayList;
import java.util.List;

public class RecycleOrder extends FragmentPagerAdapter {

    private List<Fragment> data = new ArrayList<>();

    /**
     * flag inserts UnWayFragment at index 2, giving five pages in the order all, wait-deal,
     * un-way, complete, cancel; without it there are four pages and complete moves to index 2.
     */
    public RecycleOrder(FragmentManager fm, boolean flag) {
        super(fm);
        AllRecycleOrderFragment allOrder = new AllRecycleOrderFragment();
        WaitDealFragment waitDeal = new WaitDealFragment();
        CompleteFragment complete = new CompleteFragment();
        CancelFragment cancel = new CancelFragment();
        data.add(allOrder);
        data.add(waitDeal);
        if(flag){
            UnWayFragment unWay = new UnWayFragment();
            data.add(unWay);
        }
        data.add(complete);
        data.add(cancel);
    }

    @Override
    public Fragment getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }
}
