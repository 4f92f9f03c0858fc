/*
 * Hosts five order-list pages in a pager that cannot be swiped, so the radio tabs are the only way
 * to switch pages. TAB_IDS maps each tab position to the pager index, and the "current" extra
 * picks the starting tab and page together.
 */
package com.evdafen.app.ui.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.adapter.MyOrderViewPage;
import com.evdafen.app.widget.NoSliderViewPage;

/**
 * 我的订单：全部、待付款、待发货、待收货、待评价五页，"current" 指定打开哪一页
 */
public class MyOrderTest extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * The order must match the adapter's page order, because the array index is used as the pager
     * position.
     */
    private static final int[] TAB_IDS = {R.id.rb_my_order_all, R.id.rb_my_order_wait_pay,
            R.id.rb_my_order_wait_send, R.id.rb_my_order_wait_get, R.id.rb_my_order_wait_evaluate};

    private RadioGroup mRadioGroup;
    private NoSliderViewPage mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_test_layout);
        ((TextView) findViewById(R.id.common_title_name_tv)).setText("我的订单");
        findViewById(R.id.common_title_left_rly).setOnClickListener(this);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_my_order);
        mViewPager = (NoSliderViewPage) findViewById(R.id.viewpage_my_order);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(new MyOrderViewPage(getSupportFragmentManager()));
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        int current = getIntent().getIntExtra("current", 0);
        // An out-of-range value leaves the tab and the pager at their defaults instead of indexing
        // past the array.
        if (current >= 0 && current < TAB_IDS.length) {
            mRadioGroup.check(TAB_IDS[current]);
            mViewPager.setCurrentItem(current);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_title_left_rly) {
            finish();
            return;
        }
        // Finds the index of the tapped tab and moves the pager to it; the RadioGroup checks the
        // tapped button itself.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                mViewPager.setCurrentItem(i);
            }
        }
    }
}
