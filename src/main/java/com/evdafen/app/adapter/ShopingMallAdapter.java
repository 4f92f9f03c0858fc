/*
 * Fills each cell of the second-level category grid with one ClassfyInfoChild's name. Rows are
 * inflated and recycled through ViewHolder.
 */
package com.evdafen.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.ClassfyInfoChild;

import java.util.List;

/**
 * 商城二级分类网格：每格一个分类名
 */
public class ShopingMallAdapter extends SuperAdapter<ClassfyInfoChild> {

    public ShopingMallAdapter(Context context, List<ClassfyInfoChild> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only if its holder was built for shopping_mall_item; otherwise
        // a new one is inflated.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.shopping_mall_item, position);
        TextView name = viewHolder.getView(R.id.tv_shopping_mall_item_name);
        name.setText(mDatas.get(position).getName());
        return viewHolder.getConvertView();
    }
}
