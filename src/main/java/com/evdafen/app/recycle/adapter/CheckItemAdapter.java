/*
 * Binds CheckOption items to local_check_item rows, showing each option's tag and, depending on
 * its success and error flags, its status text and a visible checkbox.
 */
package com.evdafen.app.recycle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.adapter.SuperAdapter;
import com.evdafen.app.adapter.ViewHolder;
import com.evdafen.app.recycle.Entity.CheckOption;

import java.util.List;

public class CheckItemAdapter<T>  extends SuperAdapter<T> {

    private boolean mFlag;

    public CheckItemAdapter(Context context, List<T> mDatas) {
        super(context, mDatas);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext,convertView,parent, R.layout.local_check_item,position);
        TextView mTvOption = viewHolder.getView(R.id.options);
        TextView mTvStatus = viewHolder.getView(R.id.status);
        CheckBox mCheckBox = viewHolder.getView(R.id.checkbox);
        // The cast assumes every item in mDatas is a CheckOption whatever T is, and any other type
        // throws ClassCastException here.
        CheckOption bean = (CheckOption) mDatas.get(position);
        // The two flags are tested independently, not as alternatives: when both are set, the
        // error branch runs second, so the red text and unchecked box are what the row shows.
        if(bean.isSuccessFlag()){
            mTvStatus.setText(bean.getStatus());
            mCheckBox.setVisibility(View.VISIBLE);
        }
        if(bean.isErrorFlag()){
            mTvStatus.setTextColor(mContext.getResources().getColor(R.color.font_red));
            mCheckBox.setChecked(false);
            mCheckBox.setVisibility(View.VISIBLE);
            mTvStatus.setText(bean.getStatus());
        }
        // The tag is written on every bind whatever the flags are.
        mTvOption.setText(bean.getTag());
        return viewHolder.getConvertView();
    }
}
