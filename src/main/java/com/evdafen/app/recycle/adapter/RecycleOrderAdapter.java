/*
 * Binds RecycleOrderBean items to recycle_order_item rows, writing seven text fields from the
 * bean, most with a fixed Chinese label in front, and without branching on any value.
 */
package com.evdafen.app.recycle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.adapter.SuperAdapter;
import com.evdafen.app.adapter.ViewHolder;
import com.evdafen.app.recycle.Entity.RecycleOrderBean;

import java.util.List;

public class RecycleOrderAdapter<T>  extends SuperAdapter<T> {

    public RecycleOrderAdapter(Context context, List<T> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext,convertView,parent, R.layout.recycle_order_item,position);
        TextView mTvTime = viewHolder.getView(R.id.create_time);
        TextView mTvAccount = viewHolder.getView(R.id.account);
        TextView mTvMoney = viewHolder.getView(R.id.money);
        TextView mTvModel = viewHolder.getView(R.id.model);
        TextView mType = viewHolder.getView(R.id.type);
        TextView mTvRecycleType = viewHolder.getView(R.id.recycle_type);
        TextView mTvToAccount = viewHolder.getView(R.id.to_account);
        // The cast assumes every item is a RecycleOrderBean whatever T is.
        RecycleOrderBean bean = (RecycleOrderBean) mDatas.get(position);
        // Every field is set on every bind, so a reused row keeps no text from its previous item.
        mTvTime.setText(bean.getCreateTime());
        mTvAccount.setText("会员号："+bean.getAccount());
        // Values are joined by string concatenation: a money of 99 reads 订单金额：¥99, and a null
        // result shows as the word null after the label.
        mTvMoney.setText("订单金额：¥"+bean.getMoney());
        mTvModel.setText("手机型号："+bean.getPhoneModel());
        mType.setText(bean.getPayType());
        // The recycle type is shown as text under the amount-source label; no number is mapped to
        // a name here.
        mTvRecycleType.setText("金额来源："+bean.getRecycleType());
        mTvToAccount.setText("金额转入："+bean.getToAccount());
        return viewHolder.getConvertView();
    }
}
