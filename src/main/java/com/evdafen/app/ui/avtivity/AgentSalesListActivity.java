/*
 * Lists records from ShopManager.memberList between a begin and an end date shown in two text
 * views. initializeViews sets both dates to today in yyyy-MM-dd form, makes each date view open a
 * picker through getDate, and wires a button that reruns the query. requestRelativeDatas sets the
 * title, clears the right-hand text and runs the first query, which therefore covers today only.
 * Each successful response rebuilds the table rows from the JSON array, and errors and failures
 * show a toast.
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

public class AgentSalesListActivity extends BaseActivity{


    TextView beginTxt;
    TextView endTxt;
    TableLayout layout;


    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.agent_sales_detail;
    }


    public  void  getList(){

        // The dates are sent exactly as displayed, as yyyy-MM-dd strings, and are read at call
        // time so a newly picked date takes effect on the next button press.
        ShopManager.memberList(this, beginTxt.getText().toString(), endTxt.getText().toString(), new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray json) {
                render(json);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(AgentSalesListActivity.this, errorTip);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(AgentSalesListActivity.this, errorMsg);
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

        // Old rows are removed so each result set replaces the previous one; a null array leaves
        // the table empty.
        layout.removeAllViews();
        if(json != null){

            for (int i=0;i<json.length();i++){
                JSONObject o = json.optJSONObject(i);
                View v = getLayoutInflater().inflate(R.layout.layout_member_item,null);
                TextView phone = (TextView) v.findViewById(R.id.phone);
                TextView name = (TextView) v.findViewById(R.id.name);
                TextView card = (TextView) v.findViewById(R.id.card);
                TextView shop = (TextView) v.findViewById(R.id.shop);
                TextView time = (TextView) v.findViewById(R.id.time);
                // Each row shows phone, shop name, person name, product type and time; missing
                // keys come back from optString as empty strings.
                phone.setText(o.optString("m_phone"));
                shop.setText(o.optString("shop_name"));
                name.setText(o.optString("name"));
                card.setText(o.optString("pro_type"));
                time.setText(o.optString("u_time"));
                layout.addView(v);
            }
        }
    }


    /**
     * 弹出日期选择框，并把所选日期写入v
     * @param v 显示日期的文本框
     */
    public void  getDate(final TextView v){


        // The picker opens on the date already in the view; if that text cannot be parsed it falls
        // back to today's date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
                d = format.parse(v.getText().toString());
        } catch (ParseException e) {
                d = new Date();
            e.printStackTrace();
        }

        // java.util.Date's getYear counts years since 1900 and getMonth is zero-based, which
        // matches DatePickerDialog's zero-based month, so only the year needs 1900 added.
        DatePickerDialog d1 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // This reverses the conversion above: the year has 1900 subtracted and the
                    // zero-based month passes through unchanged, so the formatted text round-trips
                    // into the view.
                    Date d = new Date(year-1900, monthOfYear, dayOfMonth);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String t  = format.format(d);
                    v.setText(t);
            }
        },d.getYear()+1900,d.getMonth(),d.getDate());
        d1.show();
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        beginTxt = (TextView) findViewById(R.id.begin);
        endTxt = (TextView) findViewById(R.id.end);
        layout = (TableLayout) findViewById(R.id.member_list);
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getList();
            }
        });
        // Both dates start on the same day, so the first query's range spans only today until the
        // user picks other dates.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String t = format.format(new Date());
        beginTxt.setText(t);
        endTxt.setText(t);
        // Each date view opens the picker for itself, and the chosen date overwrites its text.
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
