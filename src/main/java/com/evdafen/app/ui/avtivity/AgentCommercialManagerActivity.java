/*
 * Lists shops from ShopManager.shopList, filtered by whatever is typed in the name and phone
 * fields. initializeViews binds the views and a button that reruns the query, and
 * requestRelativeDatas sets the title and runs the first query. A successful response rebuilds the
 * TableLayout from the JSON array, one inflated item per element. Errors and failures only show a
 * short toast and leave the current rows in place.
 */
package com.evdafen.app.ui.avtivity;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.ShopManager;
import com.evdafen.app.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgentCommercialManagerActivity extends BaseActivity{


    TextView nameTxt;
    TextView shopName;
    TextView shopAddress;
    TextView saffCount;
    TextView phoneTxt;
    TableLayout layout;


    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return  R.layout.agent_commercial_manager;
    }


    public  void  getList(){

            // The filters are read when the call is made, so each button press sends the current
            // field text. nameTxt and phoneTxt must already be bound by initializeViews, or this
            // call would dereference null.
            ShopManager.shopList(this, nameTxt.getText().toString(), phoneTxt.getText().toString(), new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
                @Override
                public void httpResponseSuccess(JSONArray json) {
                    render(json);
                }

                @Override
                public void httpResponseError(String errorTip) {
                    ToastUtils.showShortToast(AgentCommercialManagerActivity.this, errorTip);
                }

                @Override
                public void httpResponseFail(String errorMsg) {
                        ToastUtils.showShortToast(AgentCommercialManagerActivity.this, errorMsg);
                }
            });


    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("商户管理");
        getList();
    }

    private void  render(JSONArray json){

        // Clearing first makes each response replace the previous rows instead of appending to
        // them; a null array leaves the table empty.
        layout.removeAllViews();
        if(json != null){

            for (int i=0;i<json.length();i++){
                JSONObject o = json.optJSONObject(i);
                // With a null parent the inflater returns the item's own root view, which is added
                // below as one row.
                View v = getLayoutInflater().inflate(R.layout.agent_commercial_manager_item,null);
                TextView phone = (TextView) v.findViewById(R.id.phone);
                TextView name = (TextView) v.findViewById(R.id.name);
                TextView dutyName = (TextView) v.findViewById(R.id.duty_name);
                TextView address = (TextView) v.findViewById(R.id.address);
                // optString returns an empty string for a missing key, so an absent field shows as
                // blank rather than failing.
                phone.setText(o.optString("m_phone"));
                name.setText(o.optString("shop_name"));
                dutyName.setText(o.optString("duty_name"));
                address.setText(o.optString("shop_address"));
                layout.addView(v);
            }
        }
    }


    @Override
    protected void initializeViews() {
        super.initializeViews();
        nameTxt = (TextView) findViewById(R.id.name);
        shopName = (TextView) findViewById(R.id.shop_name);
        shopAddress = (TextView) findViewById(R.id.shop_address);
        saffCount = (TextView) findViewById(R.id.shop_saff_count);
        phoneTxt = (TextView) findViewById(R.id.phone);
        layout = (TableLayout) findViewById(R.id.shop_list);
        // The button reruns getList with the current filter text, replacing the list on success.
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getList();
            }
        });

    }

}
