/*
 * Screen showing only the common title layout with its title set; it requests no data and
 * clearRequestTask does nothing.
 */
package com.evdafen.app.ui.avtivity;

import com.evdafen.app.R;

public class AllEvaluateActivity  extends BaseActivity{


    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.common_title_layout;
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("全部评价");

    }
}
