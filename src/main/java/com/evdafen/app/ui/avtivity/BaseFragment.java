/*
 * Base class for support-library fragments that inflate their root view once in onCreate and hand
 * back that same view whenever the framework asks for one. The view is detached from its parent in
 * onStop (unless mRemoveRootView is false) and in onDestroyView, and the parent is remembered so
 * onStart can put the view back. When the host is a BaseFragmentActivity it is kept in
 * mFragmentActivity, which receives the root view on resume and runs posted runnables; otherwise
 * the fragment's own Handler runs them. Helpers add a shared loading dialog, a scroll-to-top
 * control toggle and a pull-list state reset.
 */
package com.evdafen.app.ui.avtivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.util.XnLog;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements
		View.OnClickListener {
	
	private static final String TAG = BaseFragment.class.getSimpleName();
	/** 根视图 */
	private View mRootView;
	/** 根视图的父容器 */
	private ViewGroup mRootViewParent;
	/** 是否从父容器移除根视图 */
	protected boolean mRemoveRootView = true;
	/** FragmentActivity */
	public BaseFragmentActivity mFragmentActivity;
	/**
	 * Fallback for post and postDelayed when there is no BaseFragmentActivity host; it is bound to
	 * the Looper of the thread that constructs the fragment.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set true once removeRootView has detached mRootView, which tells onStart to re-add it.
	 */
	private boolean mNoParent = false;
	protected Dialog abcDialog;

	/**
	 * 初始化根视图
	 */
	public abstract View initRootView(LayoutInflater inflater);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any other host leaves mFragmentActivity null; onResume, post and postDelayed check for
		// that, but onCreate does not.
		if (activity instanceof BaseFragmentActivity) {
			try {
				mFragmentActivity = (BaseFragmentActivity) activity;
			} catch (Exception e) {
				XnLog.e(TAG, "change to BaseFragmentActivity error!");
			}
		} else {
			XnLog.e(TAG, "is no BaseFragmentActivity!");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XnLog.d(TAG, " onCreate ");
		// Inflated once per fragment instance; any throwable, including one from a null
		// mFragmentActivity, is logged and leaves mRootView null, so onCreateView then returns no
		// view.
		try {
			mRootView = initRootView(mFragmentActivity.getLayoutInflater());
		} catch (Throwable t) {
			XnLog.e(TAG, " init root view error ", t);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Ignores inflater and container and returns the same view each time, so the view must
		// have no parent by now; onDestroyView ensures that, because Android throws when a view
		// that already has a parent is added again.
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onDestroy() {
		XnLog.d(TAG, " onDestroy ");
		super.onDestroy();
	}

	/**
	 * Called when the view previously created by onCreateView() has been
	 * detached from the fragment. The next time the fragment needs to be
	 * displayed, a new view will be created.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		removeRootView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		XnLog.d(TAG, " onDetach ");
	}

	/**
	 * Called when the Fragment is no longer resumed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		XnLog.d(TAG, " onPause ");
	}

	/**
	 * Called when the fragment is visible to the user and actively running.
	 */
	@Override
	public void onResume() {
		// Registers this fragment's root as the activity's current fragment root before the super
		// call, when the host is a BaseFragmentActivity.
		if (mFragmentActivity != null) {
			mFragmentActivity.setFragmentRootView((ViewGroup) mRootView);
		}
		super.onResume();
		XnLog.d(TAG, " onResume ");
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * Called when the Fragment is visible to the user.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
			// Acts only when removeRootView detached the view and nothing has re-attached it
			// since; removeView before addView does nothing for a view that is not a child.
			// Exceptions are swallowed, leaving the view detached.
			if (mNoParent && mRootView != null && mRootView.getParent() == null) {
				if (mRootViewParent != null) {
					mRootViewParent.removeView(mRootView);
					mRootViewParent.addView(mRootView);
				} else {
					mNoParent = false;
					ViewGroup parent = (ViewGroup) getView().getParent();
					if (parent != null) {
						parent.removeView(mRootView);
						parent.addView(mRootView);
					}
				}

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Called when the Fragment is no longer started.
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Subclasses set mRemoveRootView to false to keep the view attached while stopped.
		if (mRemoveRootView) {
			removeRootView();
		}
	}

	@Override
	public void setArguments(Bundle args) {
		try {
			super.setArguments(args);
		} catch (Throwable e) {
			// Fragment.setArguments occur IllegalStateException
		}
	}

	/**
	 * 移除父容器中的根视图;当你不想让从父容器移除根视图时,请把mRemoveRootView设置为false
	 */
	private void removeRootView() {
		try {
			if (mRootView != null) {
				// The parent is stored even after removal so onStart can add the view back to it;
				// a view without a parent changes nothing.
				mRootViewParent = (ViewGroup) mRootView.getParent();
				if (mRootViewParent != null) {
					mNoParent = true;
					mRootViewParent.removeView(mRootView);
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Goes through the activity's handler, which drops the runnable once the activity is
	 * finishing; the local handler has no such check.
	 */
	public void post(Runnable runnable) {
		if (mFragmentActivity != null) {
			mFragmentActivity.post(runnable);
		} else {
			mHandler.post(runnable);
		}
	}

	public void postDelayed(Runnable runnable, int delayMillis) {
		if (mFragmentActivity != null) {
			mFragmentActivity.postDelayed(runnable, delayMillis);
		} else {
			mHandler.postDelayed(runnable, delayMillis);
		}
	}

	/**
	 * Builds a dialog in the loading_dialog style whose content is the dialog_view layout, with
	 * the loading animation already running on its image.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_loading, null);
		// dialog_view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.imgv_diaglog);
		// tipTextView
        TextView view = (TextView) v.findViewById(R.id.txt_diaglog);
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		Dialog loadingDialog = new Dialog(context,
				R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
		return loadingDialog;

	}

	protected void showABCProgressDialog() {
		// Created lazily and reused while open; closeABCProgressDialog clears the field, so the
		// next call builds a fresh dialog on the current activity.
		if(abcDialog == null){
			abcDialog = createLoadingDialog(getActivity(), "正在处理");
		}
		abcDialog.show();
	}

	protected void closeABCProgressDialog() {
		if (abcDialog != null) {
			abcDialog.dismiss();
			abcDialog = null;
		}
	}

	public void displayTopController(AbsListView view, int firstVisibleItem, final View top) {
		if (view instanceof ListView) {
			ListView listView = ((ListView) view);
			if(listView != null){
				// Example: with one header view, topPosition is 2, so top becomes visible once
				// firstVisibleItem is 2 or more and is hidden at 0 or 1. Because isShown also
				// reflects ancestors, visibility is written only when it appears to change.
				int topPosition = listView.getHeaderViewsCount() + 1;
				if (firstVisibleItem >= topPosition) {// 当前第一个可见位置已越过头部
					// 展示
					if (!top.isShown()) {
						top.setVisibility(View.VISIBLE);
					}

				} else {
					if (top.isShown()) {
						top.setVisibility(View.GONE);
					}
				}

			}
		}
	}

	/**
	 * Ends whichever of pull refresh and load more is active; a null list is ignored.
	 */
	public void displayRefreshStatus(final DirectionPullListView pullRefreshListView){
		if(pullRefreshListView != null){

			if(pullRefreshListView.isRefreshing()){
				pullRefreshListView.stopPullRefresh();
			}

			if(pullRefreshListView.isLoadingMore()){
				pullRefreshListView.stopLoadMore();
			}
		}
	}

}
