/*
 * Shows each MessageInfo's title and time in a route_message_item row. Rows are created or reused
 * through ViewHolder.get, using the mContext and mDatas fields inherited from SuperAdapter.
 */
package com.evdafen.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.MessageInfo;

import java.util.List;

/**
 * 查看物流适配器
 */
public class RouteAdapter<T> extends SuperAdapter<T> {

    public RouteAdapter(Context context, List<T> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
                R.layout.route_message_item, position);
        TextView mTvTitle = viewHolder.getView(R.id.tv_route_message_item);
        TextView mTvTime = viewHolder.getView(R.id.tv_route_message_time);
        // The generic T is cast here, so the list must hold MessageInfo objects. Any other type
        // throws ClassCastException when its row is drawn.
        MessageInfo bean = (MessageInfo) mDatas.get(position);
        // A null entry still returns a row, with neither text field set.
        if (bean != null) {

            String title = bean.getTitle();
            // The title and the time are each written only when they are non-null and non-empty.
            if (!TextUtils.isEmpty(title)) {
                mTvTitle.setText(title);
            }

            String time = bean.getTime();
            if (!TextUtils.isEmpty(time)) {
                mTvTime.setText(time);
            }
        }

        return viewHolder.getConvertView();
    }

}
