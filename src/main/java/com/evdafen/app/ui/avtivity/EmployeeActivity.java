/*
 * Shows the staff sales contest as three tabs, one for each contest group; each tab is a ListView
 * of the two-shop comparison for that group. Each page fetches its group's data the first time it
 * is built and keeps the parsed list in the data map keyed by tab position, so later rebuilds
 * render from the map with no request. Any tab's response also refreshes the three prize images
 * above the pager. When the screen opens it separately asks for the user's own contest entry, and
 * if that names a shop it opens MyPkActivity.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.adapter.PkAdapter;
import com.evdafen.app.bean.Pk;
import com.evdafen.app.bean.PkItem;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.PkManager;
import com.evdafen.app.util.DPIUtil;
import com.evdafen.app.util.img.GlideImageLoader;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EmployeeActivity extends BaseActivity {
    ViewPager viewPager;
    private IndicatorViewPager indicatorViewPager;
    private int type = 1;
    ImageView prize1;
    ImageView prize2;
    ImageView prize3;
    /**
     * Cache of parsed rows by tab position, 0 to 2; an entry is added only after a successful
     * response, so failed tabs are requested again on their next build.
     */
    Map<Integer,List<Pk>> data = new HashMap<>();

    @Override
    protected void clearRequestTask() {

    }

    /**
     * optString returns an empty string for a missing key, so an empty shop name means the user
     * has no entry and nothing happens; otherwise MyPkActivity opens at once with the parsed item.
     */
    private void transJSON(JSONObject json){
        PkItem obj = new PkItem();
        obj.shopName = json.optString("pk_shop_name");
        if(obj.shopName.length()!=0){
            obj.group = json.optInt("pk_group");
            obj.prize = json.optString("prize_url");
            obj.status = json.optInt("status");
            Intent intent = new Intent(this,MyPkActivity.class);
            intent.putExtra("pk",obj);
            startActivity(intent);
        }

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.activity_employee;
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("员工送");

        // Error and failure responses are ignored, so the screen simply stays on the tab list.
        PkManager.myPk(this, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject successJSonObject) {
                transJSON(successJSonObject);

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
        // Selected and unselected tab titles differ only in colour, because both sizes are 14.
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xFF2196F3, Color.GRAY).setSize(14, 14));
        scrollIndicatorView.setScrollBar(new ColorBar(this, 0xFF2196F3, 4));
        // A limit of 2 keeps two pages on each side of the current one, so with three tabs all
        // pages stay alive once built.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter());
        prize1 = (ImageView) this.findViewById(R.id.prize1);
        prize2 = (ImageView) this.findViewById(R.id.prize2);
        prize3 = (ImageView) this.findViewById(R.id.prize3);
    }

    /**
     * Reuses the ListView's existing PkAdapter when one is set, so the view keeps its adapter;
     * otherwise it attaches a new one.
     */
    public void render(ListView v,List<Pk> list){
        if(v.getAdapter()!=null){
            PkAdapter adapter = (PkAdapter)v.getAdapter();
            adapter.setData(list);
        }else{
            v.setAdapter(new PkAdapter(this,list));
        }
    }

    /**
     * Returns an empty list when shop_one is missing, and otherwise exactly one item. When
     * shop_one is present, shop_two is read without a null check, while the three remarks are
     * optional. As a side effect, the three prize images in the header are
     * reloaded by every tab's response.
     */
    public List<Pk> transData(JSONObject json){
        List<Pk> list = new ArrayList<Pk>();
        JSONObject one = json.optJSONObject("shop_one");
        if(one!=null){
            JSONObject two = json.optJSONObject("shop_two");
            Pk item = new Pk();
            item.avatar1 = one.optString("h_img");
            item.avatar2 = two.optString("h_img");
            item.prize = json.optString("img_url");
            item.sale1 = one.optInt("sale_total");
            item.sale2 = two.optInt("sale_total");
            item.shopName1 = one.optString("shop_name");
            item.shopName2 = two.optString("shop_name");
            JSONObject chujiData = json.optJSONObject("remark_chuji");
            JSONObject zhongjiData = json.optJSONObject("remark_zhongji");
            JSONObject gaojiData = json.optJSONObject("remark_gaoji");
            String chuji = chujiData != null ? chujiData.optString("img_url") : "";
            String zhongji = zhongjiData != null ? zhongjiData.optString("img_url") : "";
            String gaoji = gaojiData != null ? gaojiData.optString("img_url") : "";
            if(!TextUtils.isEmpty(chuji)){
                GlideImageLoader.loadImageWithString(EmployeeActivity.this, chuji, prize1);
            }
            if(!TextUtils.isEmpty(zhongji)){
                GlideImageLoader.loadImageWithString(EmployeeActivity.this, zhongji, prize2);
            }
            if(!TextUtils.isEmpty(gaoji)){
                GlideImageLoader.loadImageWithString(EmployeeActivity.this, gaoji, prize3);
            }
            list.add(item);
        }
        return list;
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
        private String[] versions = new String[]{"初级组", "中级组", "高级组"};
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
            // Tab width is 1.3 times the text width plus 8dp; for a title 60px wide on a density-2
            // screen that is 78 + 16 = 94px.
            int width = getTextWidth(textView);
            int padding = DPIUtil.dip2px(8);
            textView.setWidth((int) (width * 1.3f) + padding);
            return convertView;
        }

        private int getTextWidth(TextView textView) {
            if (textView == null)
                return 0;
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // left plus width gives the right edge of the drawn text, so any left bearing is
            // counted in the width.
            int width = bounds.left + bounds.width();
            return width;
        }

        @Override
        public View getViewForPage(final int position, View convertView, ViewGroup container) {

            ListView v = null;
            // needInit is true when a recycled view is passed in; only a newly created list has
            // its divider removed.
            boolean needInit = convertView != null;
            if(needInit){
                v = (ListView)convertView;
            }else{
                v = new ListView(EmployeeActivity.this);
            }
            if(!needInit){
                v.setDivider(null);
            }
            // The tag records which tab this view currently shows, so a late response can tell
            // whether the view has since been reused for another tab.
            v.setTag(position);
            if(data.containsKey(position)){
                List<Pk> d = data.get(position);
                render(v,d);
            }else{
                final ListView finalV = v;
                // Tab positions are 0-based and group numbers 1-based, so tab 0 asks for group 1.
                PkManager.pkList(EmployeeActivity.this, position+1, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

                    @Override
                    public void httpResponseSuccess(JSONObject successJSonObject) {
                        List<Pk> list = transData(successJSonObject);
                        data.put(position,list);
                        // setTag boxes position through Integer.valueOf, which returns a cached
                        // instance for values from -128 to 127, so this identity check matches
                        // while the tag still holds the same position.
                        if(Integer.valueOf(position) == finalV.getTag()) {
                            render(finalV, list);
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
            return v;
        }


        @Override
        public int getItemPosition(Object object) {
            // Returning UNCHANGED tells the pager to keep existing pages when the adapter is
            // notified of a change.
            return PagerAdapter.POSITION_UNCHANGED;
        }


    }
}
