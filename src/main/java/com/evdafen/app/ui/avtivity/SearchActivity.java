/*
 * Searches goods by keyword, one page at a time. A button tap checks the keyword, stores it,
 * resets to page 1 and sends the request; scrolling to the end raises mPage and requests the next
 * page with the stored keyword. Page 1 replaces the list and later pages are appended. Load-more
 * stays enabled only while full pages keep coming back.
 */
package com.evdafen.app.ui.avtivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;

import com.evdafen.app.R;
import com.evdafen.app.adapter.HomePageGoodsAdapter;
import com.evdafen.app.bean.HomeGoodsInfo;
import com.evdafen.app.bean.HomeGoodsList;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.HomePageManager;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.ui.listview.OnLoadMoreListener;
import com.evdafen.app.util.KeyBoardUtils;
import com.evdafen.app.util.ToastUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商品：输入关键字，按页（每页 30 条）列出结果，滑到底加载下一页
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener {

    private EditText mInput;
    private Button mBtnSearch;
    private DirectionPullListView mListView;
    private HomePageGoodsAdapter mAdapter;
    /**
     * Backs the adapter; it is cleared and refilled in place, so the adapter always holds the same
     * list object.
     */
    private final List<HomeGoodsInfo> mDatas = new ArrayList<>();
    /**
     * Load-more pages use the keyword of the last search, not whatever is typed in the field now.
     */
    private String mKey;
    private int mPage = 1;

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.search_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        setTitleText("搜索");
        mInput = (EditText) findViewById(R.id.et_search_key);
        mBtnSearch = (Button) findViewById(R.id.bt_search);
        mListView = (DirectionPullListView) findViewById(R.id.lv_search_goods);
        // Both pull actions start disabled; load-more is turned on only after a full page arrives.
        mListView.setPullRefreshEnable(false);
        mListView.setLoadMoreEnable(false);
        // The adapter is attached to the list only after the first result arrives.
        mAdapter = new HomePageGoodsAdapter(mDatas);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        mBtnSearch.setOnClickListener(this);
        mListView.setOnLoadMoreListener(this);
    }

    @Override
    protected void requestRelativeDatas() {
    }

    @Override
    protected void clearRequestTask() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_search) {
            String key = mInput.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                ToastUtils.showShortToast(this, "请输入要搜索的商品");
                return;
            }
            KeyBoardUtils.closeKeybord(mInput, this);
            mKey = key;
            mPage = 1;
            search();
        }
    }

    @Override
    public void onLoadMore(AbsListView view) {
        mPage++;
        search();
    }

    private void search() {
        // The page number is captured so the callback clears or appends according to the page that
        // was actually requested.
        final int page = mPage;
        HomePageManager.loadGoodsDatasSearch(this, page, mKey, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray json) {
                List<HomeGoodsInfo> list = new HomeGoodsList(json).getDataList();
                if (page == 1) {
                    mDatas.clear();
                }
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
                // The first success attaches the adapter; later successes only notify it.
                if (mListView.getAdapter() == null) {
                    mListView.setAdapter(mAdapter);
                }
                displayRefreshStatus(mListView);
                // A short page means there are no more results: if PAGE_SIZE is 30, a page of 12
                // items turns load-more off, and a page of exactly 30 keeps it on.
                mListView.setLoadMoreEnable(list.size() == HomePageManager.PAGE_SIZE);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                displayRefreshStatus(mListView);
                ToastUtils.showShortToast(SearchActivity.this, errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                displayRefreshStatus(mListView);
                ToastUtils.showShortToast(SearchActivity.this, errorTip);
            }
        });
    }
}
