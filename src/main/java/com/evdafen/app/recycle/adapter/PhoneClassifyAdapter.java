/*
 * Serves a fixed list of Fragment pages to a ViewPager. Page n is data.get(n), and the page count
 * is data.size().
 */
package com.evdafen.app.recycle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 手机 / 平板 两页
 */
public class PhoneClassifyAdapter extends FragmentPagerAdapter {
    /**
     * The list is held as given, so its order decides the page order.
     */
    private final List<Fragment> data;

    public PhoneClassifyAdapter(FragmentManager fm, List<Fragment> data) {
        super(fm);
        this.data = data;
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
