/*
 * Fills a list view with withdrawal records, one row each, showing creation time, name, the amount
 * after a yen sign and the status name as the server sent it. setData swaps in a new list and
 * redraws the view.
 */
package com.evdafen.app.recycle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.recycle.Entity.WithdrawalBean;

import java.util.List;

public class WithdrawalRecordAdapter extends BaseAdapter{

    private Context mContext;
    private List<WithdrawalBean> list;

    public WithdrawalRecordAdapter(Context context, List<WithdrawalBean> data){
        mContext=context;
        list=data;
    }
    public void setData(List<WithdrawalBean> data){
        list=data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count, and an empty list shows no rows.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused when one is given. All four text fields are rewritten
        // on every call, so a reused row shows nothing of its previous record.
        View v=convertView;
        if(v==null){
            v=LayoutInflater.from(mContext).inflate(R.layout.withdrawal_record_item,null);
        }
        WithdrawalBean bean= list.get(position);
        TextView mTvTime = (TextView)v.findViewById(R.id.create_time);
        TextView mTvName = (TextView)v.findViewById(R.id.name);
        TextView mTvMoney = (TextView)v.findViewById(R.id.money);
        TextView mTvStatusName = (TextView)v.findViewById(R.id.status_name);
        mTvTime.setText(bean.getcTime());
        mTvName.setText(bean.getName());
        mTvMoney.setText("¥"+bean.getMoney());
        mTvStatusName.setText(bean.getStatusName());
        return v;
    }




}
