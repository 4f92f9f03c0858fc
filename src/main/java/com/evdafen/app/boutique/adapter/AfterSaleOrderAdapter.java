/*
 * Builds each row of an after-sale list. It casts the item at the position to AfterSaleInfo, shows
 * its image, name, spec, price and count, and turns the exchange status into a button label. It
 * also wires a check button that opens ChangeGoodsDetailsActivity with that row's data. Row views
 * come from ViewHolder.get with the after_sale_item layout.
 */
package com.evdafen.app.boutique.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.adapter.SuperAdapter;
import com.evdafen.app.adapter.ViewHolder;
import com.evdafen.app.boutique.Entity.AfterSaleInfo;
import com.evdafen.app.boutique.ui.ChangeGoodsDetailsActivity;
import com.evdafen.app.util.img.GlideImageLoader;

import java.util.List;

public class AfterSaleOrderAdapter<T> extends SuperAdapter<T> {

    public AfterSaleOrderAdapter(Context context, List<T> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.after_sale_item, position);

        final ImageView mTvImg = (ImageView) viewHolder.getView(R.id.after_sale_item_goods_img);
        final TextView mTvGoodsName = (TextView) viewHolder.getView(R.id.after_sale_item_goods_name);
        TextView mTvClassify = (TextView) viewHolder.getView(R.id.after_sale_item_goods_classify);
        TextView mTvPrice = (TextView) viewHolder.getView(R.id.after_sale_item_goods_price);
        TextView mTvCount = (TextView) viewHolder.getView(R.id.after_sale_item_goods_count);
        Button mBtnStatus = (Button) viewHolder.getView(R.id.after_sale_item_status);
        Button mBtnCheck = (Button) viewHolder.getView(R.id.after_sale_item_check);

        // T is not checked: every element is cast to AfterSaleInfo, so the list must hold only
        // AfterSaleInfo objects or a ClassCastException follows.
        final AfterSaleInfo bean = (AfterSaleInfo) mDatas.get(position);
        final String imgPath = bean.getGoodsImg();
        final String goodsName = bean.getGoodsName();

        // Glide is called only for a non-empty path.
        if (!TextUtils.isEmpty(imgPath)) {
            GlideImageLoader.loadImageWithString(mContext, imgPath, mTvImg);
        }
        mTvGoodsName.setText(goodsName);

        mTvClassify.setText(bean.getNormName());
        // The price is concatenated as a Double, so 12.5 shows as ¥12.5 and 12 shows as ¥12.0.
        mTvPrice.setText("¥" + bean.getSellPrice());
        mTvCount.setText("x" + bean.getBuyCount());

        final int status = bean.getBarterStatus();

        final String orderId = bean.getOrderId();
        final String orderGoodsId = bean.getOrderGoodsId();

        // Only statuses 1 to 5 set a label; any other value leaves the button text unchanged.
        switch (status) {
            case 1:
                mBtnStatus.setText("待审核");
                break;
            case 2:
                mBtnStatus.setText("审核通过");
                break;
            case 3:
                mBtnStatus.setText("进行中");
                break;
            case 4:
                mBtnStatus.setText("发货完成");
                break;
            case 5:
                mBtnStatus.setText("审核失败");
                break;
        }

        // A new listener is set on every bind, replacing the one left on a recycled view, so a
        // click uses this row's captured status, image, name and ids.
        mBtnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChangeGoodsDetailsActivity.class);
                intent.putExtra("status", status);
                intent.putExtra("imgPath", imgPath);
                intent.putExtra("goodsName", goodsName);
                intent.putExtra("orderId", orderId);
                // The extra named goodsId carries orderGoodsId, not a goods id.
                intent.putExtra("goodsId", orderGoodsId);
                mContext.startActivity(intent);
            }
        });


        return viewHolder.getConvertView();
    }
}
