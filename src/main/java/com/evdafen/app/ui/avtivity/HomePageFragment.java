/*
 * Home tab showing a pull-to-refresh goods list under a header that holds an image banner and a
 * latest-notice line. initRootView inflates the layout, binds views and listeners, builds the
 * header, then requests goods page 1 behind a progress indicator. The banner and notice requests
 * run asynchronously and fill the header when they return; the notice request is sent only when an
 * account is signed in. Goods paging is tracked by mCurrentPage, which pull-down refresh resets to
 * 1 and load-more reads, and each response either creates the adapter or merges into its list.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.adapter.HomePageGoodsAdapter;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.bean.BannerInfo;
import com.evdafen.app.bean.BannerList;
import com.evdafen.app.bean.HomeGoodsInfo;
import com.evdafen.app.bean.HomeGoodsList;
import com.evdafen.app.bean.MessageInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.HomePageManager;
import com.evdafen.app.manager.MessageManager;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.ui.listview.OnLoadMoreListener;
import com.evdafen.app.ui.listview.OnPullRefreshListener;
import com.evdafen.app.ui.listview.SlideShowView;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.UIUtils;
import com.evdafen.app.widget.HomePageHeadView;
import com.evdafen.app.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends BaseFragment implements OnPullRefreshListener,
    OnLoadMoreListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener{

    private DirectionPullListView mPullRefreshListView;
    private ProgressLayout mProgressLayout;
    private HomePageGoodsAdapter mHomePageAdapter;
    /**
     * Next page number to request. It starts at 1 and advances only after a successful non-null
     * response, so a failed load-more retries the same page.
     */
    private int mCurrentPage = 1;
    /**
     * Banner height in dp, converted to pixels in addBanner.
     */
    private int mAdViewHeight = 200;
    private ImageButton mTop;
    private LinearLayout mBtnSearch;

    private SlideShowView mAdView;

    /**
     * Holds the most recent page returned by the server, not the accumulated list on screen (see
     * dataList).
     */
    private List<HomeGoodsInfo> mDatas;

    @Override
    public View initRootView(LayoutInflater layoutInflater) {
        View rootView = layoutInflater.inflate(R.layout.home_page_layout,null);
        // Views must be bound before initData runs, because the progress layout and the list are
        // used as soon as the first request starts.
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View rootView) {
        mPullRefreshListView = ((DirectionPullListView) rootView.findViewById(R.id.lv_home_page));
        mProgressLayout = ((ProgressLayout) rootView.findViewById(R.id.home_page_progress));
        mTop = ((ImageButton) rootView.findViewById(R.id.im_home_page_top));
        mBtnSearch = ((LinearLayout) rootView.findViewById(R.id.ll_home_page_search));
        mBtnSearch.setVisibility(View.VISIBLE);
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(),SearchActivity.class));
            }
        });
        // Clicks on the top button reach onClick below, which scrolls the list back to position 0.
        mTop.setOnClickListener(this);
        registener();
        addHeadView();
    }

    /**
     * Filled by the notice request; only its first entry is displayed.
     */
    private List<MessageInfo> messageList;//最新公告list

    /**
     * 添加头部广告 以及第二个
     */
    private void addHeadView(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.widget_home_page_head_view, null, true);
        final FrameLayout fl= (FrameLayout)view.findViewById(R.id.fl_home_page_banner);
        final HomePageHeadView headView = (HomePageHeadView) view.findViewById(R.id.home_page_second_view);
        // The banner list becomes two parallel arrays holding the image path and link address at
        // the same index: three banners give two arrays of length 3, handed together to addBanner.
        // An empty list adds no banner, and fail or error responses are ignored.
        HomePageManager.loadHomePageBanner(getActivity(), new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray json) {
                BannerList bannerList = new BannerList(json);
                List<BannerInfo> bannerData = bannerList.getList();
                if (bannerData.size() > 0){
                    String [] bannerPath = new String[bannerData.size()];
                    String [] linkPath = new String[bannerData.size()];

                    for (int i = 0;i < bannerData.size();i++){
                        bannerPath[i] = bannerData.get(i).getBannerPath();
                        linkPath[i] = bannerData.get(i).getLinkAddress();
                    }
                    addBanner(fl,bannerPath,linkPath);
                }
            }

            @Override
            public void httpResponseFail(String errorMsg) {

            }

            @Override
            public void httpResponseError(String errorTip) {

            }
        });

        //加载最新公告 轮播
        AccountInfo account = MyApplication.getsAccountInfo();
        // Notices are requested only with a signed-in account; without one the notice view is left
        // untouched.
        if (account != null){
            MessageManager.loadMemberMessage(getActivity(), new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
                @Override
                public void httpResponseSuccess(JSONArray json) {
                    messageList = new ArrayList<MessageInfo>();
                    // Entries that throw JSONException are logged and skipped, so the remaining
                    // notices keep their order.
                    for (int i = 0;i < json.length();i ++){
                        try {
                            JSONObject obj = (JSONObject) json.get(i);
                            MessageInfo bean = new MessageInfo(obj);
                            messageList.add(bean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (messageList.size() > 0){
                        headView.setNoticeContext(messageList.get(0).getTitle());
                        headView.showMoreNotice(getActivity(),messageList.get(0).getUrl());
                    }
                }

                @Override
                public void httpResponseFail(String errorMsg) {
                    ToastUtils.showShortToast(getActivity(), errorMsg);
                }

                @Override
                public void httpResponseError(String errorTip) {
                    ToastUtils.showShortToast(getActivity(), errorTip);
                }
            });
        }
        // The header is attached synchronously, before any adapter exists, because setAdapter only
        // runs after the first goods response arrives.
        mPullRefreshListView.addHeaderView(view);
    }

    private void registener() {
        mPullRefreshListView.setOnPullRefreshListener(this);
        mPullRefreshListView.setOnLoadMoreListener(this);
        mPullRefreshListView.setOnItemClickListener(this);
        mPullRefreshListView.setOnScrollListener(this);
        // Load-more starts disabled and is switched on in displayCargoSpecialDatas once a full
        // page arrives.
        mPullRefreshListView.setLoadMoreEnable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_home_page_top:
                mPullRefreshListView.smoothScrollToPosition(0);
                break;
        }
    }

    private void initData(){
        mProgressLayout.showProgress();
        loadGoodsDatas(1);
    }

    /**
     * firstPage is the page number sent to the server, not a flag. Initial load and refresh pass
     * 1, while load-more passes mCurrentPage.
     */
    private void loadGoodsDatas(int firstPage){
        HomePageManager.loadGoodsDatasByPage(getActivity(), firstPage, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray jsonObject) {
                HomeGoodsList list = new HomeGoodsList(jsonObject);
                mDatas = list.getDataList();
                // Success, error and fail all hide the progress view and stop any running refresh
                // or load-more animation before anything else is shown.
                mProgressLayout.showContent();
                displayRefreshStatus(mPullRefreshListView);
                displayCargoSpecialDatas(mDatas);

            }

            @Override
            public void httpResponseError(String errorTip) {
                mProgressLayout.showContent();
                displayRefreshStatus(mPullRefreshListView);
                ToastUtils.showLongToast(getActivity(), errorTip);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                mProgressLayout.showContent();
                ToastUtils.showLongToast(getActivity(), errorMsg);
                displayRefreshStatus(mPullRefreshListView);
            }
        });
    }

    private List<HomeGoodsInfo> dataList;
    /**
     * Merges a received page into the displayed list. A null page changes nothing, including
     * mCurrentPage.
     */
    private void displayCargoSpecialDatas(List<HomeGoodsInfo> list) {
        if (list != null) {
            // The first non-null page creates the adapter over that list and keeps it as dataList.
            // Later pages go into dataList, which is cleared first when mCurrentPage is 1 (after a
            // pull-down refresh), and then the adapter is notified.
            if(mHomePageAdapter == null){
                mHomePageAdapter = new HomePageGoodsAdapter(list);
                dataList = list;
                mPullRefreshListView.setAdapter(mHomePageAdapter);
            }else {
                if(mCurrentPage == 1){
                    dataList.clear();
                }
                dataList.addAll(list);
                mHomePageAdapter.notifyDataSetChanged();
            }

            // Trace: the initial page 1 succeeds and mCurrentPage becomes 2; load-more requests
            // page 2 and success makes it 3; a refresh sets it back to 1, clears and reloads,
            // leaving it at 2.
            mCurrentPage++;
            if (mCurrentPage > 1) {
            }

            // A page of exactly 30 items turns load-more on; any other size leaves the flag as it
            // was.
            if(list.size() == 30){
                mPullRefreshListView.setLoadMoreEnable(true);
            }
        }

    }

    @Override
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


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        displayTopController(view, firstVisibleItem, mTop);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onLoadMore(AbsListView pullRefreshView) {
        loadGoodsDatas(mCurrentPage);
    }

    @Override
    public void onPullDownRefresh(AbsListView pullRefreshView) {
        // Resetting to 1 before the request makes displayCargoSpecialDatas clear the old items
        // when the response arrives.
        mCurrentPage = 1;
        loadGoodsDatas(1);
    }


    /**
     * 加入广告图
     */
    private void addBanner(FrameLayout view,String [] imgUrl,String [] linkPath){
        // A new SlideShowView is created and added on each call, full width and mAdViewHeight dp
        // tall (200 dp converted to pixels).
        mAdView = new SlideShowView(getActivity(), null);
        int heightPX = UIUtils.dip2px(mAdViewHeight);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPX);
        view.addView(mAdView, flp);
        // Links and image urls are handed to the slide view 200 ms after it is added, links first.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdView.setLinkPath(linkPath);
                mAdView.setImageUrls(imgUrl);
            }
        },200);

    }
}
