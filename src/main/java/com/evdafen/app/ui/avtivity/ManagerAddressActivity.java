/*
 * Lists the user's delivery addresses and lets the user delete them. Every onResume refetches the
 * list through AddressManager and builds a new ManagerAddressAdapter over it, with this activity
 * registered as the adapter's delete listener. The add button opens AddGoodsAddressActivity, and
 * coming back from it triggers onResume and so a reload. delete asks the server to remove one
 * address and, on success, drops it from the same list object the adapter holds before refreshing
 * it. Server failures and errors are shown as toasts.
 */
package com.evdafen.app.ui.avtivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evdafen.app.R;
import com.evdafen.app.adapter.ManagerAddressAdapter;
import com.evdafen.app.bean.AddressInfo;
import com.evdafen.app.bean.AddressList;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.AddressManager;
import com.evdafen.app.util.ToastUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManagerAddressActivity extends BaseActivity implements ManagerAddressAdapter.OnDeleteAddress {
    private ListView mListView;
    private Button mBtnAdd;
    /**
     * The same list object is handed to the adapter, so removals here appear after
     * notifyDataSetChanged. It stays null until the first load returns a non-null list.
     */
    private List<AddressInfo> mDatas;
    private ManagerAddressAdapter<AddressInfo> adapter;

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.manager_address_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mListView = (ListView) findViewById(R.id.lv_manager_address);
        mBtnAdd = (Button) findViewById(R.id.bt_manager_address_add);
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ManagerAddressActivity.this, AddGoodsAddressActivity.class));
            }
        });
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("管理收货地址");
    }

    @Override
    public void add() {

    }

    @Override
    public void delete(final String addressId) {
        // Relies on mDatas and adapter having been set by loadAddressInfo, which happens only
        // after a load that produced a non-null list.
        AddressManager.loadDeleteAddress(this, addressId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                for (int i = 0; i < mDatas.size(); i++) {
                    String id = mDatas.get(i).getAddressId();
                    // Matching uses TextUtils.equals on the id string. The list is changed only
                    // after the server reports success, so a failed delete leaves the rows
                    // untouched.
                    if (TextUtils.equals(addressId, id)) {
                        mDatas.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
                ToastUtils.showShortToast(ManagerAddressActivity.this, "删除成功");
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(ManagerAddressActivity.this, errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(ManagerAddressActivity.this, errorTip);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes an address saved in AddGoodsAddressActivity appear as
        // soon as the user returns.
        loadAddressInfo();
    }

    private void loadAddressInfo() {
        AddressManager.loadAddressList(ManagerAddressActivity.this, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray json) {
                AddressList addData = new AddressList(json);
                mDatas = addData.getList();
                // If the parsed list is null, the list view keeps its previous adapter and rows.
                if (mDatas != null) {
                    adapter = new ManagerAddressAdapter<AddressInfo>(ManagerAddressActivity.this,mDatas);
                    adapter.setmListener(ManagerAddressActivity.this);
                    mListView.setAdapter(adapter);
                }
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(ManagerAddressActivity.this, errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(ManagerAddressActivity.this, errorTip);
            }
        });
    }


}
