/*
 * Shows the goods passed in the starting Intent with a client-side total, loads the user's
 * addresses and shows the first one, and on commit sends an order request and opens a payment
 * dialog with the returned order id and amount. initializeViews reads the Intent extras buyType,
 * shopIds and goodsList, and commitOrder later relies on them. dataList is shared by
 * loadAddressList, onClick, commitOrder and onActivityResult. It stays null until the address
 * request succeeds or an address screen returns a list, and its element 0 is the address whose id
 * is sent. Address screens are started with RequestSelect or RequestAdd, and their results either
 * refresh the shown address or reload the list.
 */
package com.evdafen.app.boutique.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdafen.app.R;
import com.evdafen.app.bean.AddressInfo;
import com.evdafen.app.bean.AddressList;
import com.evdafen.app.boutique.Entity.BoutiqueGoodsDetail;
import com.evdafen.app.boutique.adapter.ConfirmAdapter;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.AddressManager;
import com.evdafen.app.manager.BoutiqueManager;
import com.evdafen.app.ui.avtivity.AddGoodsAddressActivity;
import com.evdafen.app.ui.avtivity.BaseActivity;
import com.evdafen.app.ui.avtivity.SelectAddressActivity;
import com.evdafen.app.ui.dialog.SelectPayDialog;
import com.evdafen.app.util.DPIUtil;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.widget.ListViewForScrollView;
import com.evdafen.app.widget.MaterialDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
    private ListViewForScrollView mPullRefreshListView;
    private TextView mBtnCommit;
    private LinearLayout mLinAddress;

    private TextView mTvUserName;
    private TextView mTvUserPhone;
    private TextView mTvAddressInfo;
    private TextView mTotalPrice;
    private EditText mInputLeave;
    /**
     * Sent as is with the order when buyType is 1; buyType 2 sends null in its place.
     */
    private String shopIds;
    /**
     * Read with a default of 0. In commitOrder only 1 and 2 send a request, so any other value
     * makes commit do nothing.
     */
    private Integer buyType;

    /**
     * Request codes for the select and add address screens; onActivityResult branches on them.
     */
    private static final int RequestSelect = 101;
    private static final int RequestAdd = 102;

    /**
     * Unchecked cast of the Intent extra; the adapter and the total both read this same list.
     */
    private List<BoutiqueGoodsDetail> goodsList;
    /**
     * Null until the first address list arrives. Element 0 is treated as the chosen address both
     * on screen and in the order.
     */
    private List<AddressInfo> dataList;
    /**
     * The empty-list prompt. It is never reset to null, so once it exists every later
     * setAddressInfo call first clears the address row.
     */
    private TextView tv;


    @Override
    protected int getCurrentLayoutId() {
        return R.layout.boutique_confirm_order_layout;
    }

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mPullRefreshListView = (ListViewForScrollView) findViewById(R.id.boutique_confirm_lv);
        mLinAddress = (LinearLayout) findViewById(R.id.lin_address_info);
        mBtnCommit = (TextView) findViewById(R.id.boutique_confirm_order);
        mTvUserName = (TextView) findViewById(R.id.user_name);
        mTvUserPhone = (TextView) findViewById(R.id.user_phone);
        mTvAddressInfo = (TextView) findViewById(R.id.address_info);
        mTotalPrice = (TextView) findViewById(R.id.total_price);
        mInputLeave = (EditText) findViewById(R.id.user_leave);

        Intent intent = getIntent();
        buyType = intent.getIntExtra("buyType", 0);
        shopIds = intent.getStringExtra("shopIds");

        goodsList = (List<BoutiqueGoodsDetail>) intent.getSerializableExtra("goodsList");
        ConfirmAdapter mAdapter = new ConfirmAdapter(this, goodsList);
        mPullRefreshListView.setAdapter(mAdapter);

        // With an empty list the total text keeps its layout value. Example: items priced 12.5 x 2
        // and 3.0 x 1 give 25.0 + 3.0 = 28.0, shown as "¥28.0". The Double is appended with its
        // default text form, with no rounding to two places.
        if (goodsList.size() > 0) {
            Double totalPrice = 0.0;
            for (int i = 0; i < goodsList.size(); i++) {
                Double price = goodsList.get(i).getPrice();
                int buyNum = goodsList.get(i).getBuyNum();

                totalPrice = totalPrice + price * buyNum;
            }

            mTotalPrice.setText("¥" + totalPrice);
        }
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        mLinAddress.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("确认订单");
        
        // Runs on every call, and its callback decides whether the address row shows the first
        // address or the add prompt.
        loadAddressList();
    }

    /**
     * 加载地址列表
     */
    private void loadAddressList() {
        // On success dataList is replaced and element 0 is shown. An empty list instead swaps
        // every child of the address row for one centered, 60dp-high prompt. Fail and error only
        // toast and leave dataList as it was.
        AddressManager.loadAddressList(this, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray jsonArray) {
                AddressList addData = new AddressList(jsonArray);
                dataList = addData.getList();
                if (dataList.size() > 0) {
                    setAddressInfo(dataList.get(0)); //默认地址
                } else {
                    tv = new TextView(ConfirmOrderActivity.this);
                    tv.setText("暂无收货地址,去添加~");
                    tv.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DPIUtil.dip2px(60));

                    // Every child of the row is removed, so the prompt is its only content.
                    mLinAddress.removeAllViews();
                    mLinAddress.addView(tv, params);
                }
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(ConfirmOrderActivity.this, errorMsg);

            }

            @Override
            public void httpResponseError(String errorTip) {
                 ToastUtils.showShortToast(ConfirmOrderActivity.this, errorTip);

            }
        });
    }


    /**
     * Writes each non-empty part of the address into its TextView, and an empty part keeps the
     * earlier text. A null bean only does the clearing step.
     */
    private void setAddressInfo(AddressInfo bean) {
        if (tv != null) {
            mLinAddress.removeAllViews();
        }
        if (bean != null) {
            String addressInfo = bean.getAddress();
            String user = bean.getLinkMan();
            String phone = bean.getPhone();
            
            if (!TextUtils.isEmpty(addressInfo)) {
                mTvAddressInfo.setText(addressInfo);
            }
            if (!TextUtils.isEmpty(user)) {
                mTvUserName.setText(user);
            }
            if (!TextUtils.isEmpty(phone)) {
                mTvUserPhone.setText(phone);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Two ids are handled: the address row picks or adds an address, and the commit button
        // submits the order.
        switch (v.getId()) {
            case R.id.lin_address_info: {
                // An empty list opens the add-address screen; otherwise, also before the list has
                // loaded, the select screen opens. Each uses its own request code so
                // onActivityResult can tell them apart.
                if(dataList != null && dataList.size() == 0){
                    Intent intent = new Intent(this, AddGoodsAddressActivity.class);
                    startActivityForResult(intent,RequestAdd);
                }else {
                    Intent intent = new Intent(this, SelectAddressActivity.class);
                    startActivityForResult(intent,RequestSelect);
                }
            }
            break;
            case R.id.boutique_confirm_order:
                String address = mTvAddressInfo.getText().toString().trim();
                // Commit needs address text, which is filled only by setAddressInfo, and an address
                // in the list, whose id is sent.
                if (TextUtils.isEmpty(address) || dataList == null || dataList.isEmpty()) {
                    showNoticeDialog(R.string.select_address_info);
                } else {
                    commitOrder();
                }
                break;
        }
    }

    /**
     * 提交订单
     */
    private void commitOrder() {
        // The note is trimmed, and the address id comes from element 0 of dataList. Both branches
        // open SelectPayDialog with the response's order_id and money and btype 1. A non-empty
        // goodsList is required, and otherwise nothing is sent.
        String leave = mInputLeave.getText().toString().trim();
        String addressId = null;
        // onClick calls this only after checking that dataList is non-empty, so addressId is set
        // before the request.
        if (dataList.size() > 0) {
            addressId = dataList.get(0).getAddressId();
        }
        if (goodsList.size() > 0) {
            // buyType 1 orders by shopIds, with no goods id, norm or count.
            if (buyType == 1) {
                BoutiqueManager.addBoutiqueOrder(this, buyType, shopIds, addressId, leave, null, null, 0, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                    @Override
                    public void httpResponseSuccess(JSONObject json) {
                        // optString does not throw on a missing key, so the dialog opens even if
                        // the response lacks these fields.
                        String orderId = json.optString("order_id");
                        String money = json.optString("money");
                        Bundle bundle = new Bundle();
                        bundle.putString("money", money);
                        bundle.putString("orderId", orderId);
                        bundle.putInt("btype", 1);
                        SelectPayDialog pay = new SelectPayDialog();
                        pay.setArguments(bundle);
                        pay.show(getSupportFragmentManager(), "pay");
                    }

                    @Override
                    public void httpResponseError(String errorTip) {
                        ToastUtils.showShortToast(ConfirmOrderActivity.this, errorTip);
                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {
                        ToastUtils.showShortToast(ConfirmOrderActivity.this, errorMsg);
                    }
                });
            } else if (buyType == 2) {
                // buyType 2 sends only element 0's goods id, norm id and count, with null shopIds,
                // so any further items are not part of this request.
                String goodsId = goodsList.get(0).getGoodsId();
                String normId = goodsList.get(0).getNormId();
                int buyNum = goodsList.get(0).getBuyNum();

                BoutiqueManager.addBoutiqueOrder(this, buyType, null, addressId, leave, goodsId, normId, buyNum, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                    @Override
                    public void httpResponseError(String errorTip) {
                        ToastUtils.showShortToast(ConfirmOrderActivity.this, errorTip);

                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {
                        ToastUtils.showShortToast(ConfirmOrderActivity.this, errorMsg);
                    }

                    @Override
                    public void httpResponseSuccess(JSONObject json) {
                        String orderId = json.optString("order_id");
                        String money = json.optString("money");
                        Bundle bundle = new Bundle();
                        bundle.putString("money", money);
                        bundle.putString("orderId", orderId);
                        bundle.putInt("btype", 1);
                        SelectPayDialog pay = new SelectPayDialog();
                        pay.setArguments(bundle);
                        pay.show(getSupportFragmentManager(), "pay");
                    }
                });
            }

        }
    }

    /**
     * 提示框
     */
    private void showNoticeDialog(int resString) {
        // One-button notice. A null listener is passed for the confirm button, so pressing it runs
        // no code of this class.
        MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage(resString);
        materialDialog.setTitle(R.string.default_dialog_title_tip);
        materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
        materialDialog.show();
    }


    /**
     * 选择回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK from the select screen, the selected address is shown first, and then, if
        // a list came back, dataList is replaced and its element 0 is shown. Element 0 therefore
        // overwrites the selected address on screen when both are returned. With RESULT_OK from
        // the add screen, the list is fetched from the server again.
        if (resultCode == RESULT_OK) {
            if(requestCode == RequestSelect) {
                if (data != null) {
                    AddressInfo bean = (AddressInfo) data.getSerializableExtra("selectAddress");
                    dataList = (List<AddressInfo>) data.getSerializableExtra("addressList");
                    if (bean != null) {
                        setAddressInfo(bean);
                    }

                    if(dataList != null){
                        // Runs after setAddressInfo(bean), so this call's non-empty fields win.
                        AddressInfo obj = dataList.get(0);
                        setAddressInfo(obj);
                    }
                }
            }
            if(requestCode == RequestAdd){
                loadAddressList();
            }
        } else if (resultCode == 3) {
            if (requestCode == RequestSelect) {
                if (data != null) {
                    dataList = (List<AddressInfo>) data.getSerializableExtra("addressList");
                    if (dataList != null) {
                        if(dataList.size() != 0){
                            AddressInfo obj = dataList.get(0);
                            setAddressInfo(obj);
                        }else{
                            // An empty returned list triggers a server reload, whose callback can
                            // show the add prompt.
                            loadAddressList();
                        }
                    }

                }
            }
        }
    }
}
