/*
 * A goods card sized to half the screen width. At construction it computes its width, inflates its
 * layout and locks that width in through setLayoutParams. setGoodsRelativeData fills the count,
 * price, title and image from a HomeGoodsInfo and makes a tap open the goods detail screen for
 * that item.
 */
package com.evdafen.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.GoodsPrice;
import com.evdafen.app.bean.HomeGoodsInfo;
import com.evdafen.app.ui.avtivity.GoodsDetailActivity;
import com.evdafen.app.util.DensityUtils;
import com.evdafen.app.util.ScreenUtils;
import com.evdafen.app.util.img.GlideImageLoader;

public class HomePageRowItemLayout extends LinearLayout {

    private TextView mTvtitle;
    private TextView mTvPrice;
    private TextView mTvCount;
    private ImageView mImg;
    /** The card's width: half the screen less the margins. */
    private int mWidth;

    public HomePageRowItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public HomePageRowItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomePageRowItemLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_home_page_row_item_layout, this, true);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // For example, a 1080px screen at density 3 gives 24dp = 72px, so (1080 - 72) / 2 = 504px.
        int availableWidth = (int) ((screenWidth - DensityUtils.dp2px(context, 24f)) / 2f);
        // This must be set before the setLayoutParams call below, because the override reads it.
        mWidth = availableWidth;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(availableWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        loadAllViews(view);
        // The inflated view is this layout, so this goes through the override and the width
        // becomes mWidth.
        view.setLayoutParams(params);
    }

    /**
     * A card inflated from a layout gets the layout's params after construction; it keeps its
     * computed width.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The caller's params object is changed in place; any width it carried, including
        // MATCH_PARENT, is overwritten.
        params.width = mWidth;
        super.setLayoutParams(params);
    }

    private void loadAllViews(View view) {
        mImg= (ImageView) view.findViewById(R.id.widget_home_page_row_item_img);
        mTvtitle = (TextView) view.findViewById(R.id.widget_home_page_row_item_title);
        mTvPrice = (TextView) view.findViewById(R.id.widget_home_page_row_item_price);
        mTvCount = (TextView) view.findViewById(R.id.widget_home_page_row_item_count);
    }


    public void setGoodsRelativeData(Activity activity, HomeGoodsInfo goodsInfo) {
        // A null item leaves the card's previous text, image and click target unchanged.
        if (goodsInfo != null) {
            mTvCount.setText(goodsInfo.getCount() + "人领取");
            GoodsPrice bean=goodsInfo.getPrice();
            // No price object, or an empty amount, shows "￥0.00". "12.5" shows "￥12.5". Exactly
            // "0" is replaced by "免费领", while "0.00" does not equal "0" and stays "￥0.00".
            if(bean!=null){
                String price=bean.getMoney();
                if(TextUtils.isEmpty(price)){
                    mTvPrice.setText("￥"+"0.00");
                }else {
                    mTvPrice.setText("￥"+price);
                    if (price.equals("0")){
                        mTvPrice.setText("免费领");
                    }
                }
            }else {
                mTvPrice.setText("￥"+"0.00");
            }
            // Appending "" makes a null name display as the text "null".
            mTvtitle.setText(goodsInfo.getName()+"");
            // Re-registering replaces the previous listener, so a tap always opens the most
            // recently bound item.
            registerClickListener(goodsInfo);

            //add image
            GlideImageLoader.loadImageWithString(activity,goodsInfo.getImgPath(),mImg);
            mImg.setBackgroundColor(Color.TRANSPARENT);

        }
    }

    private void registerClickListener(final HomeGoodsInfo goodsInfo) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from the view's own context; the activity argument is used
                // only for image loading.
                Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
                intent.putExtra("goodsId", goodsInfo.getId());
                intent.putExtra("norm", goodsInfo.getNorm());
                getContext().startActivity(intent);
            }
        });
    }
}
