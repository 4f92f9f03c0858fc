/*
 * Lists shopping cart entries, each with a selection checkbox, price, quantity and a quantity
 * editor. The adapter changes only each entry's check flag itself. Selection changes and plus or
 * minus taps are reported by position to an optional OnGoodsCountChangeListener, and new data
 * comes back through setData, which replaces the list and refreshes the rows. Row views are
 * reused, but their child views are looked up again on every getView call.
 */
package com.evdafen.app.boutique.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.boutique.Entity.ShopCartList;
import com.evdafen.app.util.img.GlideImageLoader;

import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopCartList> list;
    private OnGoodsCountChangeListener mListener;


    public ShoppingCartAdapter(Context context, List<ShopCartList> list) {
        this.mContext = context;
        this.list = list;
    }
    /**
     * Stores the given list reference itself and redraws every row.
     */
    public void setData(List<ShopCartList> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every row, so row data can only be
        // reached through the list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; a convertView offered by the list is reused instead.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shopping_cart_page_item, null);
        }
        final View v = convertView;
        ShopCartList bean = list.get(position);

        TextView mTvName = (TextView) v.findViewById(R.id.shop_cart_name);
        TextView mTvClassify = (TextView) v.findViewById(R.id.shop_cart_classify);
        TextView mTvPrice = (TextView) v.findViewById(R.id.shop_cart_price);
        final TextView mTvCount = (TextView) v.findViewById(R.id.shop_cart_count);
        ImageView mImageView = (ImageView) v.findViewById(R.id.shop_cart_img);
        ImageView mChangeIcon = (ImageView) v.findViewById(R.id.shop_cart_change_count_icon);
        final LinearLayout mLinChange = (LinearLayout) v.findViewById(R.id.shop_cart_change_count_lin);
        TextView mTvSubtract = (TextView) v.findViewById(R.id.shop_cart_subtract);
        TextView mTvAdd = (TextView) v.findViewById(R.id.shop_cart_add);
        TextView mTvChangeCount = (TextView) v.findViewById(R.id.shop_cart_change_count);
        final CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
        LinearLayout ll_shop_cart_item = (LinearLayout) v.findViewById(R.id.ll_shop_cart_item);
        // The checkbox is reset from the entry's flag on each bind, so a reused view shows this
        // row's state.
        checkBox.setChecked(bean.isCheck());
        ll_shop_cart_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the flag stored in the list entry, then syncs the checkbox and reports the
                // new value; a tap anywhere on the row container triggers it.
                list.get(position).setCheck(!list.get(position).isCheck());
                checkBox.setChecked(list.get(position).isCheck());
                if (mListener != null) {
                    mListener.checkBoxListener(position, list.get(position).isCheck());
                }
            }
        });

        final int buyCount = bean.getBuyCount();
        mTvName.setText(bean.getGoodsName());
        mTvClassify.setText(bean.getNormName());
        mTvPrice.setText("¥" + bean.getSellPrice());
        // The quantity appears twice: as a label with an x prefix (buyCount 2 gives x2) and as a
        // plain number inside the editor.
        mTvCount.setText("x" + buyCount + "");
        mTvChangeCount.setText(buyCount + "");
        final String img = bean.getImg();
        if (!TextUtils.isEmpty(img)) {
            GlideImageLoader.loadImageWithString(mContext, img, mImageView);//图片
        }

        mChangeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between the read-only count label and the plus/minus editor by hiding
                // whichever one is visible.
                if (mTvCount.getVisibility() == View.VISIBLE) {
                    mTvCount.setVisibility(View.GONE);
                    mLinChange.setVisibility(View.VISIBLE);
                } else {
                    mTvCount.setVisibility(View.VISIBLE);
                    mLinChange.setVisibility(View.GONE);
                }
            }
        });

        mTvSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // The adapter never changes buyCount itself; the number shown changes only
                    // after the listener updates the data and the rows are rebound, for example
                    // through setData.
                    mListener.subGoodsCount(position);
                }
            }
        });

        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.addGoodsCount(position);
                }
            }
        });
        return convertView;
    }

    public void setListener(OnGoodsCountChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Each callback names its row by adapter position; checkBoxListener receives the flag as it
     * stands after the toggle.
     */
    public interface OnGoodsCountChangeListener {
        void subGoodsCount(int position);
        void addGoodsCount(int position);
        void checkBoxListener(int position,boolean isCheck);
    }

}
