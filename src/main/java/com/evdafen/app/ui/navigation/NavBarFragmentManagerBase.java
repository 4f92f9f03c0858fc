/*
 * Caches one fragment per page id in a SparseArray and tracks the one currently shown.
 * createAddFragment builds a fragment through the abstract factory and caches it only when it is
 * non-null. onDestroy drops the cache, and any later access starts an empty one.
 */
package com.evdafen.app.ui.navigation;

import android.util.SparseArray;

import com.evdafen.app.ui.avtivity.BaseFragment;
import com.evdafen.app.util.XnLog;

public abstract class NavBarFragmentManagerBase {
	private static final String TAG = NavBarFragmentManagerBase.class.getSimpleName();
	
	protected BaseFragment mCurFragment;
	protected SparseArray<BaseFragment> mFragments = new SparseArray<BaseFragment>();
	
	public void setCurFragment(BaseFragment fragment){
		mCurFragment = fragment;
	}
	
	public BaseFragment getCurFragment(){
		return mCurFragment;
	}
	
	public BaseFragment createAddFragment(int id){
		XnLog.d(TAG, " create fragment " + id);
		BaseFragment fragment = createFragment(id);
		if(fragment != null){
			addFragmentToList(id, fragment);
		}
		return fragment;
	}
	
	/**
	 * Returns null for an id that was never cached, which tells the caller to create the fragment.
	 */
	public BaseFragment getFragment(int id){
		return getFragmentFromList(id);
	}
	
	protected void addFragmentToList(int id,BaseFragment fragment){
		// Recreates the array if onDestroy cleared it, so later calls do not throw.
		if(mFragments == null){
			mFragments = new SparseArray<BaseFragment>();
		}
		mFragments.put(id, fragment);
	}
	
	protected void removeFragmentFromList(int id){
		if(mFragments == null){
			mFragments = new SparseArray<BaseFragment>();
		}
		mFragments.remove(id);
	}
	
	protected BaseFragment getFragmentFromList(int id){
		if(mFragments == null){
			mFragments = new SparseArray<BaseFragment>();
		}
		return mFragments.get(id);
	}

	public abstract BaseFragment createFragment(int id);
	
	public void onDestroy(){
		if(mFragments != null){
			mFragments.clear();
			mFragments = null;
		}
		// Also forgets the current fragment, so the next switch has nothing to hide.
		mCurFragment = null;
	}
}
