/*
 * Shows the pending and total recycle money and a four-tab pager of pull-to-refresh lists of
 * balance records, where a row can request a withdrawal. MyAdapter builds each page and either
 * renders the cached records or calls loadData. Both the first load and a pull-down refresh go
 * through loadData, which caches the parsed list per tab and renders it only if the list still
 * shows that tab. Account totals come from loadUserInfo. A row click calls withdraw, which closes
 * the activity once the application succeeds.
 */
package com.evdafen.app.recycle.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.manager.UpdateManager;
import com.evdafen.app.recycle.Entity.WithdrawalBanlance;
import com.evdafen.app.recycle.adapter.WithdrawalBalanceAdapter;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.ui.listview.OnPullRefreshListener;
import com.evdafen.app.util.DPIUtil;
import com.evdafen.app.util.ToastUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 描述 : 提现余额
 */

public class WithdrawDepositBalanceActivity extends BaseActivity {
    private TextView mTvIntegral;
    private TextView mTvAllIntegral;
    private ViewPager mViewPager;
    private IndicatorViewPager indicatorViewPager;
    /**
     * Keyed by tab index (0 to 3). Written on every successful load, so a pull-down refresh
     * overwrites the tab's entry.
     */
    private Map<Integer, List<WithdrawalBanlance>> data = new HashMap<>();

    @Override
    protected void clearRequestTask() {
    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.withdrawal_balance;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        setTitleText("提现余额");
        mTvIntegral = (TextView) findViewById(R.id.integral);
        mTvAllIntegral = (TextView) findViewById(R.id.all_integral);
        mViewPager = (ViewPager) findViewById(R.id.with_viewPager);
        ScrollIndicatorView scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.with_indicator);
        initViewPage(scrollIndicatorView);
    }

    private void initViewPage(ScrollIndicatorView scrollIndicatorView) {
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xFF2196F3, Color.GRAY).setSize(14, 14));
        scrollIndicatorView.setScrollBar(new ColorBar(this, 0xFF2196F3, 4));
        // Keeps one neighbour page on each side alive; pages further away are rebuilt through
        // getViewForPage, which then reads the cache.
        mViewPager.setOffscreenPageLimit(1);
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, mViewPager);
        indicatorViewPager.setAdapter(new MyAdapter());
    }

    @Override
    protected void requestRelativeDatas() {
        loadUserInfo();
    }

    public class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

        /**
         * Four tabs. The tab index is sent unchanged as the position argument of
         * loadRecycleWithBalance.
         */
        private String[] versions = {"全部", "待提现", "待审核", "已提现"};

        @Override
        public int getCount() {
            return versions.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;

            textView.setText(versions[position]);
            // The same sizing rule as the text: 1.3 times the measured width plus the padding, so
            // a 50px label with 16px padding becomes 81px.
            int width = getTextWidth(textView);
            int padding = DPIUtil.dip2px(8);
            textView.setWidth((int) (width * 1.3f) + padding);
            return convertView;
        }
            /**
             * 这里定义了可下拉刷新的ListView 用来显示提现余额记录
             * @param position position
             * @param convertView  convertView
             * @param container container
             * @return  convertView
             *
             */

        @Override
        public View getViewForPage(final int position, View convertView, final ViewGroup container) {
            boolean reused = true;
            if (convertView == null) {
                convertView = new DirectionPullListView(WithdrawDepositBalanceActivity.this);
                reused = false;
            }
            final DirectionPullListView listView = (DirectionPullListView) convertView;
            // Divider and refresh listener are attached only when the list is first created. The
            // listener reloads the page the list shows now, as its tag records.
            if (!reused) {
                listView.setDivider(null);
                listView.setOnPullRefreshListener(new OnPullRefreshListener() {
                    @Override
                    public void onPullDownRefresh(AbsListView pullRefreshView) {
                        loadData((Integer) listView.getTag(),listView);
                    }
                });
            }
            // The tag must be set before loading, because loadData's success callback and the
            // refresh listener both read it to know which tab the list now belongs to.
            listView.setTag(position);
            // A cached tab is shown without a request; only a pull-down refresh fetches it again.
            if (data.containsKey(position)) {
                List<WithdrawalBanlance> d = data.get(position);
                render(listView, d);
            } else {
               loadData(position,listView);
            }
            return convertView;
        }

        /**
         * Returned for every page object, with no check of which page it is.
         */
        @Override
        public int getItemPosition(Object object) {
            return -1;
        }

        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.left + bounds.width();
            return width;
        }
    }

    /**
     * The cast through HeaderViewListAdapter assumes the pull list wraps its adapter, as a
     * ListView does once it has header or footer views. The row listener is set again on every
     * render, so each row's withdraw click reaches withdraw with that record's id.
     */
    public void render(ListView v, List<WithdrawalBanlance> list) {
        if (v.getAdapter() != null) {
            HeaderViewListAdapter adapter = (HeaderViewListAdapter) v.getAdapter();
            WithdrawalBalanceAdapter withdrawalBalanceAdapter = (WithdrawalBalanceAdapter) adapter.getWrappedAdapter();
            withdrawalBalanceAdapter.setmWithClickListener(new WithdrawalBalanceAdapter.onWithClickListener() {
                @Override
                public void onClickWith(String id) {
                    withdraw(id);
                }
            });
            withdrawalBalanceAdapter.setData(list);
        } else {
            WithdrawalBalanceAdapter mAdapter = new WithdrawalBalanceAdapter(this,list);
            mAdapter.setmWithClickListener(new WithdrawalBalanceAdapter.onWithClickListener() {
                @Override
                public void onClickWith(String id) {
                    withdraw(id);
                }
            });
            v.setAdapter(mAdapter);
        }
    }

    /**
     * Field names follow the server's JSON keys as spelled. Missing strings become empty strings
     * and a missing status becomes 0; the order of the array is kept.
     */
    public List<WithdrawalBanlance> transData(JSONArray jsonArray) {
        List<WithdrawalBanlance> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            WithdrawalBanlance bean = new WithdrawalBanlance();
            bean.saleName = item.optString("salesclerk_accout");
            bean.shopName = item.optString("shop_name");
            bean.id = item.optString("id");
            bean.recycleType = item.optString("recycle_type");
            bean.toAccount = item.optString("to_accout");
            bean.account = item.optString("accout");
            bean.money = item.optString("money");
            bean.status = item.optInt("status");
            bean.phoneModel = item.optString("phone_model");
            bean.cTime = item.optString("c_time");
            list.add(bean);
        }
        return list;
    }

    public void loadUserInfo() {
        UpdateManager.loadUserInfo(this, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(WithdrawDepositBalanceActivity.this, errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(WithdrawDepositBalanceActivity.this, errorTip);
            }

            @Override
            public void httpResponseSuccess(JSONObject json) {
                AccountInfo accountInfo = new AccountInfo(json);
                // Both totals are read as Double and shown through toString, so 12.5 is displayed
                // as "12.5" and 12 as "12.0".
                Double recycleMoney = accountInfo.getReceiveMoney();
                Double recycleAllMoney = accountInfo.getReceiveAllmoney();
                mTvIntegral.setText(recycleMoney.toString()); //待提现
                mTvAllIntegral.setText(recycleAllMoney.toString()); //回收总金额
            }
        });
    }

    /**
     * The refresh indicator is reset on every outcome, so a failed pull does not leave the list
     * stuck refreshing. Failure leaves the cache and the list as they were.
     */
    public void loadData(final int position, final DirectionPullListView listView){
        RecycleManager.loadRecycleWithBalance(this, position, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseFail(String errorMsg) {
                displayRefreshStatus(listView);
            }

            @Override
            public void httpResponseError(String errorTip) {
                displayRefreshStatus(listView);
            }

            @Override
            public void httpResponseSuccess(JSONArray json) {
                displayRefreshStatus(listView);
                List<WithdrawalBanlance> list = transData(json);
                data.put(position, list);
                // The list may have been reused for another tab while the request ran; in that
                // case the result is only cached and will be shown when its tab is next built.
                if (position == (Integer) listView.getTag()) {
                    render(listView, list);
                }
            }
        });
    }


    /**
     * On success the activity is closed and a confirmation toast is shown. The lists are not
     * reloaded here. On failure the message is shown and the activity stays open.
     */
    public void withdraw(String id){
        RecycleManager.balanceApplyForWithdrawal(this, id, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(WithdrawDepositBalanceActivity.this,errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(WithdrawDepositBalanceActivity.this,errorTip);
            }

            @Override
            public void httpResponseSuccess(JSONObject json) {
                finish();
                ToastUtils.showShortToast(WithdrawDepositBalanceActivity.this,"提交申请成功，等待审核");
            }
        });
    }
}
