package com.evdafen.app.recycle.ui;

import android.widget.ListView;

import com.evdafen.app.R;
import com.evdafen.app.adapter.SelectAddressAdapter;
import com.evdafen.app.bean.AddressInfo;
import com.evdafen.app.bean.AddressList;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.AddressManager;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.util.ToastUtils;

import java.util.List;

import org.json.JSONArray;

//选取地址
public class CancelRecycleAddress extends BaseActivity{

    private ListView mListView;
    private SelectAddressAdapter<AddressInfo> mAdapter;
    private List<AddressInfo> dataList;

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.cancel_recycle_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        setTitleText("取消回收");
        mListView = (ListView) findViewById(R.id.cancel_recycle_address);

    }

    @Override
    protected void requestRelativeDatas() {
        loadAddressList();
    }

    @Override
    protected void clearRequestTask() {

    }


    /**
     * Runs from requestRelativeDatas. A failure only shows a toast and leaves the list as it was.
     */
    private void loadAddressList() {
        AddressManager.loadAddressList(CancelRecycleAddress.this, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

            @Override
            public void httpResponseSuccess(JSONArray jsonArray) {
                AddressList addData = new AddressList(jsonArray);
                // The field holds the same list the adapter shows.
                dataList = addData.getList();
                // If getList returns null, no adapter is set and the view keeps whatever it showed
                // before.
                if (dataList != null) {
                    mAdapter = new SelectAddressAdapter<AddressInfo>(CancelRecycleAddress.this, dataList);
                    mListView.setAdapter(mAdapter);
                }
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(CancelRecycleAddress.this, errorMsg);
            }

            @Override
            public void httpResponseEror(String errorTip) {
                ToastUtils.showShortToast(CancelRecycleAddress.this, errorTip);
            }

        });
    }

}
