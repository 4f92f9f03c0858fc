/*
 * Lists the user's addresses and passes results back by two routes. Tapping a row returns
 * RESULT_OK immediately through the parent's finish, which bypasses the override here. Opening the
 * manage screen marks the list as edited and reloads it on return; any later finish then reports
 * the reloaded list with result code 3. dataList is the state shared by the row click, the finish
 * override and the loader.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evdafen.app.R;
import com.evdafen.app.adapter.SelectAddressAdapter;
import com.evdafen.app.bean.AddressInfo;
import com.evdafen.app.bean.AddressList;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.AddressManager;
import com.evdafen.app.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 选取地址：点一条返回 RESULT_OK 和 "selectAddress"，以及选中的排在首位的 "addressList"；经“管理”改过地址后返回时，结果码 3 带回 "addressList"
 */
public class SelectAddressActivity extends BaseActivity{

    /**
     * Returned by finish once the manage screen has been visited, so the caller can replace its
     * own copy of the list.
     */
    public static final int RESULT_LIST_CHANGED = 3;
    private static final int REQUEST_MANAGE = 1;
    /**
     * Set on return from the manage screen, whatever result code that screen returned.
     */
    private boolean mEdited;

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
        setTitleText("选择地址");
        setRightText("管理");
        mListView = (ListView) findViewById(R.id.cancel_recycle_address);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("selectAddress", dataList.get(position));
                List<AddressInfo> picked = new ArrayList<AddressInfo>(dataList);
                // Moves the chosen address to index 0 in a copy: picking position 2 of [A,B,C]
                // yields [C,A,B], and dataList keeps its original order.
                picked.add(0, picked.remove(position));
                data.putExtra("addressList", (Serializable) picked);
                setResult(RESULT_OK, data);
                // Calls the parent's finish directly, so the override cannot replace RESULT_OK
                // with the list-changed result.
                SelectAddressActivity.super.finish();
            }
        });

    }

    @Override
    protected void registerListener() {
        super.registerListener();
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SelectAddressActivity.this, ManagerAddressActivity.class), REQUEST_MANAGE);
            }
        });
    }

    @Override
    protected void requestRelativeDatas() {
        loadAddressList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads whatever result the manage screen returned, including cancel.
        if (requestCode == REQUEST_MANAGE) {
            mEdited = true;
            loadAddressList();
        }
    }

    /**
     * 返回时若改过地址，把新的列表交给调用方
     */
    @Override
    public void finish() {
        // If the manage screen was never opened, or no list has loaded yet, no result is set here
        // and the caller receives the default canceled result.
        if (mEdited && dataList != null) {
            Intent data = new Intent();
            data.putExtra("addressList", (Serializable) dataList);
            setResult(RESULT_LIST_CHANGED, data);
        }
        super.finish();
    }

    @Override
    protected void clearRequestTask() {

    }


    /**
     * Runs from requestRelativeDatas. A failure only shows a toast and leaves the list as it was.
     */
    private void loadAddressList() {
        // Also runs after the manage screen returns; each success replaces both dataList and the
        // adapter.
        AddressManager.loadAddressList(SelectAddressActivity.this, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

            @Override
            public void httpResponseSuccess(JSONArray jsonArray) {
                AddressList addData = new AddressList(jsonArray);
                // The field holds the same list the adapter shows.
                dataList = addData.getList();
                // If getList returns null, no adapter is set and the view keeps whatever it showed
                // before.
                if (dataList != null) {
                    mAdapter = new SelectAddressAdapter<AddressInfo>(SelectAddressActivity.this, dataList);
                    mListView.setAdapter(mAdapter);
                }
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(SelectAddressActivity.this, errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(SelectAddressActivity.this, errorTip);
            }

        });
    }

}
