/*
 * Lists shops or staff returned by ShopManager.shopList, filtered by the name and phone typed into
 * the search fields. requestRelativeDatas picks the title from the "nature" intent extra and does
 * the first load; the search button reloads using the current field text. render clears the table
 * and rebuilds it. It chooses the row layout and column headers from the logged-in account's
 * nature: nature 3 gives staff rows with phone, duty name and sales, and any other value gives
 * full shop rows plus the search bar.
 */
package com.evdafen.app.ui.avtivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.ShopManager;
import com.evdafen.app.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopListActivity extends BaseActivity {
    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.activity_shop_list;
    }

    /**
     * Reads both search fields at call time, so an empty field is sent as an empty string. The
     * array goes to render, and failures only show a toast.
     */
    public void getList(){
        ShopManager.shopList(this, nameTxt.getText().toString(), phoneTxt.getText().toString(),new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray json) {
               render(json);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(ShopListActivity.this,errorTip);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(ShopListActivity.this,errorMsg);
            }
        });
    }

    @Override
    protected void requestRelativeDatas() {
       // The extra defaults to 0 when absent, which selects the shop-management title.
       if (getIntent().getIntExtra("nature",0) == 3){
           setTitleText("我的员工");
       }else {
           setTitleText("门店管理");
       }
        setRightText("");
        getList();

    }

    /**
     * nameTxt and phoneTxt are the search inputs. shopName, shopAddress and saffCount are header
     * cells hidden in nature-3 mode, and mTabRowOne and mTabRowTwo are the headers renamed in that
     * mode.
     */
    TextView nameTxt, phoneTxt, shopName, shopAddress, saffCount, mTabRowOne, mTabRowTwo;
    private LinearLayout mLinSearch;

    private void render(JSONArray json){
        // The table is cleared before the null check, so a null response leaves it empty instead
        // of showing old rows.
        layout.removeAllViews();
        if (json==null)return;
        AccountInfo accountInfo = MyApplication.getsAccountInfo();
        // Row style follows the global account's nature, separately from the intent extra used for
        // the title.
        Integer nature = accountInfo.getNature();
        if (nature == 3){
            shopName.setVisibility(View.GONE);
            shopAddress.setVisibility(View.GONE);
            saffCount.setVisibility(View.GONE);
            // Adds one staff row per array element; optString gives an empty string for any
            // missing key.
            for (int i=0;i<json.length();i++){
                JSONObject o = json.optJSONObject(i);
                View v = getLayoutInflater().inflate(R.layout.layout_shop_manager_item,null);
                TextView phone = (TextView) v.findViewById(R.id.phone);
                TextView dutyName = (TextView) v.findViewById(R.id.duty_name);
                TextView sales = (TextView) v.findViewById(R.id.sales);
                mTabRowOne.setText("员工手机号");
                mTabRowTwo.setText("员工姓名");
                phone.setText(o.optString("m_phone"));
                dutyName.setText(o.optString("duty_name"));
                // Joins five tier counts; for example zz_sale 2 with the others 0 becomes
                // 至尊:2/钻石:0/黄金:0/白银:0/玄铁:0.
                sales.setText("至尊:"+o.optString("zz_sale")+"/钻石:"+o.optString("bj_sale")+"/黄金:"+o.optString("hj_sale")+"/白银:"+o.optString("by_sale")+"/玄铁:"+o.optString("xt_sale"));
                layout.addView(v);
            }

        }else {
            // This branch is the only place the search bar is made visible.
            mLinSearch.setVisibility(View.VISIBLE);
            for (int i=0;i<json.length();i++){
                JSONObject o = json.optJSONObject(i);
                View v = getLayoutInflater().inflate(R.layout.layout_shop_item,null);
                TextView phone = (TextView) v.findViewById(R.id.phone);
                TextView name = (TextView) v.findViewById(R.id.name);
                TextView dutyName = (TextView) v.findViewById(R.id.duty_name);
                TextView address = (TextView) v.findViewById(R.id.address);
                TextView sales = (TextView) v.findViewById(R.id.sales);
                TextView amount = (TextView) v.findViewById(R.id.member_count);
                phone.setText(o.optString("m_phone"));
                name.setText(o.optString("shop_name"));
                dutyName.setText(o.optString("duty_name"));
                address.setText(o.optString("shop_address"));
                sales.setText("至尊:"+o.optString("zz_sale")+"/钻石:"+o.optString("bj_sale")+"/黄金:"+o.optString("hj_sale")+"/白银:"+o.optString("by_sale")+"/玄铁:"+o.optString("xt_sale"));
                // The member-count cell shows the element's shop_num value.
                amount.setText(o.optString("shop_num"));
                layout.addView(v);
            }
        }

    }

    TableLayout layout;

    @Override
    protected void initializeViews() {
        super.initializeViews();
        nameTxt = (TextView) findViewById(R.id.name);
        mTabRowOne = (TextView) findViewById(R.id.table_row_one);
        mTabRowTwo = (TextView) findViewById(R.id.table_row_two);
        shopName = (TextView) findViewById(R.id.shop_name);
        shopAddress = (TextView) findViewById(R.id.shop_address);
        saffCount = (TextView) findViewById(R.id.shop_saff_count);
        phoneTxt = (TextView) findViewById(R.id.phone);
        layout = (TableLayout) findViewById(R.id.shop_list);
        mLinSearch = (LinearLayout) findViewById(R.id.shop_search);
        // The search button reruns getList with the current input, and render then replaces the
        // table.
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getList();
            }
        });
    }
}
