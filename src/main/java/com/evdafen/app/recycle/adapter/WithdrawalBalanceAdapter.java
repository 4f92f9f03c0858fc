/*
 * Fills a list view with withdrawal-balance records, one inflated row per record. Each row shows
 * the time, member account, phone model, source of the amount, destination, clerk, shop, amount
 * and a status. setData replaces the whole list and redraws. getView binds the record at the row's
 * position. A status-1 row shows a button that passes the record's id to the listener set through
 * setmWithClickListener.
 */
package com.evdafen.app.recycle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.recycle.Entity.WithdrawalBanlance;

import java.util.List;

public class WithdrawalBalanceAdapter extends BaseAdapter{

    private Context mContext;
    private List<WithdrawalBanlance> list;

    public WithdrawalBalanceAdapter(Context context, List<WithdrawalBanlance> data){
        mContext=context;
        list=data;
    }
    /**
     * Keeps the given list itself, then calls notifyDataSetChanged so the list view asks for
     * getCount and getView again with the new records.
     */
    public void setData(List<WithdrawalBanlance> data){
        list=data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is the row count; an empty list gives no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v=convertView;
        // convertView is a row the list view hands back after it scrolls out of sight, and a new
        // row is inflated only when there is none. Every field below is therefore set again on
        // each call, or a reused row would keep the old record's text.
        if(v==null){
            v=LayoutInflater.from(mContext).inflate(R.layout.withdrawal_balance_item,null);
        }
        WithdrawalBanlance bean= list.get(position);

        TextView mTvTime = (TextView)v.findViewById(R.id.create_time);
        TextView mTvAccount=(TextView)v.findViewById(R.id.account);
        TextView mTvPhoneModel = (TextView)v.findViewById(R.id.phone_model);
        TextView mTvRecycleType = (TextView)v.findViewById(R.id.recycle_type);
        TextView mTvSaleName = (TextView)v.findViewById(R.id.sale_name);
        TextView mTvShopName = (TextView)v.findViewById(R.id.shop_name);
        TextView mTvToAccount = (TextView)v.findViewById(R.id.to_account);
        TextView mTvMoney = (TextView)v.findViewById(R.id.money);
        TextView mTvStatusName = (TextView)v.findViewById(R.id.status_name);
        Button mBtnWith = (Button)v.findViewById(R.id.tixian);

        mTvPhoneModel.setText("手机型号："+bean.getPhoneModel());
        mTvRecycleType.setText("金额来源："+bean.getRecycleType());
        mTvToAccount.setText("金额转入："+bean.getToAccount());
        mTvSaleName.setText("办理店员："+bean.getSaleName());
        mTvShopName.setText("办理门店:"+bean.getShopName());

        mTvTime.setText(bean.getcTime());
        mTvAccount.setText("会员号："+bean.getAccount());
        mTvMoney.setText("¥"+bean.getMoney());

        // Held as a final local so the click listener reports the id of the record this row was
        // bound to when it was bound.
        final String orderId=bean.getId();
        int status=bean.getStatus();

        // Status 1 is pending withdrawal, 2 is awaiting review and 3 is withdrawn. Any other value
        // leaves the status text as it was. The button shows only on a status-1 row.
        mBtnWith.setVisibility(View.GONE);
        if(status==1){
            mTvStatusName.setText("待提现");
            mBtnWith.setVisibility(View.VISIBLE);
            mBtnWith.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The call goes straight to mWithClickListener, so setmWithClickListener has
                    // to be called before a status-1 button can be tapped.
                    mWithClickListener.onClickWith(orderId);
                }
            });
        }else if(status==2){
            mTvStatusName.setText("待审核");
        }else if(status==3){
            mTvStatusName.setText("已提现");
        }


        return v;
    }

    public void setmWithClickListener(onWithClickListener mWithClickListener) {
        this.mWithClickListener = mWithClickListener;
    }
    private onWithClickListener mWithClickListener;
    public interface onWithClickListener{
        void onClickWith(String orderId);
    }




}
