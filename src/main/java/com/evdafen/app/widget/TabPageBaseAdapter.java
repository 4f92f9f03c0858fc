/*
 * A pager adapter that uses each BaseTabPage's own view as its page and passes pager events on to
 * that page: being added, being removed and becoming the current page. When the primary position
 * changes, it also records that page's view in a SparseArray keyed by position, which callers read
 * through getSpArray.
 */
package com.evdafen.app.widget;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.evdafen.app.util.XnLog;

import java.util.List;

public class TabPageBaseAdapter extends PagerAdapter {

	private List<BaseTabPage> mListPages;
	private static final String TAG = TabPageBaseAdapter.class.getSimpleName(); 
	public TabPageBaseAdapter() {
	}
	
	public TabPageBaseAdapter(List<BaseTabPage> listPages) {
		// A null list is ignored, so getCount stays 0 here and setListPages keeps the earlier
		// list. The pager is not notified, so callers must call notifyDataSetChanged themselves.
		if (listPages != null) {
			mListPages = listPages;
		}
	}

	public void setListPages(List<BaseTabPage> listPages) {
	    if (listPages != null) {
	        mListPages = listPages;
	    }
	}

	@Override
	public int getCount() {
		return mListPages != null ? mListPages.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so checking identity is enough.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Keeps the base PagerAdapter answer, which treats every page as unchanged.
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (position >= 0 && position < getCount()) {
			BaseTabPage page = mListPages.get(position);
			if (page != null) {
				return page.getPageTitle();
			}
		}
		return "";
	}

	public String getPageTag(int position) {
		if (position >= 0 && position < getCount()) {
			BaseTabPage page = mListPages.get(position);
			if (page != null) {
				return page.getPageTag();
			}
		}
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		BaseTabPage page = mListPages.get(position);
		View view = page.getView();
		page.onItemInstantiate();
		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		BaseTabPage page = mListPages.get(position);
		page.onItemDestroy();
		container.removeView(page.getView());
	}

	private int curPosition = -1;

	@Override
	public void setPrimaryItem(ViewGroup container, final int position,
			Object object) {
	    
		super.setPrimaryItem(container, position, object);
	
		// The pager can call this many times for the same page. curPosition starts at -1, so
		// onItemPrimary runs only when the primary position changes.
		if (position < mListPages.size() && curPosition != position) {
			BaseTabPage page = mListPages.get(position);
			if(page != null){
				XnLog.d(TAG, " setPrimaryItem : " + position);
				page.onItemPrimary();
				curPosition = position;
			}else{
				XnLog.e(TAG, " setPrimaryItem null!");
			}
			View view = (View) object;
			// The view is stored even when the page entry is null.
			spArray.put(position, view);
		}
	}

	private SparseArray<View> spArray = new SparseArray<View>();

	public SparseArray<View> getSpArray() {
		return spArray;
	}
}
