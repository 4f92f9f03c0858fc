/*
 * Binds each near-shop row to its shop name, address and phone text views, reusing rows through
 * ViewHolder.
 */
package com.evdafen.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.NearShopBean;

import java.util.List;

/**
 * 附近门店列表：店名、地址、电话
 */
public class NearShopAdapter<T> extends SuperAdapter<T> {

    public NearShopAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder.get reuses convertView when it already carries a holder for this layout, and
        // otherwise inflates near_shop_item.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.near_shop_item, position);
        TextView name = viewHolder.getView(R.id.tv_near_shop_name);
        TextView address = viewHolder.getView(R.id.tv_near_shop_address);
        TextView phone = viewHolder.getView(R.id.tv_near_shop_phone);
        // The list is typed T, but every element must be a NearShopBean or this cast throws
        // ClassCastException.
        NearShopBean bean = (NearShopBean) mDatas.get(position);
        name.setText(bean.getShopName());
        address.setText(bean.getAddress());
        phone.setText(bean.getPhone());
        return viewHolder.getConvertView();
    }
}
