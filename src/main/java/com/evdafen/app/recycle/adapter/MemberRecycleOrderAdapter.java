/*
 * Binds RecycleOrderEntity items to recycle_all_order_item rows, filling in the name, estimated
 * price, time and a recycle-type label, then choosing the action buttons from the order's status.
 * Status-button taps start ExpressNumberActivity for type 1 or LocalCheckActivity for type 2,
 * passing the order id as the orderId extra. Cancel and confirm taps are forwarded, with the row
 * position and, for cancel, a status code, to listeners the host registers through
 * setCancelListener and setConfirmListener.
 */
package com.evdafen.app.recycle.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.adapter.SuperAdapter;
import com.evdafen.app.adapter.ViewHolder;
import com.evdafen.app.recycle.Entity.RecycleOrderEntity;
import com.evdafen.app.recycle.ui.ExpressNumberActivity;
import com.evdafen.app.recycle.ui.LocalCheckActivity;

import java.util.List;

public class MemberRecycleOrderAdapter<T>  extends SuperAdapter<T> {

    /**
     * Called from every cancel button shown, so it must be set before any row's cancel button can
     * be tapped.
     */
    private onCancelClick mCancelListener;
    private onConfirmClick mConfirmListener;

    public MemberRecycleOrderAdapter(Context context, List<T> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext,convertView,parent,R.layout.recycle_all_order_item,position);
        TextView mTvType = viewHolder.getView(R.id.recycle_type);
        TextView mTvMoney = viewHolder.getView(R.id.money);
        TextView mTvOrderName = viewHolder.getView(R.id.order_name);
        TextView orderTime = viewHolder.getView(R.id.order_time);
        Button mBtnStatus = viewHolder.getView(R.id.status);
        Button cancelOrder = viewHolder.getView(R.id.cancel_order);
        Button confirmOrder = viewHolder.getView(R.id.confirm_order);
        // The cast assumes every item is a RecycleOrderEntity whatever T is.
        RecycleOrderEntity bean = (RecycleOrderEntity) mDatas.get(position);
        String createTime = bean.getCreateTime();
        String relMoney = bean.getRelMoney();
        String money = bean.getMoney();
        String orderName = bean.getOrderName();
        int type = bean.getRecycleType();
        // Each of these three texts is written only when TextUtils.isEmpty reports the value as
        // neither null nor empty.
        if(!TextUtils.isEmpty(orderName)){
            mTvOrderName.setText(orderName);
        }
        if(!TextUtils.isEmpty(money)){
            mTvMoney.setText("预估价："+money);
        }
        if(!TextUtils.isEmpty(createTime)){
            orderTime.setText(createTime);
        }
        final String orderId = bean.getOrderId();

        // Only types 1 and 2 get a label, and any other type sets no text here.
        if(type == 1){  //快递
            mTvType.setText("快递回收");
        }else if(type == 2){  //门店
            mTvType.setText("门店回收");
        }

        int status = bean.getStatus();

        // A reused row starts as the layout has it: buttons hidden, no listener on the status
        // button and the cancel button's own text.
        mBtnStatus.setVisibility(View.GONE);
        mBtnStatus.setOnClickListener(null);
        cancelOrder.setVisibility(View.GONE);
        cancelOrder.setText("取消订单");
        confirmOrder.setVisibility(View.GONE);
        // Statuses 0 and 1 build the same buttons and differ only in the code they pass to cancel.
        if(status == 0){
            if(type == 1){  //快递
                mBtnStatus.setText("填写物流单号");
                // The listener captures this bind's final orderId, so the activity receives the id
                // of the order shown in the row when it was last bound.
                mBtnStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,ExpressNumberActivity.class);
                        intent.putExtra("orderId",orderId);
                        mContext.startActivity(intent);
                    }
                });
            }else if(type == 2){ //门店
                mBtnStatus.setText("开始回收");
                mBtnStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,LocalCheckActivity.class);
                        intent.putExtra("orderId",orderId);
                        mContext.startActivity(intent);
                    }
                });
            }
            // Made visible for every type; if type is neither 1 nor 2, the button shows with no
            // listener, because the reset above cleared it.
            mBtnStatus.setVisibility(View.VISIBLE);
            cancelOrder.setVisibility(View.VISIBLE);
            cancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes 0 as the status so the host can tell which state the order is being
                    // cancelled from; position is the final parameter captured at bind time.
                    mCancelListener.cancel(0,position);
                }
            });
        }else if(status == 1){
            if(type == 1){  //快递
                mBtnStatus.setText("填写物流单号");
             mBtnStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,ExpressNumberActivity.class);
                        intent.putExtra("orderId",orderId);
                        mContext.startActivity(intent);
                    }
                });
            }else if(type == 2){ //门店
                mBtnStatus.setText("开始回收");
                mBtnStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,LocalCheckActivity.class);
                        intent.putExtra("orderId",orderId);
                        mContext.startActivity(intent);
                    }
                });
            }
             mBtnStatus.setVisibility(View.VISIBLE);
             cancelOrder.setVisibility(View.VISIBLE);
             cancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCancelListener.cancel(1,position);
                    }
                });
        }else if(status == 2){
            // Status 2 shows the status button as a label only, and its listener stays null from
            // the reset, so tapping it does nothing.
            mBtnStatus.setVisibility(View.VISIBLE);
            mBtnStatus.setText("审核中");
        }else if(status == 3){
            // Status 3 relabels the cancel button and adds confirm; cancel forwards code 3 and
            // confirm forwards just the position.
            cancelOrder.setText("取消回收");
            cancelOrder.setVisibility(View.VISIBLE);
            confirmOrder.setVisibility(View.VISIBLE);
            confirmOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConfirmListener.confirm(position);
                }
            });
            cancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCancelListener.cancel(3,position);
                }
            });
            // From status 3 on, the money line shows relMoney in violet in place of the estimate,
            // so a relMoney of 120 reads 最终回收价：120.
            mTvMoney.setTextColor(ContextCompat.getColor(mContext,R.color.font_violet));
            mTvMoney.setText("最终回收价："+relMoney);
        }else if(status == 4){
            mTvMoney.setTextColor(ContextCompat.getColor(mContext,R.color.font_violet));
            mTvMoney.setText("最终回收价："+relMoney);
        }else if(status == 5){
            mTvMoney.setTextColor(ContextCompat.getColor(mContext,R.color.font_violet));
            mTvMoney.setText("最终回收价："+relMoney);
        }

        return viewHolder.getConvertView();
    }

    public void setCancelListener(onCancelClick mCancelListener) {
        this.mCancelListener = mCancelListener;
    }

    public void setConfirmListener(onConfirmClick mConfirmListener) {
        this.mConfirmListener = mConfirmListener;
    }

    /**
     * status is the code getView passes for the tapped row: 0, 1 or 3.
     */
    public interface onCancelClick{
        void cancel(int status, int position);
    }

    /**
     * Receives only the row position; looking up the order is left to the host.
     */
    public interface onConfirmClick{
        void confirm(int position);
    }
}
