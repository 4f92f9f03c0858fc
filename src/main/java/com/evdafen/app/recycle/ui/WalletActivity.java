/*
 * Shows the user's withdrawable amount and a three-tab pager of withdrawal records, with a button
 * that opens IntegralWithActivity. initializeViews wires the tab indicator to the ViewPager
 * through WalletAdapter, and requestRelativeDatas fetches account info, which fills the amount
 * label and the canMoney and weChat fields. Each tab page is a ListView whose records come from
 * RecycleManager.loadWithdrawalRecordList with the tab index as argument. transData parses the
 * response, the data map caches the result per tab, and render puts it into the list.
 */
package com.evdafen.app.recycle.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.manager.UpdateManager;
import com.evdafen.app.recycle.Entity.WithdrawalBean;
import com.evdafen.app.recycle.adapter.WithdrawalRecordAdapter;
import com.evdafen.app.ui.avtivity.BaseActivity;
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
 * 描述 : 钱包Activity
 */

public class WalletActivity extends BaseActivity implements View.OnClickListener {
    private TextView mIntegral;
    private Button mBtn;
    private ScrollIndicatorView mWalletIndicator;
    private ViewPager mWalletViewPager;
    private IndicatorViewPager indicatorViewPager;
    /**
     * Keyed by tab index (0 to 2). An entry is written only on a successful load and never
     * removed, so a page that has loaded once is shown from this cache whenever its view is
     * rebuilt.
     */
    private Map<Integer, List<WithdrawalBean>> data = new HashMap<>();
    /**
     * Stays null until loadUserInfo succeeds, so a tap on the withdraw button before then sends
     * null extras.
     */
    public String weChat;
    private String canMoney;
    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.wallet_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        setTitleText("钱包");
        initView();
    }

    @Override
    protected void requestRelativeDatas() {
        loadUserInfo();
    }

    public void initView(){
        mIntegral = (TextView) findViewById(R.id.integral);
        mBtn = (Button) findViewById(R.id.wallet_withdraw);
        mBtn.setOnClickListener(this);
        mWalletIndicator = (ScrollIndicatorView) findViewById(R.id.wallet_indicator);
        mWalletViewPager = (ViewPager) findViewById(R.id.wallet_viewPager);
                mWalletIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(0xFF2196F3, Color.GRAY).setSize(14, 14));
        mWalletIndicator.setScrollBar(new ColorBar(this, 0xFF2196F3, 4));
        // Keeps one page on each side of the current one alive, so with three tabs a middle page
        // holds all of them.
        mWalletViewPager.setOffscreenPageLimit(1);
        indicatorViewPager = new IndicatorViewPager(mWalletIndicator, mWalletViewPager);
        indicatorViewPager.setAdapter(new WalletAdapter());
    }

    @Override
    public void onClick(View v) {
        // Only the withdraw button is registered with this listener; any other id falls through
        // and does nothing.
        switch (v.getId()){
            case R.id.wallet_withdraw:
                Intent intent = new Intent(this,IntegralWithActivity.class);
                intent.putExtra("weChat",weChat);
                intent.putExtra("canMoney",canMoney);
                startActivity(intent);
                break;
        }
    }

    /**
     * Reuses the list's existing adapter and only swaps its data, so the list keeps its adapter
     * instance. The cast assumes that any adapter already on the list was set by this method.
     */
    public void render(ListView v, List<WithdrawalBean> list) {
        if (v.getAdapter() != null) {
            WithdrawalRecordAdapter adapter = (WithdrawalRecordAdapter) v.getAdapter();
            adapter.setData(list);
        } else {
            v.setAdapter(new WithdrawalRecordAdapter(this,list));
        }
    }

    /**
     * Tab positions 0 to 2 are both the labels' indexes and the argument sent to the record
     * request.
     */
    private class WalletAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

        private String[] versions = {"全部", "待审核", "已提现"};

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
            // Widens the tab beyond its text: a 40px label gives 52px, and with padding of 16px
            // the tab is 68px wide.
            int width = getTextWidth(textView);
            int padding = DPIUtil.dip2px(8);
            textView.setWidth((int) (width * 1.3f) + padding);
            return convertView;
        }

        @Override
        public View getViewForPage(final int position, View convertView, ViewGroup container) {
            // Tracks whether the list is new, so that divider and click listener are set only once
            // per ListView.
            boolean reused = true;
            if (convertView == null) {
                convertView = new ListView(WalletActivity.this);
                reused = false;
            }
            final ListView listView = (ListView) convertView;
            if (!reused) {
                listView.setDivider(null);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    }
                });
            }
            // The tag records which tab this list shows now. A response is rendered only if the
            // tag still matches: if this list is reused for tab 2 before tab 0's reply arrives,
            // tab 0's records are only cached.
            listView.setTag(position);
            if (data.containsKey(position)) {
                List<WithdrawalBean> d = data.get(position);
                render(listView, d);
            } else {
                RecycleManager.loadWithdrawalRecordList(WalletActivity.this, position, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
                    @Override
                    public void httpResponseFail(String errorMsg) {

                    }

                    @Override
                    public void httpResponseError(String errorTip) {

                    }

                    @Override
                    public void httpResponseSuccess(JSONArray json) {
                        List<WithdrawalBean> list = transData(json);
                        data.put(position, list);
                        if (position == (Integer) listView.getTag()) {
                            render(listView, list);
                        }
                    }
                });
            }
            return convertView;
        }

        @Override
        public int getItemPosition(Object object) {
            return -1;
        }

        /**
         * Measures the label with the view's own Paint and returns the right edge of the text
         * bounds (left plus width). A null view gives 0.
         */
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
     * Keeps the server's order. A missing string key becomes an empty string through optString,
     * and a missing status becomes 0 through optInt.
     */
    public List<WithdrawalBean> transData(JSONArray jsonArray) {
        List<WithdrawalBean> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            WithdrawalBean bean = new WithdrawalBean();
            bean.name = item.optString("name");
            bean.money = item.optString("money");
            bean.status = item.optInt("status");
            bean.statusName = item.optString("status_name");
            bean.cTime = item.optString("c_time");
            list.add(bean);
        }
        return list;
    }

    /**
     * Errors are shown as short toasts and leave the fields unchanged. On success the withdrawable
     * money is stored, together with the WeChat value, for the withdraw button and shown in the
     * amount label.
     */
    public void loadUserInfo() {
        UpdateManager.loadUserInfo(this, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(WalletActivity.this, errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(WalletActivity.this, errorTip);
            }

            @Override
            public void httpResponseSuccess(JSONObject json) {
                AccountInfo accountInfo = new AccountInfo(json);
                canMoney = accountInfo.getMoney();
                weChat = accountInfo.getWeChat();
                mIntegral.setText(canMoney);
            }
        });
    }
}
