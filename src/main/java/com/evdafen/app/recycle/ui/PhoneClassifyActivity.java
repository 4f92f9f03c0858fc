/*
 * Hosts a phone fragment and a pad fragment in a NoSliderViewPage that a two-button RadioGroup
 * switches between. initView copies localId and orderId from the intent into both fragments'
 * arguments, and openType picks the starting tab. Button clicks then select page 0 or 1, and the
 * title bar's left area closes the screen.
 */
package com.evdafen.app.recycle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.recycle.adapter.PhoneClassifyAdapter;
import com.evdafen.app.ui.avtivity.BaseFragmentActivity;
import com.evdafen.app.widget.NoSliderViewPage;

import java.util.ArrayList;
import java.util.List;

public class PhoneClassifyActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView mTitle;
    private RelativeLayout mReLeft;

    private RadioButton mRbPhone;
    private RadioButton mRbPad;
    private RadioGroup mRgClassify;
    private NoSliderViewPage mNoSliderViewpage;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phone_classify_layout);
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.common_title_name_tv);
        mReLeft = (RelativeLayout) findViewById(R.id.common_title_left_rly);

        mRbPhone = (RadioButton) findViewById(R.id.rb_phone);
        mRbPad = (RadioButton) findViewById(R.id.rb_pad);
        mRgClassify = (RadioGroup) findViewById(R.id.rg_classify);
        mNoSliderViewpage = (NoSliderViewPage) findViewById(R.id.no_slider_viewpage);

        mReLeft.setOnClickListener(this);

        mRbPhone.setOnClickListener(this);
        mRbPad.setOnClickListener(this);
        mRgClassify.setOnClickListener(this);
        mNoSliderViewpage.setOnClickListener(this);

        mTitle.setText("回收");

       Intent intent = getIntent();
       int current = intent.getIntExtra("openType", 0);
        String orderId = intent.getStringExtra("orderId");
        String localId = intent.getStringExtra("localId");

        // One Bundle instance serves as the arguments of both fragments.
        Bundle bundle = new Bundle();
        bundle.putString("localId",localId);
        bundle.putString("orderId", orderId);

        List<Fragment> mAdapterList = new ArrayList<Fragment>();

        ClassifyPhoneFragment classifyPhoneFragment = new ClassifyPhoneFragment();
        ClassifyPadFragment classifyPadFragment = new ClassifyPadFragment();

            classifyPhoneFragment.setArguments(bundle);
            classifyPadFragment.setArguments(bundle);


        // Adding order fixes the page indices, with 0 for phone and 1 for pad, which both the
        // startup branch and onClick rely on.
        mAdapterList.add(classifyPhoneFragment);
        mAdapterList.add(classifyPadFragment);
        PhoneClassifyAdapter mAdapter = new PhoneClassifyAdapter(getSupportFragmentManager(), mAdapterList);
        mNoSliderViewpage.setAdapter(mAdapter);

        // openType 1 opens the pad tab, anything else the phone tab
        if (current == 1){
            mRgClassify.check(mRbPad.getId());
            mNoSliderViewpage.setCurrentItem(1);

        }else {
            mRgClassify.check(mRbPhone.getId());
            mNoSliderViewpage.setCurrentItem(0);
        }

    }

    @Override
    public void onClick(View v) {

        // The radio group and pager also send clicks here but fall to the default branch and do
        // nothing.
        switch (v.getId()){
            case R.id.common_title_left_rly :
                finish();
                break;
            case  R.id.rb_phone:
                mNoSliderViewpage.setCurrentItem(0);
                break;

            case R.id.rb_pad :
                mNoSliderViewpage.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
