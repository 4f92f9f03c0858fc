/*
 * Shows the goods of one order in a RecyclerView and, depending on the order's status, adds an
 * action button to each row that opens another screen. The order id and status are fixed at
 * construction and shared by all rows, while each row reads its OrderGoodsInfo by position. Status
 * 4 shows the evaluate button. Status 3 shows an exchange button for goods whose mall type is 2,
 * and that button's label and target depend on the goods' exchange status. Whole-row clicks and
 * long presses are forwarded to an optional OnRecyclerViewItemClickListener, which receives only
 * the clicked View.
 */
package com.evdafen.app.boutique.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.OrderGoodsInfo;
import com.evdafen.app.boutique.ui.ApplyChangeGoodsActivity;
import com.evdafen.app.boutique.ui.ChangeGoodsDetailsActivity;
import com.evdafen.app.ui.avtivity.GoodsEvaluateActivity;
import com.evdafen.app.util.img.GlideImageLoader;

import java.util.List;

/**
 * The adapter is its own click and long-click listener, so one instance serves every row view
 * attached in onCreateViewHolder.
 */
public class GoodsOrderAdapter extends RecyclerView.Adapter<GoodsOrderAdapter.GoodsViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    private Context mContext;
    private List<OrderGoodsInfo> datas;
    private String orderId;
    /**
     * Boxed, but unboxed by each status comparison in onBindViewHolder, so it must not be null
     * when rows are bound.
     */
    private Integer orderStatus;
    /**
     * Optional; while it is null, row clicks and long presses are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public GoodsOrderAdapter(Context mContext, String orderId, Integer orderStatus, List<OrderGoodsInfo> datas) {
        this.mContext = mContext;
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only hands a holder back to the
        // same position it was created for.
        return position;
    }

    @Override
    public int getItemCount() {

        // The list given to the constructor must be non-null for the count to be taken.
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Only the row view is passed, not a position, so the listener has to work out the
            // item from the view.
            mOnItemClickListener.onItemClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {

        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(v);
        }
        // Returning false leaves the long press unconsumed, so Android may still deliver a click
        // to the same view on release.
        return false;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.goods_order_item, parent, false);
        GoodsViewHolder holder = new GoodsViewHolder(view);
        // These listeners cover the whole row; the action buttons get their own listeners in
        // onBindViewHolder.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        if (null != datas) {
            final String goodsName = datas.get(position).getGoodsName();
            final String imgPath = datas.get(position).getImg();
            // This value is sent as the goodsId extra to every screen opened from this row.
            final String goodsId = datas.get(position).getOrderGoodsId();
            // Unboxed by the switch and comparisons below, so it must be non-null whenever the
            // exchange branch runs.
            final Integer barter_status = datas.get(position).getBarter_status();
            holder.goodsNewPrice.setText("¥" + datas.get(position).getSellPrice());
            if (!TextUtils.isEmpty(goodsName)) {
                holder.mTvGoodsName.setText(goodsName);//商品名
            }
            holder.goodsCount.setText("×" + datas.get(position).getBuyNum());//商品数量
            if (!TextUtils.isEmpty(datas.get(position).getNormName())) {
                holder.goodsClassify.setText(datas.get(position).getNormName());//商品规格
            }
            if (!TextUtils.isEmpty(imgPath)) {
                GlideImageLoader.loadImageWithString(mContext, imgPath, holder.imgView);//商品图标
            }

            // Only statuses 4 and 3 touch an action button; for any other status both buttons keep
            // whatever state the layout gave them.
            if (orderStatus == 4) {
                holder.goodsEvaluate.setVisibility(View.VISIBLE);
                holder.goodsEvaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, GoodsEvaluateActivity.class);
                        intent.putExtra("goodsId", goodsId);
                        intent.putExtra("img", imgPath);
                        mContext.startActivity(intent);
                    }
                });
            } else if (orderStatus == 3) {
                // Exchange is offered only when mall type is 2; other goods in a status 3 order
                // get no exchange button.
                if(datas.get(position).getMall_type() == 2){
                    holder.applyChange.setVisibility(View.VISIBLE);

                    // Value 0 makes the button start a new request in ApplyChangeGoodsActivity.
                    // Values 1 to 5 only relabel it here and get a details listener below. Any
                    // other value leaves both label and listener unchanged.
                    switch (barter_status){
                        case 0://申请换货

                            holder.applyChange.setText("申请换货");
                            holder.applyChange.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext,ApplyChangeGoodsActivity.class);
                                    intent.putExtra("goodsId",goodsId);
                                    intent.putExtra("orderId",orderId);
                                    intent.putExtra("goodsName",goodsName);
                                    intent.putExtra("imgPath",imgPath);
                                    mContext.startActivity(intent);
                                }
                            });
                            break;
                        case 1://待审核
                            holder.applyChange.setText("待审核");
                            break;
                        case 2://待买家发货
                            holder.applyChange.setText("待买家发货");
                            break;
                        case 3://待卖家收货
                            holder.applyChange.setText("待卖家收货");
                            break;
                        case 4://卖家发货完成
                            holder.applyChange.setText("卖家发货完成");
                            break;
                        case 5://审核不通过
                            holder.applyChange.setText("审核不通过");
                            break;
                    }

                    // Example: barter_status 3 sets the label in the switch above, then this
                    // listener opens ChangeGoodsDetailsActivity with 3 as the status extra.
                    if(barter_status == 1||
                            barter_status == 2||
                            barter_status == 3||
                            barter_status == 4||
                            barter_status == 5){

                        holder.applyChange.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                entryChangeGoodsDetails(barter_status,imgPath,goodsName,goodsId,orderId);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Packs the exchange status, stored as an int extra, together with the image, name and both
     * ids, so the details screen gets everything from the row.
     */
    private void entryChangeGoodsDetails(int status, String imgPath,String goodsName,String goodsId,String orderId) {
        Intent intent = new Intent(mContext, ChangeGoodsDetailsActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("imgPath", imgPath);
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("orderId", orderId);
        mContext.startActivity(intent);
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgView;
        public TextView mTvGoodsName;
        public TextView goodsNewPrice;
        public TextView goodsClassify;
        public TextView goodsCount;
        public TextView goodsEvaluate;
        public TextView applyChange;

        public GoodsViewHolder(View view) {
            super(view);
            // Each view is looked up once per holder, so binding only sets text, images and
            // listeners.
            applyChange = (TextView) view.findViewById(R.id.tv_my_order_lv_goods_old_price);
            goodsEvaluate = (TextView) view.findViewById(R.id.tv_my_order_goods_evaluate);
            imgView = (ImageView) view.findViewById(R.id.iv_my_order_lv_img);
            goodsNewPrice = (TextView) view.findViewById(R.id.tv_my_order_lv_goods_new_price);
            mTvGoodsName = (TextView) view.findViewById(R.id.tv_my_order_lv_goods_name);
            goodsClassify = (TextView) view.findViewById(R.id.tv_my_order_lv_goods_classify);
            goodsCount = (TextView) view.findViewById(R.id.tv_my_order_lv_goods_count);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }
}
