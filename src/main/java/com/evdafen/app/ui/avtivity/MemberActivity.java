/*
 * Builds the member page: a paged goods list under a header of time-limited offers. The initial
 * request and pull-down refresh fetch one goods page through HomePageManager and the offers
 * through MemberManager.timeList, and load-more fetches page mCurrentPage. Goods pages go to
 * displayCargoSpecialDatas. It creates the adapter on the first data and afterwards appends to
 * dataList, the list the adapter holds, clearing it first when page 1 arrives. Offer responses are
 * parsed in transJson, which also redraws the header rows. initializeViews must run before any
 * request, because it creates the header container and registers the list listeners.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evdafen.app.R;
import com.evdafen.app.adapter.HomePageGoodsAdapter;
import com.evdafen.app.bean.HomeGoodsInfo;
import com.evdafen.app.bean.HomeGoodsList;
import com.evdafen.app.bean.TimeLimit;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.HomePageManager;
import com.evdafen.app.manager.MemberManager;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.ui.listview.OnLoadMoreListener;
import com.evdafen.app.ui.listview.OnPullRefreshListener;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.img.GlideImageLoader;
import com.evdafen.app.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberActivity extends BaseActivity implements OnPullRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private ImageButton mIvCoupon;

    @Override
    protected void clearRequestTask() {

    }

    private ProgressLayout mProgressLayout;
    private DirectionPullListView mPullRefreshListView;
    private List<HomeGoodsInfo> mDatas;
    /**
     * The next page to request. It starts at 1, is reset to 1 by pull-down refresh, and goes up by
     * one after each non-null page is shown.
     */
    private int mCurrentPage = 1;
    private HomePageGoodsAdapter mHomePageAdapter;

    /**
     * Creates the vertical container that renderLimits fills and attaches it once as the list
     * header.
     */
    private void addHeadView() {
        ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        mPullRefreshListView.addHeaderView(ll);
    }

    LinearLayout ll;
    private OptionsPickerView<String> mOpv;

    /**
     * Draws one inflated row per offer into the header. Only the first row keeps its button, which
     * opens GetVipCouponActivity. Every row opens GoodsDetailActivity with that offer's goodsId
     * and norm.
     */
    private void renderLimits(List<TimeLimit> list) {

        LayoutInflater layoutInflater = getLayoutInflater();

        // Clearing first makes a refresh replace the offer rows instead of stacking a second set
        // under the old ones.
        ll.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            final TimeLimit timeLimit = list.get(i);
            View v = layoutInflater.inflate(R.layout.layout_limit, null);
            ImageView img = (ImageView) v.findViewById(R.id.pic);
            if (!TextUtils.isEmpty(timeLimit.img)) {
                GlideImageLoader.loadImageWithString(this, timeLimit.img, img);
            }
            TextView name = (TextView) v.findViewById(R.id.name);
            name.setText(timeLimit.name);
            TextView info = (TextView) v.findViewById(R.id.info);
            info.setText(timeLimit.num + "人已购买");

            TextView price = (TextView) v.findViewById(R.id.price);
            price.setText("￥" + timeLimit.money);

            // Days are counted from start_time to end_time in milliseconds, not from the current
            // time, and rounded up. For example, a span of 129,600,000 ms is 1.5 days, which ceil
            // turns into 2 and shows as "剩余2天".
            int day = (int) Math.ceil((timeLimit.end - timeLimit.start) / (86400d * 1000d));
            TextView time = (TextView) v.findViewById(R.id.time);
            time.setText("剩余" + day + "天");
            ll.addView(v);
            View btn = v.findViewById(R.id.btn);
            // Index 0 is the only row whose button stays visible and clickable.
            if (i != 0) {
                btn.setVisibility(View.GONE);
            } else {
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MemberActivity.this, GetVipCouponActivity.class));
                    }
                });
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MemberActivity.this,
                            GoodsDetailActivity.class);
                    intent.putExtra("goodsId", timeLimit.id);
                    intent.putExtra("norm", timeLimit.norm);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Missing keys fall back to optString, optLong and optInt defaults. The price, though, must be
     * a numeric string inside the nested prices object, or Double.parseDouble throws.
     */
    private List<TimeLimit> transJson(JSONArray array) {
        List<TimeLimit> list = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            TimeLimit timeLimit = new TimeLimit();
            timeLimit.id = item.optString("id");
            timeLimit.end = item.optLong("end_time");
            timeLimit.start = item.optLong("start_time");
            timeLimit.num = item.optInt("buy_num");
            timeLimit.money = Double.parseDouble(item.optJSONObject("prices").optString("4"));
            timeLimit.name = item.optString("name");
            timeLimit.img = item.optString("img");
            timeLimit.norm = item.optString("norm");
            list.add(timeLimit);
        }

        // Rendering happens inside the parser, so every successful timeList response redraws the
        // header.
        renderLimits(list);

        return list;
    }

    private void getLimitList() {
        // Failures and errors are ignored here, so the header keeps whatever rows it last showed.
        MemberManager.timeList(this, 0, 2, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray json) {
                Log.d("cmd", json.toString());
                transJson(json);
            }

            @Override
            public void httpResponseFail(String errorMsg) {

            }

            @Override
            public void httpResponseError(String errorTip) {

            }
        });
    }


    private void loadGoodsDatas(int currentPage) {
        HomePageManager.loadMemberGoodsByPage(this, currentPage, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray jsonObject) {
                HomeGoodsList list = new HomeGoodsList(jsonObject);
                // mDatas holds only the latest page. The accumulated rows live in dataList.
                mDatas = list.getDataList();
                mProgressLayout.showContent();
                // The refresh and load-more indicators are stopped on success, error and failure
                // alike.
                displayRefreshStatus(mPullRefreshListView);
                displayCargoSpecialDatas(mDatas);
            }

            @Override
            public void httpResponseError(String errorTip) {
                mProgressLayout.showContent();
                displayRefreshStatus(mPullRefreshListView);
                ToastUtils.showLongToast(MemberActivity.this, errorTip);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                mProgressLayout.showContent();
                ToastUtils.showLongToast(MemberActivity.this, errorMsg);
                displayRefreshStatus(mPullRefreshListView);
            }
        });
    }

    List<HomeGoodsInfo> dataList;

    /**
     * The first non-null page becomes the adapter's backing list, and dataList points at that same
     * list, so later pages mutate what the adapter shows. When mCurrentPage is 1 after a refresh,
     * old rows are cleared before the new page is added.
     */
    private void displayCargoSpecialDatas(List<HomeGoodsInfo> goodsList) {
        if (goodsList != null) {
            if (mHomePageAdapter == null) {
                mHomePageAdapter = new HomePageGoodsAdapter(goodsList);
                dataList = goodsList;
                mPullRefreshListView.setAdapter(mHomePageAdapter);
            } else {
                if (mCurrentPage == 1) {
                    dataList.clear();
                }
                dataList.addAll(goodsList);
                mHomePageAdapter.notifyDataSetChanged();
            }
            // mCurrentPage is at least 2 after this increment, so stopLoadMore runs after every
            // page shown.
            mCurrentPage += 1;
            if (mCurrentPage > 1) {
                mPullRefreshListView.stopLoadMore();
            }
            // Load-more is turned on only when a page holds exactly 30 items, which is treated as
            // a full page. For example, 30 items enable it, while 12 leave the setting as it was.
            if (goodsList.size() == 30) {
                mPullRefreshListView.setLoadMoreEnable(true);
            }
        }
    }


    /**
     * 显示下拉刷新状态的刷新完成
     */
    @Override
    public void displayRefreshStatus(DirectionPullListView mListView) {
        if (mListView != null) {
            if (mListView.isRefreshing()) {
                mListView.stopPullRefresh();
            }
            if (mListView.isLoadingMore()) {
                mListView.stopLoadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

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
        // Resetting to page 1 before the request makes displayCargoSpecialDatas clear the old rows
        // instead of appending to them.
        mCurrentPage = 1;
        loadGoodsDatas(1);
        getLimitList();
    }

    private void registener() {
        mPullRefreshListView.setOnPullRefreshListener(this);
        mPullRefreshListView.setOnPullRefreshListener(this);
        mPullRefreshListView.setOnLoadMoreListener(this);
        mPullRefreshListView.setOnItemClickListener(this);
        mPullRefreshListView.setOnScrollListener(this);
        // Load-more starts disabled until a page of exactly 30 items arrives.
        mPullRefreshListView.setLoadMoreEnable(false);

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("会员送");
        // Loads mCurrentPage, which is still 1 here, along with the offer header.
        loadGoodsDatas(mCurrentPage);
        getLimitList();
    }


    @Override
    protected void initializeViews() {
        super.initializeViews();
        mProgressLayout = (ProgressLayout) findViewById(R.id.home_page_progress);
        mPullRefreshListView = (DirectionPullListView) findViewById(R.id.lv_home_page);
        mIvCoupon = (ImageButton) findViewById(R.id.get_coupon);
        mIvCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MemberActivity.this, GetVipCouponActivity.class));
            }
        });

        // The header is added here, before any adapter is set, and this creates ll, which
        // renderLimits depends on.
        addHeadView();
        registener();
    }
}
