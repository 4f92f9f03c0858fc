/*
 * Dashboard showing the number of shops and per-tier sales for the day and the month, fetched once
 * through ShopManager.shopSales. initializeViews wires three buttons that open the add-shop,
 * shop-list and sales-list screens, loads the account's head image from MyApplication and binds
 * the count and ten sales labels. requestRelativeDatas then sets the title and calls getDetail.
 * Its success callback writes each value behind a fixed prefix, while errors and failures are
 * ignored and leave the labels as laid out.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.ShopManager;
import com.evdafen.app.util.img.GlideImageLoader;

import org.json.JSONObject;

public class AgentManagerActivity extends  BaseActivity{
    TextView add;

    /***
     * 商户数量
     */
    TextView amount;

    /**
     * Head image of the logged-in account, filled by Glide in initializeViews.
     */
    private ImageView mImg;
    /**
     * 当日销售
     */
    TextView dbj;
    TextView dby;
    TextView dhj;
    TextView dxt;
    TextView dzz;
    /**本月销售*/
    TextView mzz;
    TextView mbj;
    TextView mby;
    TextView mhj;
    TextView mxt;


    @Override
    protected void clearRequestTask() {

    }
    @Override
    protected void initializeViews() {
        super.initializeViews();

        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AgentManagerActivity.this,AddCommercialActivity.class));
            }
        });

        findViewById(R.id.list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AgentManagerActivity.this,AgentCommercialManagerActivity.class));
            }
        });
        findViewById(R.id.detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AgentManagerActivity.this,AgentSalesListActivity.class));
            }
        });
        mImg =(ImageView) findViewById(R.id.img);
        amount =(TextView) findViewById(R.id.amount);
        // The image is loaded only when account info exists and has a non-empty head image path;
        // otherwise the layout's own image stays.
        AccountInfo info = MyApplication.getsAccountInfo();
        if (info != null) {
            String imgPath = info.getHeadImg();
            if (!TextUtils.isEmpty(imgPath)) {
                GlideImageLoader.loadImageWithString(this, imgPath, mImg);
            }
        }
        // Each of the ten labels is bound before requestRelativeDatas can fill it; mbj and dbj
        // take the views with ids mzs and dzs.
        mzz = (TextView) findViewById(R.id.mzz);
        mbj = (TextView) findViewById(R.id.mzs);
        mby = (TextView) findViewById(R.id.mby);
        mhj = (TextView) findViewById(R.id.mhj);
        mxt = (TextView) findViewById(R.id.mxt);
        dzz = (TextView) findViewById(R.id.dzz);
        dbj = (TextView) findViewById(R.id.dzs);
        dby = (TextView) findViewById(R.id.dby);
        dhj = (TextView) findViewById(R.id.dhj);
        dxt = (TextView) findViewById(R.id.dxt);

    }

    @Override
    protected int getCurrentLayoutId() {
        return  R.layout.agent_manager_layout;
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("代理管理");
        getDetail();

    }

    /**
     * Month figures come from sales_month and day figures from sales_day, and each object holds
     * the same five keys zz_sale, bj_sale, hj_sale, by_sale and xt_sale.
     */
    private  void  getDetail(){
            ShopManager.shopSales(this, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                @Override
                public void httpResponseSuccess(JSONObject json) {
                        // shop_num is shown as text; a missing key yields an empty string.
                        amount.setText(json.optString("shop_num"));
                    JSONObject o = json.optJSONObject("sales_month");
                    // A missing sales_month is replaced with an empty object so the reads below
                    // give empty strings instead of throwing; each label then shows only its
                    // prefix.
                    if (o == null) o = new JSONObject();
                    // These locals share the field names, which is why the setText calls below
                    // qualify the fields with AgentManagerActivity.this.
                    String mzz = o.optString("zz_sale");
                    String mbj = o.optString("bj_sale");
                    String mhj = o.optString("hj_sale");
                    String mby = o.optString("by_sale");
                    String mxt = o.optString("xt_sale");
                    JSONObject  o1 = json.optJSONObject("sales_day");
                    // Same fallback as for sales_month, applied to the day figures.
                    if (o1 == null) o1 = new JSONObject();
                    String dzz = o1.optString("zz_sale");
                    String dbj = o1.optString("bj_sale");
                    String dhj = o1.optString("hj_sale");
                    String dby = o1.optString("by_sale");
                    String dxt = o1.optString("xt_sale");
                    // Each label gets a tier prefix followed by the value, so a value of 3 shows
                    // as the prefix then 3.
                    AgentManagerActivity.this.mzz.setText("至尊："+mzz);
                    AgentManagerActivity.this.mbj.setText("钻石："+mbj);
                    AgentManagerActivity.this.mhj.setText("黄金："+mhj);
                    AgentManagerActivity.this.mby.setText("白银："+mby);
                    AgentManagerActivity.this.mxt.setText("玄铁："+mxt);
                    AgentManagerActivity.this.dzz.setText("至尊："+dzz);
                    AgentManagerActivity.this.dbj.setText("钻石："+dbj);
                    AgentManagerActivity.this.dhj.setText("黄金："+dhj);
                    AgentManagerActivity.this.dby.setText("白银："+dby);
                    AgentManagerActivity.this.dxt.setText("玄铁："+dxt);

                }

                // Error and fail are deliberately silent here; the screen keeps its layout
                // defaults.
                @Override
                public void httpResponseError(String errorTip) {
                }

                @Override
                public void httpResponseFail(String errorMsg) {
                }
            });
    }
}
