/*
 * Fills a select_address_goods_item row from an AddressInfo with contact name, phone and address.
 * It also shows a default label only for the default address. Rows are reused through
 * ViewHolder.get.
 */
package com.evdafen.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.AddressInfo;

import java.util.List;

/**
 * 选择地址适配器
 */
public class SelectAddressAdapter<T> extends SuperAdapter<T> {

    public SelectAddressAdapter(Context context, List<T> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
                R.layout.select_address_goods_item, position);

        TextView userName = viewHolder.getView(R.id.tv_select_address_user);
        TextView phone = viewHolder.getView(R.id.tv_select_address_phone);
        TextView address = viewHolder.getView(R.id.tv_select_address_info);
        TextView defaultLabel =
                viewHolder.getView(R.id.tv_select_address_default);

        // The cast requires the list to hold AddressInfo objects. There is no null check, so a
        // null entry throws NullPointerException on the next line.
        AddressInfo bean = (AddressInfo) mDatas.get(position);

        userName.setText(bean.getLinkMan());
        phone.setText(bean.getPhone());
        address.setText(bean.getAddress());
        // Only isDefault == 1 shows the label; a reused row of another address hides it.
        if (bean.getIsDefault() == 1) {
            defaultLabel.setVisibility(View.VISIBLE);
        } else {
            defaultLabel.setVisibility(View.GONE);
        }

        return viewHolder.getConvertView();
    }

}
