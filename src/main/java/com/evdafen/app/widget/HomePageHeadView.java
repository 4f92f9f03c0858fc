/*
 * Inflates the home-page header: four entry text views and a notice row. Each entry opens a screen
 * or shows a toast when tapped. During construction, the first three entries are hidden if the
 * current account's module map switches them off. That check runs only once, so a later change of
 * account does not re-show or hide them. The notice text comes from setNoticeContext, and the
 * notice row gets its tap action only after showMoreNotice is called.
 */
package com.evdafen.app.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.bean.Module;
import com.evdafen.app.boutique.ui.BoutiqueShopActivity;
import com.evdafen.app.recycle.ui.RecycleActivity;
import com.evdafen.app.ui.avtivity.AccountLoginActivity;
import com.evdafen.app.ui.avtivity.ActivityDetailActivity;
import com.evdafen.app.ui.avtivity.shoppingMallTestActivity;
import com.evdafen.app.util.ToastUtils;

public class HomePageHeadView extends LinearLayout {

    private TextView mTvOne, mTvTwo, mTvThree, mTvFour;
    private RelativeLayout mReMore;
    private TextView mTvMessage;
    /**
     * The context this view was constructed with, used to start every screen opened from the
     * header.
     */
    private Context mContext;

    public HomePageHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView(context);

    }

    public HomePageHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    public HomePageHeadView(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this layout, so the lookups below search its new
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_home_page_second_view, this, true);
        mTvOne = (TextView) view.findViewById(R.id.tv_home_page_second_one);
        mTvTwo = (TextView) view.findViewById(R.id.tv_home_page_second_two);
        mTvThree = (TextView) view.findViewById(R.id.tv_home_page_second_three);
        mTvFour = (TextView) view.findViewById(R.id.tv_home_page_second_four);
        mReMore= (RelativeLayout) view.findViewById(R.id.re_home_page_notice);
        mTvMessage= (TextView) view.findViewById(R.id.tv_home_page_notice_message);
        // Listeners are attached before any hiding, so hidden entries keep listeners but cannot be
        // tapped.
        registerClickListener();

        // hide entries whose modules are switched off for this account
        AccountInfo accountInfo = MyApplication.getsAccountInfo();
        if (accountInfo != null) {
            // Keys 8, 2 and 3 control the first three entries, and each value must be a Module. A
            // missing key leaves its entry visible, and only isShow false hides it. For example,
            // {8: false, 2: true} hides the first entry and keeps the second and third. The fourth
            // entry is never hidden here.
            if (accountInfo.getMap().containsKey(8)&&
                    !((Module) accountInfo.getMap().get(8)).isShow) {
                mTvOne.setVisibility(View.GONE);
            }
            if (accountInfo.getMap().containsKey(2)&&
                    !((Module) accountInfo.getMap().get(2)).isShow) {
                mTvTwo.setVisibility(View.GONE);
            }
            if (accountInfo.getMap().containsKey(3)&&
                    !((Module) accountInfo.getMap().get(3)).isShow) {
                mTvThree.setVisibility(View.GONE);
            }
        }
    }

    public void registerClickListener() {
        mTvOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the third entry, this one opens without checking for an account.
                mContext.startActivity(new Intent(mContext, shoppingMallTestActivity.class));
            }
        });
        // 百货
        mTvTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, BoutiqueShopActivity.class));
            }
        });
        // 回收
        mTvThree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no account at the time of the tap the user is sent to the login screen.
                if (MyApplication.getsAccountInfo() != null) {
                    // The account is checked at tap time, not when the view was built.
                    mContext.startActivity(new Intent(mContext, RecycleActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, AccountLoginActivity.class));
                }
            }
        });
        mTvFour.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fourth entry only shows a toast.
                ToastUtils.showShortToast(mContext, "维护中");
            }
        });
    }

    public void setNoticeContext(String notice) {
        mTvMessage.setText(notice);
    }
    public void showMoreNotice(Context content,final String url){
        // Each call replaces the previous notice listener. The captured url is sent as the
        // "activityDetail" extra.
        mReMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(mContext, ActivityDetailActivity.class);
                intent.putExtra("activityDetail",url);
                mContext.startActivity(intent);
            }
        });
    }
}
