/*
 * Fills the boutique-mall goods list. For each position it takes the BoutiqueGoodsInfo from mDatas
 * and writes it into a boutique_shop_item row: the image loaded from imgPath, the name, the price
 * and the sold count.
 */
package com.evdafen.app.boutique.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.adapter.SuperAdapter;
import com.evdafen.app.adapter.ViewHolder;
import com.evdafen.app.boutique.Entity.BoutiqueGoodsInfo;
import com.evdafen.app.util.img.GlideImageLoader;

import java.util.List;

/**
 * 精品商城商品列表：图片、名称、价格、已售
 */
public class BoutiqueShopAdapter extends SuperAdapter<BoutiqueGoodsInfo> {

    public BoutiqueShopAdapter(Context context, List<BoutiqueGoodsInfo> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row view and its child-view lookups come from ViewHolder.get. The view returned at
        // the end is getConvertView, not convertView itself.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.boutique_shop_item, position);
        ImageView img = viewHolder.getView(R.id.iv_boutique_shop_item_img);
        TextView name = viewHolder.getView(R.id.tv_boutique_shop_item_name);
        TextView price = viewHolder.getView(R.id.tv_boutique_shop_item_price);
        TextView count = viewHolder.getView(R.id.tv_boutique_shop_item_count);
        BoutiqueGoodsInfo bean = mDatas.get(position);
        // The image is requested on every bind, so a reused row gets the current item's picture.
        GlideImageLoader.loadImageWithString(mContext, bean.getImgPath(), img);
        name.setText(bean.getName());
        price.setText("¥" + bean.getPrice());
        // A count of 3 renders as "已售3件", and 0 renders as "已售0件".
        count.setText("已售" + bean.getCount() + "件");
        return viewHolder.getConvertView();
    }
}
