/*
 * Shows the mailing-address layout with its title; it loads no data and clears nothing.
 */
package com.evdafen.app.recycle.ui;

import com.evdafen.app.R;
import com.evdafen.app.ui.avtivity.BaseActivity;

/**
 * Des:邮寄地址
 */

public class MailingAddress extends BaseActivity {
    @Override
    protected int getCurrentLayoutId() {
        return R.layout.mailing_address_layout;
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("邮寄地址");
    }

    @Override
    protected void clearRequestTask() {

    }
}
