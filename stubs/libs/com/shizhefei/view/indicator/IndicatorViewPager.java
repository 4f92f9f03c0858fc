/* Stand-in for shizhefei ViewPagerIndicator 1.1.x, which no registry here serves. */
package com.shizhefei.view.indicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/** Binds a ScrollIndicatorView to a ViewPager: a tab click changes the page, paging moves the tab. */
public class IndicatorViewPager {
    public static abstract class IndicatorViewPagerAdapter {
        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }

    private final ScrollIndicatorView indicator;
    private final ViewPager viewPager;
    private IndicatorViewPagerAdapter adapter;
    private final SparseArray<View> tabViews = new SparseArray<>();
    private final SparseArray<View> pageViews = new SparseArray<>();

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = adapter.getViewForPage(position, pageViews.get(position), container);
            pageViews.put(position, page);
            if (page.getParent() != null) ((ViewGroup) page.getParent()).removeView(page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return adapter.getItemPosition(object);
        }
    };

    public IndicatorViewPager(ScrollIndicatorView indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new ScrollIndicatorView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                IndicatorViewPager.this.viewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                IndicatorViewPager.this.indicator.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(IndicatorViewPagerAdapter adapter) {
        this.adapter = adapter;
        buildTabs();
        viewPager.setAdapter(pagerAdapter);
    }

    public void notifyDataSetChanged() {
        buildTabs();
        pagerAdapter.notifyDataSetChanged();
    }

    private void buildTabs() {
        View[] views = new View[adapter.getCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = adapter.getViewForTab(i, tabViews.get(i), indicator);
            tabViews.put(i, views[i]);
            if (views[i].getParent() != null) ((ViewGroup) views[i].getParent()).removeView(views[i]);
        }
        indicator.setTabs(views);
    }
}
