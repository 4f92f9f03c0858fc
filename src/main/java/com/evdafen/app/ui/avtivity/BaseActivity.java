/*
 * Base for the app's activities. onCreate fixes the setup order, and subclasses supply the layout,
 * the data request and the request cleanup. After setContentView, initializeViews looks up the
 * shared title bar, registerListener attaches the back handler to the views just found, and
 * requestRelativeDatas starts loading, so a subclass overriding initializeViews must call super
 * before relying on the title fields. The class also pauses and resumes Glide requests with the
 * activity and clears Glide's memory cache under memory pressure. It offers helpers for
 * pull-to-refresh lists and a scroll-to-top control.
 */
package com.evdafen.app.ui.avtivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdafen.app.R;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.ui.listview.PullRefreshListView;
import com.evdafen.app.util.ActivityAnimUtil;
import com.evdafen.app.util.ActivityVisitHelper;
import com.evdafen.app.util.img.GlideImageLoader;

public abstract class BaseActivity extends FragmentActivity {

    protected RelativeLayout mRootView;
    protected View mActionBarLayout;
    protected RelativeLayout mBackButton;
    protected TextView mTitleName;
    protected TextView mRightText;

    /**
     * Defaults to null, which makes smoothScrollTop do nothing until a subclass returns its list.
     */
    protected AbsListView getAbsListView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAnimUtil.activityStartAnim(this);
        // The activity is registered here and removed again in onDestroy.
        ActivityVisitHelper.getInstance().addVisit(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(getCurrentLayoutId());
        initializeViews();
        registerListener();
        requestRelativeDatas();
    }

    @Override
    public void finish() {
        // Subclass request cleanup runs on every finish call, before the activity actually
        // finishes.
        clearRequestTask();
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlideImageLoader.resumeRequestsRecursive(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GlideImageLoader.pauseRequestsRecursive(this);
    }

    @Override
    protected void onDestroy() {
        ActivityVisitHelper.getInstance().removeVisit(this);
        super.onDestroy();
    }




   /**
    * These setters require the layout to include the common title views, because initializeViews
    * leaves the fields null otherwise.
    */
   protected void setTitleText(String text){
       mTitleName.setText(text);
   }

   protected void setRightText(String text){
    mRightText.setText(text);
   }

   protected void setRightClickListener(View.OnClickListener listener){
    mRightText.setOnClickListener(listener);
   }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(getApplicationContext()).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // The memory cache is cleared at every trim level, not only the severe ones.
        Glide.get(getApplicationContext()).clearMemory();
        super.onTrimMemory(level);
    }


    protected void registerListener(){
        registerBackListener();
    }

    private void registerBackListener() {
        // Layouts without the common back view get no back handler.
        if(mBackButton != null){
            mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }


    protected void initializeViews(){
        mRootView = (RelativeLayout) findViewById(R.id.common_title_root_rly);
        mBackButton = (RelativeLayout) findViewById(R.id.common_title_left_rly);
        mTitleName = (TextView) findViewById(R.id.common_title_name_tv);
        mRightText = (TextView) findViewById(R.id.common_title_right_tv);
    }


    /**
     * Ends whichever of pull-refresh and load-more is still running and ignores null; the overload
     * below does the same for DirectionPullListView.
     */
    public void displayRefreshStatus(PullRefreshListView pullRefreshListView) {
        if (pullRefreshListView != null) {
            if (pullRefreshListView.isRefreshing()) {
                pullRefreshListView.stopPullRefresh();
            }
            if (pullRefreshListView.isLoadingMore()) {
                pullRefreshListView.stopLoadMore();
            }
        }
    }

    public void displayRefreshStatus(DirectionPullListView pullRefreshListView) {
        if (pullRefreshListView != null) {
            if (pullRefreshListView.isRefreshing()) {
                pullRefreshListView.stopPullRefresh();
            }
            if (pullRefreshListView.isLoadingMore()) {
                pullRefreshListView.stopLoadMore();
            }
        }
    }

    public void smoothScrollTop(View view) {
        AbsListView listView = getAbsListView();
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }


    public void displayTopController(AbsListView view, int firstVisibleItem, View topController) {
        // Views that are not a ListView leave the control untouched.
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            if (listView != null) {
                // The control appears once the first visible row passes the header rows by one.
                // With one header, header is 2, so firstVisibleItem 2 shows it and 1 hides it. The
                // isShown checks skip setVisibility when nothing would change.
                int header = listView.getHeaderViewsCount() + 1;
                if (firstVisibleItem >= header) {
                    if (!topController.isShown()) {
                        topController.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (topController.isShown()) {
                        topController.setVisibility(View.GONE);
                    }
                }
            }
        }

    }


    protected abstract void clearRequestTask();

    protected abstract int getCurrentLayoutId();

    protected abstract void requestRelativeDatas();

}
