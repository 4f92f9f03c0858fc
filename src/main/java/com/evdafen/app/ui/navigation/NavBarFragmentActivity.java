/*
 * Hosts a bottom navigation bar and one fragment per tab, showing the selected tab's fragment and
 * hiding the one shown before. Subclasses supply the root view, fragment container, fragment
 * factory, page ids, fragment tags and icon data; two inner classes route the abstract view and
 * fragment managers back to those methods. A selection that reaches selectChanged stores the page
 * id and shows its fragment, creating and adding it on first use. After recreation, fragments
 * restored by the framework are found by tag, hidden and cached, so they are reused instead of
 * added twice.
 */
package com.evdafen.app.ui.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evdafen.app.MyApplication;
import com.evdafen.app.ui.avtivity.BaseFragment;
import com.evdafen.app.ui.avtivity.BaseFragmentActivity;
import com.evdafen.app.util.ActivityVisitHelper;
import com.evdafen.app.util.XnLog;

import java.util.List;

public abstract class NavBarFragmentActivity extends BaseFragmentActivity {
	private static final String TAG = NavBarFragmentActivity.class.getSimpleName();
	
	private ViewGroup mParentView;
	private NavigationBarView mNavBarView;
	
	private NavBarViewManagerBase mNavBarManager;
	private NavBarFragmentManagerBase mFragmentManager;
	
	/**
	 * Starts at -1, is set only through selectChanged, and is not written to the saved bundle.
	 */
	private int mCurPage = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mParentView = initView(savedInstanceState);
		mNavBarManager = new NavBarViewManger(this);
		// The bar view comes from the manager, so the manager is built first; mFragmentManager
		// must exist before reFindFragments caches anything in it.
		mNavBarView = mNavBarManager.getNavBar();
		mFragmentManager = new NavBarFragmentManager();
		
		if(savedInstanceState != null){
			// Only on recreation: the framework has re-added earlier fragments, and they must be
			// cached and hidden before a tab is shown.
			reFindFragments();
		}		
		addNavBarToMain(mParentView);
		changeTo(mCurPage);		
	}

	/**
	 * 查找已存在的Fragment
	 */
	private void reFindFragments(){
		int[] tags = getAllFragmentPageId();
		if(tags != null && tags.length > 0){
			int length = tags.length;
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			for(int i = 0;i < length;i++){
				String fgTag = getFragmentTag(tags[i]);
				if(fgTag != null){
					Fragment fg = getSupportFragmentManager().findFragmentByTag(fgTag);
					// Only BaseFragment instances are hidden and cached; any other fragment under
					// the tag is left untouched.
					if(fg != null && (fg instanceof BaseFragment)){
						XnLog.i(TAG," find fg: " + fgTag);
						BaseFragment fragment = (BaseFragment)fg;
						ft.hide(fragment);
						mFragmentManager.addFragmentToList(tags[i], fragment);
					}
				}
			}			
			// All hides go out in one transaction.
			ft.commitAllowingStateLoss();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Managers are released and the bar emptied before super.onDestroy; each field is nulled,
		// so the getters return null afterwards.
		if(mNavBarManager != null){
			mNavBarManager.onDestroy();
			mNavBarManager = null;
		}
		if(mFragmentManager != null){
			mFragmentManager.onDestroy();
			mFragmentManager = null;
		}
		if(mNavBarView != null){
			mNavBarView.removeAllViews();
			mNavBarView = null;
		}
		
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}	
	
	public void exit(){
		MyApplication.getInstance().onExit();
		ActivityVisitHelper.getInstance().exit();
	}

	public NavBarViewManagerBase getNavBarViewManager(){
		return mNavBarManager;
	}
	
	public NavBarFragmentManagerBase getNavBarFragmentManager(){
		return mFragmentManager;
	}
	
	/**
	 * 添加导航栏这个View
	 * 
	 * @param parent
	 */
	private void addNavBarToMain(ViewGroup parent) {
		if (parent != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// Added after initView has built the parent, with FrameLayout params that fill both
			// dimensions.
			parent.addView(mNavBarView, params);
			parent.invalidate();
		}
	}
	
	private void addFragment(int pageId){
		// Looks up by mCurPage, which selectChanged sets to pageId just before, so the two values
		// are equal here.
		BaseFragment fragment = mFragmentManager.getFragment(mCurPage);
		boolean isOld = true;
		if(fragment == null){
			isOld = false;
			fragment = mFragmentManager.createAddFragment(mCurPage);
		}
		if (fragment != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Hides the fragment shown before; when the same tab is chosen again, it is hidden and
			// shown in one transaction, so it stays visible.
			BaseFragment curFragment = mFragmentManager.getCurFragment();
			if (curFragment != null) {
				ft.hide(curFragment);
			}
			if(!isOld){
				try{
					// A failed add is only logged; the show and the current-fragment update still
					// go ahead.
					addFragment(ft,fragment,getFragmentContainer(),pageId);
				}catch(Exception e){
					XnLog.e(TAG, " add fragment " + mCurPage + " error!", e);
				}
			}
			
			ft.show(fragment);
			ft.commitAllowingStateLoss();
			
			// Recorded so the next switch knows which fragment to hide.
			mFragmentManager.setCurFragment(fragment);
			XnLog.d(TAG, " show fragment(" + mCurPage + ") success");
		}else{
			XnLog.w(TAG, " create fragment(" + mCurPage + ") is null!");
		}
	}
	
	private void removeFragment(BaseFragment fragment){
		if(fragment  != null){
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.remove(fragment);
			ft.commitAllowingStateLoss();
			XnLog.d(TAG, " remove fragment ");
		}
	}
	
	public int getCurPage(){
		return mCurPage;
	}
	
	public void changeTo(int id){
		mNavBarManager.changeTo(id);
	}
	
	/**
	 * 初始化VIew
	 * 
	 * @param savedInstanceState
	 * @return
	 */
	public abstract ViewGroup initView(Bundle savedInstanceState);

	/**
	 * Fragment的加载容器
	 * 
	 * @return
	 */
	public abstract int getFragmentContainer();
	
	/**
	 * 得到相应的Fragment
	 * 
	 * @param pageId
	 * @return
	 */
	public abstract BaseFragment createFragment(int pageId);
	
	/**
	 * 取出所有的pageId
	 * 
	 * @return
	 */
	public abstract int[] getAllFragmentPageId();
	
	/**
	 * 获取Fragment Tag
	 * 
	 * @param pageId
	 * @return
	 */
	public abstract String getFragmentTag(int pageId);
	/**
	 * 初始化数据
	 * 
	 * @return
	 */
	public abstract List<NavigationBarIconEntity> initData();
	
	/**
	 * Overridable hook; adding under getFragmentTag(pageId) lets reFindFragments find the fragment
	 * after recreation.
	 */
	public void addFragment(FragmentTransaction ft,BaseFragment fragment,int containerResId,int pageId){
		ft.add(containerResId,fragment,getFragmentTag(pageId));
	}
	
	public void selectChanged(int id){
		mCurPage = id;
		addFragment(mCurPage);
	}
	
	/**
	 * Routes the base manager's abstract callbacks to this activity's abstract initData and
	 * selectChanged.
	 */
	@SuppressWarnings("unused")
	public class NavBarViewManger extends NavBarViewManagerBase{

		public NavBarViewManger(Context context) {
			super(context);
		}

		@Override
		public List<NavigationBarIconEntity> initData() {
			return NavBarFragmentActivity.this.initData();
		}

		
		@Override
		public void selectChanged(int id) {
			NavBarFragmentActivity.this.selectChanged(id);
		}
	}
	
	@SuppressWarnings("unused")
	public class NavBarFragmentManager extends NavBarFragmentManagerBase{

		@Override
		public BaseFragment createFragment(int id) {
			return NavBarFragmentActivity.this.createFragment(id);
		}
		 
	}
}
