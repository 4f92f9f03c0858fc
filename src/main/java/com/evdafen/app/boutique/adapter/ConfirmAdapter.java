/*
 * Shows each BoutiqueGoodsDetail on an order confirmation list as a boutique_confirm_item row with
 * name, spec, price, count and image. The list is set only in the constructor, so showing a
 * different list needs a new adapter or changes to that same list object.
 */
package com.evdafen.app.boutique.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.boutique.Entity.BoutiqueGoodsDetail;
import com.evdafen.app.util.img.GlideImageLoader;

import java.util.List;

public class ConfirmAdapter extends BaseAdapter {

    private Context mContext;
    private List<BoutiqueGoodsDetail> list;

    public ConfirmAdapter(Context context, List<BoutiqueGoodsDetail> data) {
        mContext = context;
        list = data;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, since size is called on it
        // directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given, but findViewById runs again on
        // every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.boutique_confirm_item, null);
        }
        View v = convertView;

        BoutiqueGoodsDetail bean = list.get(position);
        TextView mTvName = v.findViewById(R.id.confirm_name);
        TextView mTvClassify = v.findViewById(R.id.confirm_classify);
        TextView mTvPrice = v.findViewById(R.id.confirm_price);
        TextView mTvCount = v.findViewById(R.id.confirm_count);
        ImageView mImageView = v.findViewById(R.id.confirm_img);


        int buyCount = bean.getBuyNum();

        mTvName.setText(bean.getGoodsName());
        mTvClassify.setText(bean.getNormName());
        // Price and count are plain concatenations, so a count of 3 shows as x3.
        mTvPrice.setText("¥" + bean.getPrice());
        mTvCount.setText("x" + buyCount);
        String img = bean.getImg();
        // Glide is called only for a non-empty image path.
        if (!TextUtils.isEmpty(img)) {

            GlideImageLoader.loadImageWithString(mContext, img, mImageView);

        }
        return convertView;
    }
}
