/*
 * Lists IntegralBean records in integral_order_item rows, writing each record's time, member
 * account, amount, type name and source name. setData swaps the backing list and tells the
 * attached view to redraw.
 */
package com.evdafen.app.recycle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.recycle.Entity.IntegralBean;

import java.util.List;

public class IntegralAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, and getCount reads its size, so it must be non-null once a
     * view is attached.
     */
    private List<IntegralBean> list;
    private Context mContext;

    public IntegralAdapter(Context context,List<IntegralBean> data){
        this.mContext = context;
        list = data;
    }

    /**
     * Replaces the list reference, then calls notifyDataSetChanged so the attached view calls
     * getCount and getView again.
     */
    public void setData(List<IntegralBean> data) {
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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

        // Inflates only when no recycled row is passed in; otherwise the old row is rebound, and
        // all five text fields below are overwritten.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.integral_order_item,null);
        }
        View v = convertView;
        IntegralBean bean = list.get(position);
        TextView mTvTime = (TextView) v.findViewById(R.id.create_time);
        TextView mTvAccount = (TextView) v.findViewById(R.id.account);
        TextView mTvMoney = (TextView) v.findViewById(R.id.money);
        TextView mTvTypeName = (TextView) v.findViewById(R.id.type_name);
        TextView mTvSourceName = (TextView) v.findViewById(R.id.source_name);

        mTvTime.setText(bean.getcTime());
        // Labels are added by concatenation: an account of 1001 shows as 会员号：1001 and a money of
        // 50 as ¥50, and a null value shows as the word null after its label.
        mTvAccount.setText("会员号："+bean.getAccount());
        mTvMoney.setText("¥"+bean.getMoney());
        mTvTypeName.setText("积分来源:"+bean.getTypeName());
        mTvSourceName.setText(bean.getSourceName());
        return convertView;
    }
}
