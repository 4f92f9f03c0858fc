package com.evdafen.app.ui.avtivity;

public class AllEvaluateActivity  extends BaseActivity{


    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return 0;
    }

    @Override
    protected void requestRelativeDatas() {

    }
}
