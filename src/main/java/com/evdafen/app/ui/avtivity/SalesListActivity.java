/*
 * Shows member sales rows between a begin date and an end date. Both date fields start at today's
 * date in yyyy-MM-dd form. Tapping a field opens a DatePickerDialog seeded from its text and
 * writes the chosen date back. Opening the screen and pressing the button both call getList, which
 * sends the two date strings to ShopManager.memberList. render then rebuilds the table with one
 * inflated row for each element of the returned array.
 */
package com.evdafen.app.ui.avtivity;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TableLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.ShopManager;
import com.evdafen.app.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesListActivity extends BaseActivity {

    TextView beginTxt;
    TextView endTxt;
    TableLayout layout;
    @Override
    protected int getCurrentLayoutId() {
        return R.layout.activity_sales_list;
    }

    @Override
    protected void clearRequestTask() {

    }

    public void getList(){
        // The dates are read from the text fields at the moment of the call and sent as they are.
        ShopManager.memberList(this, beginTxt.getText().toString(),endTxt.getText().toString(),
                new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
                    @Override
                    public void httpResponseSuccess(JSONArray json) {
                        render(json);
                    }

                    @Override
                    public void httpResponseError(String errorTip) {
                        ToastUtils.showShortToast(SalesListActivity.this, errorTip);
                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {
                        ToastUtils.showShortToast(SalesListActivity.this, errorMsg);
                    }
                });
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("销量详情");
        setRightText("");
        getList();
    }
    private void render(JSONArray json){
        // Old rows are cleared before the null check, so a null response leaves the table empty.
        layout.removeAllViews();
        if(json == null){
            return;
        }
        for(int i=0;i<json.length();i++){
            JSONObject o = json.optJSONObject(i);
            View v = getLayoutInflater().inflate(R.layout.layout_member_item,null);
            TextView phone = (TextView) v.findViewById(R.id.phone);
            TextView name = (TextView) v.findViewById(R.id.name);
            TextView card = (TextView) v.findViewById(R.id.card);
            TextView shop = (TextView) v.findViewById(R.id.shop);
            TextView time = (TextView) v.findViewById(R.id.time);
            // optString returns an empty string for a missing key, so a row with absent fields
            // shows blanks.
            phone.setText(o.optString("m_phone"));
            shop.setText(o.optString("shop_name"));
            name.setText(o.optString("name"));
            card.setText(o.optString("pro_type"));
            time.setText(o.optString("u_time"));
            layout.addView(v);
        }
    }
    public void getDate(final TextView v){
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            // Falls back to the current date when the field text does not parse as yyyy-MM-dd.
            d = format.parse(v.getText().toString());
        } catch (ParseException e) {
            d = new Date();
            e.printStackTrace();
        }

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Date counts years from 1900 and months from 0, and the picker's month is also
                // 0-based, so only the year needs the 1900 offset removed.
                Date date = new Date(year-1900,monthOfYear,dayOfMonth);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String t = format.format(date);
                v.setText(t);
            }
        }, d.getYear()+1900,d.getMonth(),d.getDate());
        dialog.show();
    }
    @Override
    protected void initializeViews() {
        super.initializeViews();
        beginTxt = (TextView) findViewById(R.id.begin);
        endTxt = (TextView) findViewById(R.id.end);
        layout = (TableLayout)findViewById(R.id.member_list);
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getList();
            }
        });
        // Both bounds default to today, so the first request covers a single day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String t = format.format(new Date());
        beginTxt.setText(t);
        endTxt.setText(t);
        beginTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate(beginTxt);
            }
        });
        endTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate(endTxt);
            }
        });
    }
}
