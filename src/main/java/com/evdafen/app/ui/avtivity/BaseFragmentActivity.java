/*
 * Base activity for fragment hosts. It makes the status bar translucent and is registered with
 * ActivityVisitHelper from onCreate until onDestroy. It holds the root view that the current
 * BaseFragment registers on resume, and it runs runnables for those fragments on its own Handler.
 * Activity results for request codes 401, 402 and 520 are passed to each MyPageFragment held by
 * the fragment manager.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evdafen.app.util.ActivityVisitHelper;

import java.util.List;

/**
 * Fragment 管理的Activity 基类
 */
public class BaseFragmentActivity extends FragmentActivity {
	
	/** Fragment跳转 */
	public static final int MSG_FRAGMENT_CHANGE = 0;
	/** FragmentActivity根视图 */
	private ViewGroup mFragmentRootView;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		ActivityVisitHelper.getInstance().addVisit(this);
	}

	@Override
	protected void onDestroy() {
		ActivityVisitHelper.getInstance().removeVisit(this);
		super.onDestroy();
	}


	/**
	 * 给Fragment 设置根视图
	 * 
	 * @param paramViewGroup
	 */
	public void setFragmentRootView(ViewGroup paramViewGroup) {
		this.mFragmentRootView = paramViewGroup;
	}

	/**
	 * 获取Fragment根视图
	 */
	public ViewGroup getFragmentRootView() {
		return this.mFragmentRootView;
	}

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * 通过Handler 运行runnable
	 * 
	 * @param paramRunnable
	 */
	public void post(Runnable paramRunnable) {
		// Nothing is queued once the activity is finishing, so late runnables from fragments are
		// dropped.
		if (!isFinishing())
			mHandler.post(paramRunnable);
	}

	public void postDelayed(Runnable paramRunnable, int paramInt) {
		if (!isFinishing())
			mHandler.postDelayed(paramRunnable, paramInt);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		final FragmentManager fm = getSupportFragmentManager();
		// Each of the three request codes forwards the result the same way to every MyPageFragment
		// in the list; any other code is not passed on from here.
		List<Fragment> list = fm.getFragments();
		if(requestCode == 401){
			for(Fragment fment:list){
				if(fment instanceof MyPageFragment){
					MyPageFragment frag = (MyPageFragment) fment;
					frag.onActivityResult(requestCode, resultCode, data);
				}
			}
		}else if(requestCode == 402){
			for(Fragment fment:list){

				if(fment instanceof MyPageFragment){
					MyPageFragment frag = (MyPageFragment) fment;
					frag.onActivityResult(requestCode, resultCode, data);
				}
			}
		} else if(requestCode == 520){
			for(Fragment fment:list){
				if(fment instanceof MyPageFragment){
					MyPageFragment	frag = (MyPageFragment) fment;
					frag.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
}
