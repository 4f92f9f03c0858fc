/*
 * A row of two goods cards taken from an inflated layout; setGoodsRelativeDatas binds one item to
 * the left card and one to the right.
 */
package com.evdafen.app.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evdafen.app.R;
import com.evdafen.app.bean.HomeGoodsInfo;

public class HomePageRowLayout extends LinearLayout {

    private HomePageRowItemLayout[] cargoSpecialColLayouts;

    public HomePageRowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public HomePageRowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomePageRowLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
       // Exactly two slots, one per card in the row layout. Both ids must be HomePageRowItemLayout
       // views, or the casts below throw ClassCastException.
       cargoSpecialColLayouts = new HomePageRowItemLayout[2];
        LayoutInflater.from(context).inflate(R.layout.widget_home_page_row_layout, this, true);
        cargoSpecialColLayouts[0] = (HomePageRowItemLayout) findViewById(R.id.widget_home_page_row_layout_one);
        cargoSpecialColLayouts[1] = (HomePageRowItemLayout) findViewById(R.id.widget_home_page_row_layout_two);
      
    }


    public void setGoodsRelativeDatas(Activity activity,HomeGoodsInfo goodsInfo1, HomeGoodsInfo goodsInfo2) {
        // A null item leaves that card unchanged, because setGoodsRelativeData skips null.
        cargoSpecialColLayouts[0].setGoodsRelativeData(activity,goodsInfo1);
        cargoSpecialColLayouts[1].setGoodsRelativeData(activity,goodsInfo2);
    }
}
