/*
 * Shows member orders on three swipeable tabs (全部, 未完成, 已完成) under a scrolling indicator. Each
 * page is a ListView. The first time a tab position is displayed, its orders are fetched through
 * OrderManager, parsed by transData, cached in data under that position and rendered, and later
 * displays reuse the cache. Tapping an order picks an action from its status and rank: nothing for
 * status 2, completing the upgrade through UpdateManager for rank 2, and otherwise opening
 * UploadingImgActivity with the auth id. requestRelativeDatas sets the title and calls
 * PkManager.myPk, whose results are ignored.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.adapter.OrderAdapter;
import com.evdafen.app.bean.OrderBean;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.OrderManager;
import com.evdafen.app.manager.PkManager;
import com.evdafen.app.manager.UpdateManager;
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

public class MemberOrderActivity extends BaseActivity {

    private IndicatorViewPager indicatorViewPager;
    ViewPager viewPager;

    private int type = 1;

    /**
     * A cache of parsed orders keyed by tab position. Nothing here clears it, so a tab keeps its
     * first fetched list for the life of the activity.
     */
    Map<Integer, List<OrderBean>> data = new HashMap<>();

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.member_order_layout;
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("会员订单");
        PkManager.myPk(this, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
            }

            @Override
            public void httpResponseError(String errorTip) {
            }

            @Override
            public void httpResponseFail(String errorMsg) {

            }
        });
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        viewPager = (ViewPager) findViewById(R.id.moretab_viewPager);
        ScrollIndicatorView scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
        // 设置滚动图
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xFF2196F3, Color.GRAY).setSize(14, 14));
        scrollIndicatorView.setScrollBar(new ColorBar(this, 0xFF2196F3, 4));
        // A limit of 2 pages on each side of the current one keeps all three tab pages alive once
        // they are created.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter());

    }

    /**
     * Reuses the ListView's existing OrderAdapter through setData when there is one, and otherwise
     * attaches a new adapter.
     */
    public void render(ListView myExerciseListView, List<OrderBean> list) {
        if (myExerciseListView.getAdapter() != null) {
            OrderAdapter adapter = (OrderAdapter) myExerciseListView.getAdapter();
            adapter.setData(list);
        } else {
            myExerciseListView.setAdapter(new OrderAdapter(this, list));
        }
    }

    /**
     * Each array element becomes one OrderBean. Missing keys take the opt defaults, such as an
     * empty string or 0.
     */
    public List<OrderBean> transData(JSONArray array) {
        List<OrderBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            OrderBean o = new OrderBean();
            o.id = item.optString("id");
            o.authId = item.optString("auth_id");
            o.phone = item.optString("img_url");
            o.rank = item.optInt("rank");
            o.status = item.optInt("status");
            o.time = item.optString("c_time");
            o.phone = item.optString("m_phone");
            o.phoneModel = item.optString("phone_model");

            list.add(o);
        }
        return list;
    }

    /**
     * On success it shows a toast and closes the activity. Failures and errors give no feedback.
     */
    private void updateFinish(String authId) {
        UpdateManager.authFinish(this, authId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                ToastUtils.showLongToast(MemberOrderActivity.this, "完成升级");
                finish();
            }

            @Override
            public void httpResponseError(String errorTip) {

            }

            @Override
            public void httpResponseFail(String errorMsg) {

            }
        });
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

        private String[] versions = {"全部", "未完成", "已完成"};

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
            // The tab is set to the measured text width times 1.3 plus 8dp converted by DPIUtil.
            // For example, with 40px of text and 16px of padding, the width is 68px.
            int width = getTextWidth(textView);
            int padding = DPIUtil.dip2px(8);
            textView.setWidth((int) (width * 1.3f) + padding);

            return convertView;
        }

        @Override
        public View getViewForPage(final int position, View convertView, ViewGroup container) {
            boolean isNewView = false;
            if (convertView == null) {
                convertView = new ListView(MemberOrderActivity.this);
                isNewView = true;
            }
            final ListView v = (ListView) convertView;
            // The click listener is attached only to newly created ListViews, so a recycled view
            // keeps its original one.
            if (isNewView) {
                v.setDivider(null);
                v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The order is looked up by the pager's current item, which is the visible
                        // tab when the user taps. The row position indexes straight into the
                        // cached list because these ListViews have no header.
                        List<OrderBean> d = data.get(viewPager.getCurrentItem());
                        OrderBean o = d.get(position);
                        if (o.status == 2) {
                        } else if (o.rank == 2) {
                            updateFinish(o.authId);
                        } else {
                            //升级审核
                            Intent intent = new Intent(MemberOrderActivity.this, UploadingImgActivity.class);
                            intent.putExtra("authId", o.authId);
                            intent.putExtra("openType", 1);
                            startActivity(intent);
                            // The activity closes after opening the upload screen, so returning
                            // does not come back to this list.
                            finish();
                        }
                    }
                });
            }

            // The tag records which tab this view currently shows. The callback compares it with
            // the position it was requested for, so a reply for a tab whose view has been reused
            // elsewhere is cached but not drawn into that view.
            v.setTag(position);
            if (data.containsKey(position)) {
                List<OrderBean> d = data.get(position);
                render(v, d);
            } else {
                OrderManager.loadMemberOrderList(MemberOrderActivity.this, position, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
                    @Override
                    public void httpResponseSuccess(JSONArray json) {
                        List<OrderBean> list = transData(json);
                        data.put(position, list);
                        if (position == (int)v.getTag()) {
                            render(v, list);
                        }
                    }

                    @Override
                    public void httpResponseError(String errorTip) {

                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {

                    }
                });
            }

            return convertView;
        }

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
            // Uses the right edge of the text bounds measured from the origin, so any left bearing
            // is included in the width.
            int width = bounds.left + bounds.width();
            return width;
        }
    }
}
