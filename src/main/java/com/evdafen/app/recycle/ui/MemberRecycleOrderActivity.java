/*
 * Shows recycle orders on five tabs. Each radio button moves a NoSliderViewPage to a fixed page
 * index, and the pages come from a RecycleOrder adapter. The "recycleType" extra decides whether
 * the third tab is shown and which flag the adapter gets, while "current" picks the starting tab.
 * Activity results with codes 521 and 522 are handed down to the matching fragments currently held
 * by the fragment manager.
 */
package com.evdafen.app.recycle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.recycle.adapter.RecycleOrder;
import com.evdafen.app.ui.avtivity.BaseFragmentActivity;
import com.evdafen.app.widget.NoSliderViewPage;

import java.util.List;

/**
 * 会员回收订单
 */

public class MemberRecycleOrderActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private RadioGroup mRadioGroup;
    private RadioButton mBtnOne;
    private RadioButton mBtnTwo;
    private RadioButton mBtnThree;
    private RadioButton mBtnFour;
    private RadioButton mBtnFive;
    private TextView mTitle;
    /**
     * Only the value 1 changes behaviour; any other value, including the default 0, shows all five
     * tabs.
     */
    private int recycleType;

    /**
     * Starting tab index; the default -1 matches no case, so no button is checked and the pager
     * keeps its initial page.
     */
    private int current;

    private NoSliderViewPage mViewPager;
    private RelativeLayout mTitleLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        recycleType = intent.getIntExtra("recycleType", 0);
        current = intent.getIntExtra("current", -1);
        setContentView(R.layout.member_recycle_order_layout);
        initView();
        registerListener();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.common_title_name_tv);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_recycle_order);
        mBtnOne = (RadioButton) findViewById(R.id.rb_recycle_order_one);
        mBtnTwo = (RadioButton) findViewById(R.id.rb_recycle_order_two);
        mBtnThree = (RadioButton) findViewById(R.id.rb_recycle_order_three);
        mBtnFour = (RadioButton) findViewById(R.id.rb_recycle_order_four);
        mBtnFive = (RadioButton) findViewById(R.id.rb_recycle_order_five);
        mTitleLeft = (RelativeLayout) findViewById(R.id.common_title_left_rly);
        mViewPager = (NoSliderViewPage) findViewById(R.id.viewpage_recycle_order);
        mViewPager.setOffscreenPageLimit(0);
        mTitle.setText("回收订单");

        // The adapter flag is false exactly when the third button is hidden, so the two always
        // change together.
        if (recycleType == 1) {
            mBtnThree.setVisibility(View.GONE);
            RecycleOrder mAdapter = new RecycleOrder(getSupportFragmentManager(), false);
            mViewPager.setAdapter(mAdapter);
        } else {
            mBtnThree.setVisibility(View.VISIBLE);
            RecycleOrder mAdapter = new RecycleOrder(getSupportFragmentManager(), true);
            mViewPager.setAdapter(mAdapter);
        }

        // Checking the button and moving the pager both happen here because the pager only follows
        // button clicks, not programmatic checks.
        switch (current) {
            case 0:
                mRadioGroup.check(mBtnOne.getId());
                mViewPager.setCurrentItem(0);
                break;
            case 1:
                mRadioGroup.check(mBtnTwo.getId());
                mViewPager.setCurrentItem(1);
                break;
            case 2:
                mRadioGroup.check(mBtnThree.getId());
                mViewPager.setCurrentItem(2);
                break;
            case 3:
                mRadioGroup.check(mBtnFour.getId());
                mViewPager.setCurrentItem(3);
                break;
            case 4:
                mRadioGroup.check(mBtnFive.getId());
                mViewPager.setCurrentItem(4);
                break;
        }
    }

    private void registerListener() {
        mBtnOne.setOnClickListener(this);
        mBtnTwo.setOnClickListener(this);
        mBtnThree.setOnClickListener(this);
        mBtnFour.setOnClickListener(this);
        mBtnFive.setOnClickListener(this);
        mTitleLeft.setOnClickListener(this);
    }

    /**
     * Page indices are fixed per button and are not shifted when the third button is hidden, so
     * the fourth button always asks for page 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_left_rly:
                finish();
                break;
            case R.id.rb_recycle_order_one:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rb_recycle_order_two:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rb_recycle_order_three:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.rb_recycle_order_four:
                mViewPager.setCurrentItem(3);
                break;
            case R.id.rb_recycle_order_five:
                mViewPager.setCurrentItem(4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> list = fm.getFragments();
        // Code 521 goes to every UnWayFragment and 522 to every AllRecycleOrderFragment in the
        // list; other codes reach no fragment.
        if (requestCode == 521) {
            for (Fragment fment : list) {
                if (fment instanceof UnWayFragment) {
                    UnWayFragment frag = (UnWayFragment) fment;
                    frag.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == 522) {
            for (Fragment fment : list) {
                if (fment instanceof AllRecycleOrderFragment) {
                    AllRecycleOrderFragment frag = (AllRecycleOrderFragment) fment;
                    frag.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

}
