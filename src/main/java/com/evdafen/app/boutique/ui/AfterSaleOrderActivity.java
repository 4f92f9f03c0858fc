/*
 * Shows the after-sale order list in a pull-to-refresh list and pages through it from the server.
 * loadData asks BoutiqueManager for one page. On success, transData turns the JSON array into
 * AfterSaleInfo beans and displayDatas merges them into the list. mCurrentPage is the shared page
 * cursor: displayDatas advances it after each shown page, load-more requests the page it points
 * to, and pull-down resets it to 1 so the next result replaces the rows instead of appending.
 */
package com.evdafen.app.boutique.ui;

import android.widget.AbsListView;

import com.evdafen.app.R;
import com.evdafen.app.boutique.Entity.AfterSaleInfo;
import com.evdafen.app.boutique.adapter.AfterSaleOrderAdapter;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.BoutiqueManager;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.ui.listview.OnLoadMoreListener;
import com.evdafen.app.ui.listview.OnPullRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AfterSaleOrderActivity extends BaseActivity implements OnPullRefreshListener, OnLoadMoreListener, AbsListView.OnScrollListener {
    private DirectionPullListView mPullRefreshListView;
    private AfterSaleOrderAdapter mAdapter;
    private List<AfterSaleInfo> dataList;
    /**
     * Next page to request; it starts at 1 and only displayDatas advances it, so an error, a
     * failure or a null body leaves it unchanged.
     */
    private int mCurrentPage = 1;

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        setTitleText("售后订单");
        mPullRefreshListView = (DirectionPullListView) findViewById(R.id.after_sale_lv);
        mPullRefreshListView.setOnPullRefreshListener(this);
        mPullRefreshListView.setOnLoadMoreListener(this);
        mPullRefreshListView.setOnScrollListener(this);
        // Load-more starts off and is switched on only by displayDatas, after a page arrives with
        // exactly 30 items.
        mPullRefreshListView.setLoadMoreEnable(false);
    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.after_sale_order_layout;
    }

    @Override
    protected void requestRelativeDatas() {
        loadData(1);
    }

    public void transData(JSONArray jsonArray) {
        List<AfterSaleInfo> list = new ArrayList<AfterSaleInfo>();
        AfterSaleInfo bean;
        // Missing keys fall back to the opt defaults: 0 for ints, an empty string for strings and
        // NaN for sell_price.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            bean = new AfterSaleInfo();
            bean.barterStatus = item.optInt("barter_status");
            bean.goodsImg = item.optString("goods_img");
            bean.goodsName = item.optString("goods_name");
            bean.normName = item.optString("norm_name");
            bean.createTime = item.optString("c_time");
            bean.orderNo = item.optString("order_no");
            bean.buyCount = item.optInt("buy_num");
            bean.sellPrice = item.optDouble("sell_price");
            bean.orderId = item.optString("order_id");
            bean.orderGoodsId = item.optString("order_g_n");
            list.add(bean);
        }
        displayDatas(list);
    }

    private void displayDatas(List<AfterSaleInfo> list) {
        if (list != null) {
            if (mAdapter == null) {
                // The first page creates the adapter, and dataList keeps the same list object the
                // adapter was given; later pages are merged into that object before
                // notifyDataSetChanged.
                mAdapter = new AfterSaleOrderAdapter(this, list);
                dataList = list;
                mPullRefreshListView.setAdapter(mAdapter);
            } else {
                // After a pull-down refresh the cursor is 1 again, so the old rows are cleared and
                // the fresh page replaces them; any other page is appended.
                if (mCurrentPage == 1) {
                    dataList.clear();
                }
                dataList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
            // Example: after page 1 is shown the cursor becomes 2, so the next load-more fetches
            // page 2 and then moves the cursor to 3.
            mCurrentPage++;
            if (mCurrentPage > 1) {
            }
            // a full page means more data may follow
            if (list.size() == 30) {
                mPullRefreshListView.setLoadMoreEnable(true);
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
    public void onLoadMore(AbsListView pullRefreshView) {
        // Requests the page the cursor points to, which is one past the last page shown.
        loadData(mCurrentPage);
    }

    @Override
    public void onPullDownRefresh(AbsListView pullRefreshView) {
        mCurrentPage = 1;
        loadData(1);
    }


    public void loadData(int first) {
        // The page number is sent as first. Every outcome (success, error or fail) calls
        // displayRefreshStatus on the list, and only a non-null success body reaches transData.
        BoutiqueManager.loadAfterSaleList(this, first, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray json) {
                displayRefreshStatus(mPullRefreshListView);
                if (json != null) {
                    transData(json);
                }
            }

            @Override
            public void httpResponseError(String errorTip) {
                displayRefreshStatus(mPullRefreshListView);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                displayRefreshStatus(mPullRefreshListView);
            }
        });
    }
}
