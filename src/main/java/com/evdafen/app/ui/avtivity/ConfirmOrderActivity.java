/*
 * Builds the order confirmation screen for one goods item. The item, its spec, the quantity, the
 * buy type and the coupon mode all arrive in the launching intent. The screen loads the user's
 * address list and shows the first address. The user can open the select screen or the add screen,
 * and their results come back through onActivityResult to replace the shown address. The total is
 * computed locally for coupon "-1"; for any other non-empty coupon it is fetched from the server.
 * Commit posts the order for mShownAddress and then opens the pay dialog with the returned order
 * id and amount.
 */
package com.evdafen.app.ui.avtivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdafen.app.MyApplication;
import com.evdafen.app.R;
import com.evdafen.app.bean.AddressInfo;
import com.evdafen.app.bean.AddressList;
import com.evdafen.app.bean.GoodsDetailInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.AddressManager;
import com.evdafen.app.manager.OrderManager;
import com.evdafen.app.ui.dialog.SelectPayDialog;
import com.evdafen.app.util.DPIUtil;
import com.evdafen.app.util.ToastUtils;
import com.evdafen.app.util.img.GlideImageLoader;
import com.evdafen.app.widget.MaterialDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mAddress;
    private LinearLayout mHaveData;


    /**
     * Filled by loadAddressList and replaced by the list returned from the select screen; onClick
     * reads its size, so it is null until the first list response arrives.
     */
    private List<AddressInfo> dataList;      //所有的地址信息
    /**
     * Request code for SelectAddressActivity; the result carries either one chosen address or,
     * with result code 3, the whole edited list.
     */
    private static final int RequestSelect = 101;  //请求码
    /**
     * Request code for AddGoodsAddressActivity; an OK result only triggers a reload of the list.
     */
    private static final int RequestAdd = 102;  //请求码
    private ImageButton mBtnCommit;

    private TextView mTvUserName;
    private TextView mTvUserPhone;
    private TextView mTvAddressInfo;
    private TextView mTvBuyNum;
    private TextView mTvGoodsName;
    private TextView mTvGoodsNorm;
    private TextView mGoodsPrice;
    private TextView mTvCouponCount;
    private TextView mTvCouponDes;
    private TextView mGoodsPriceTotal;
    private ImageView mImg;
    private EditText mInputLeave;

    /**
     * Read with default 0 when the extra is absent, and passed unchanged to both the price request
     * and the order request.
     */
    private Integer buyType;
    private String goodsId;
    private String goodsNormId;
    private String buyNum;
    private String coupon;
    private GoodsDetailInfo goodsInfo;
    private TextView mEmptyAddressView;



    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.confirm_order_layout;
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        mAddress =  (LinearLayout)findViewById(R.id.ll_confirm_order_address);
        mHaveData = (LinearLayout) findViewById(R.id.ll_confirm_order_address_have_data);
        mBtnCommit = (ImageButton) findViewById(R.id.ib_confirm_order_commit);

        mTvUserName = (TextView) findViewById(R.id.tv_confirm_order_user_name);
        mTvUserPhone = (TextView) findViewById(R.id.tv_confirm_order_user_phone);
        mTvAddressInfo = (TextView) findViewById(R.id.tv_confirm_order_address_info);

        mTvBuyNum = (TextView) findViewById(R.id.tv_confirm_goods_count);
        mTvGoodsName = (TextView) findViewById(R.id.tv_confirm_goods_name);
        mTvGoodsNorm = (TextView) findViewById(R.id.tv_confirm_goods_norm);
        mGoodsPrice = (TextView) findViewById(R.id.tv_confirm_goods_price);
        mTvCouponCount = (TextView) findViewById(R.id.tv_confirm_coupon_count);
        mTvCouponDes = (TextView) findViewById(R.id.tv_coupon_des);
        mGoodsPriceTotal = (TextView) findViewById(R.id.tv_confirm_goods_price_total);
        mImg = (ImageView) findViewById(R.id.iv_confirm_img);
        mInputLeave = (EditText) findViewById(R.id.et_confirm_user_leave);




        // The intent must carry a "goodsDetail" extra with a price, because its fields are read
        // right away with no null check; the other extras may be missing.
        Intent intent = getIntent();
        buyType = intent.getIntExtra("buyType",0);
        goodsId = intent.getStringExtra("goodsId");
        goodsNormId = intent.getStringExtra("goodsNorm");
        buyNum = intent.getStringExtra("buyNum");
        coupon = intent.getStringExtra("coupon");
        goodsInfo = (GoodsDetailInfo) intent.getSerializableExtra("goodsDetail");
        String goodsName = goodsInfo.getGoodsName();
        String goodsNorm = goodsInfo.getNormName();
        String prices = goodsInfo.getPrice().getMoney();
        String img = goodsInfo.getImg();
        if(!TextUtils.isEmpty(goodsName)){
            mTvGoodsName.setText(goodsName);
        }

        if(!TextUtils.isEmpty(goodsNorm)){
            mTvGoodsNorm.setText(goodsNorm);
        }

        if(!TextUtils.isEmpty(buyNum)){
            // A char plus a String concatenates, so buyNum "3" shows as "x3".
            mTvBuyNum.setText('x'+buyNum);
        }
        if(prices != null){
            mGoodsPrice.setText("¥" + prices);
        }
        if(!TextUtils.isEmpty(img)){
            GlideImageLoader.loadImageWithString(this,img,mImg);
        }

        // When coupon is empty neither branch runs, so the total view keeps its layout text.
        if(!TextUtils.isEmpty(coupon)){
            if(coupon.equals("-1")){
                // Coupon "-1" means a full-price purchase: the coupon count shows 0 and the total
                // is computed on the device instead of asked from the server.
                mTvCouponCount.setText("0");
                mTvCouponDes.setText("正价购买");
                String price = goodsInfo.getPrice().getMoney();
                Integer priceInt = Integer.parseInt(price);
                // The total is the unit price times buyNum plus 10, so ×3 of "59" shows ¥187. The
                // price must be a whole-number string or parseInt throws.
                Integer money = (priceInt*Integer.parseInt(buyNum)+10);
                mGoodsPriceTotal.setText("¥" + money);
            }else{
                // Any other coupon value is shown as the count, and the server computes the total
                // for it.
                mTvCouponCount.setText(coupon);
                loadOrderMoney();

            }
        }
    }

    /**
     * Asks the server for the order total for the intent's goods id, spec id, buy type and
     * quantity, then shows the returned "money" with a yuan sign. buyNum must be a decimal integer
     * string, or parseInt throws before any request is sent. An empty "money" leaves the old total
     * on screen, and failures only show a toast.
     */
    private void loadOrderMoney() {
        Integer buyNumber = Integer.parseInt(buyNum);
        OrderManager.loadOrderPrice(this, buyNumber, buyType, goodsId, goodsNormId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject o) {
                if(o!=null){
                    try {
                        String money = o.getString("money");
                        if(!TextUtils.isEmpty(money)){
                            mGoodsPriceTotal.setText("¥" + money);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(ConfirmOrderActivity.this,errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(ConfirmOrderActivity.this,errorTip);
            }
        });
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        mAddress.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    protected void requestRelativeDatas() {
        // The address list is requested each time this runs, and its callback decides whether the
        // address box shows details or an empty placeholder.
        setTitleText("确认订单");
        loadAddressList();

    }

    private void loadAddressList() {
        AddressManager.loadAddressList(this, new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {
            @Override
            public void httpResponseSuccess(JSONArray successJSonObject) {
                AddressList addData = new AddressList(successJSonObject);
                dataList = addData.getList();


                // The first address in the list is the one shown by default.
                mAddress.setVisibility(View.VISIBLE);
                if(dataList.size()>0){
                    setAddressInfo(dataList.get(0));
                }else{
                    // Clearing the shown address makes commitOrder send nothing, even if an old
                    // address text is still in the hidden details view.
                    mShownAddress = null;
                    mEmptyAddressView = new TextView(ConfirmOrderActivity.this);
                    mEmptyAddressView.setText("暂无收货地址,去添加~");
                    mEmptyAddressView.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPIUtil.dip2px(60));
                    // The details layout is taken out of the container and the placeholder put in
                    // its place; setAddressInfo puts it back.
                    mAddress.removeAllViews();
                    mAddress.addView(mEmptyAddressView,params);

                }


            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(ConfirmOrderActivity.this,errorMsg);
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(ConfirmOrderActivity.this,errorTip);
            }
        });
    }


    /** The address on screen, which the order is sent to. */
    private AddressInfo mShownAddress;

    /*
    *设置收货地址信息
    */
    private void setAddressInfo(AddressInfo bean) {
        // mEmptyAddressView is never reset to null, so once the placeholder has been made, every
        // later call clears the container and re-adds the details layout.
        mHaveData.setVisibility(View.VISIBLE);
        if(mEmptyAddressView != null){
            mAddress.removeAllViews();
            mAddress.addView(mHaveData);
        }
        if(bean != null){
            // Only a non-null bean replaces the address the order will be sent to, and empty
            // fields leave the previous text in their views.
            mShownAddress = bean;
            String addressInfo = bean.getAddress();
            String user = bean.getLinkMan();
            String phone = bean.getPhone();
            if(!TextUtils.isEmpty(addressInfo)){
                mTvAddressInfo.setText(addressInfo);
            }
            if (!TextUtils.isEmpty(user)){
                mTvUserName.setText(user);
            }
            if(!TextUtils.isEmpty(phone)){
                mTvUserPhone.setText(phone);
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.ll_confirm_order_address:   //查看收货地址列表
                // With no saved address the tap goes straight to the add screen, and otherwise to
                // the select screen; each returns through onActivityResult.
                if(dataList.size() == 0){

                    Intent intent = new Intent(this, AddGoodsAddressActivity.class);
                    startActivityForResult(intent,RequestAdd);

                }else{
                    Intent intent = new Intent(this, SelectAddressActivity.class);
                    startActivityForResult(intent,RequestSelect);
                }


                break;

            case R.id.ib_confirm_order_commit:    //提交订单请求

                // The check uses the visible address text, so it passes as soon as any address has
                // been shown, while commitOrder separately needs mShownAddress.
                String address = mTvAddressInfo.getText().toString().trim();

                if(TextUtils.isEmpty(address)){
                    showNoticeDialog(R.string.select_address_info,false);

                }else if(TextUtils.equals(coupon, "1")){   //使用加油金购买
                    if(MyApplication.getsAccountInfo().getVoucherNum() == 0){

                        showNoticeDialog(R.string.no_coupon_to_get,true);
                    }else{
                        commitOrder();
                    }


                }else{
                    commitOrder();
                }

                break;

        }

    }

    /**
     * Posts the order with the shown address id, quantity, buy type, the goods and spec ids taken
     * from goodsInfo, and the trimmed note. Nothing is sent when buyNum is empty or no address is
     * shown. On success the server's "order_id" and "money" go to SelectPayDialog with btype 1. A
     * response missing either key only prints the stack trace.
     */
    private void commitOrder() {
        String leave = mInputLeave.getText().toString().trim();
        String addressId = null;
        if(mShownAddress != null){
            addressId = mShownAddress.getAddressId();
        }
        if (!TextUtils.isEmpty(buyNum)){
            if(addressId != null){

                Integer buyNumber = Integer.parseInt(buyNum);
                OrderManager.loadAddOrder(this, addressId, buyNumber, buyType, goodsInfo.getGoodsId(), leave, goodsInfo.getNormId(), new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {
                    @Override
                    public void httpResponseSuccess(JSONObject successJSonObject) {
                        try {
                            String orderId = successJSonObject.getString("order_id");
                            String money = successJSonObject.getString("money");

                            Bundle bundle = new Bundle();
                            bundle.putString("money",money);
                            bundle.putString("orderId",orderId);
                            bundle.putInt("btype",1);
                            SelectPayDialog pay = new SelectPayDialog();
                            pay.setArguments(bundle);
                            pay.show(getSupportFragmentManager(),"pay");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {
                        ToastUtils.showShortToast(ConfirmOrderActivity.this,errorMsg);
                    }

                    @Override
                    public void httpResponseError(String errorTip) {
                        ToastUtils.showShortToast(ConfirmOrderActivity.this,errorTip);

                    }

                });
            }
        }




    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Shows a one-button notice. With flag true, any dismissal (the button, back or an outside
     * tap) also starts GetVipCouponActivity.
     */
    private void showNoticeDialog(int resString,boolean flag) {
        MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setMessage(resString);
        materialDialog.setTitle(R.string.default_dialog_title_tip);
        materialDialog.setPositiveButton(R.string.account_confirm_tip, null);
        if(flag){

            materialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Intent intent = new Intent(ConfirmOrderActivity.this,GetVipCouponActivity.class);
                    startActivity(intent);
                }
            });
        }
        materialDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        // RESULT_OK is -1 on Android. A pick from the select screen shows that address directly,
        // while a return from the add screen refetches the list so the new address becomes the
        // first one shown.
        if(resultCode == Activity.RESULT_OK){
            if( requestCode == RequestSelect && data != null){
                AddressInfo bean = (AddressInfo) data.getSerializableExtra("selectAddress");
                if(bean != null){
                    setAddressInfo(bean);
                }
            }
            if(requestCode == RequestAdd){
                loadAddressList();
            }
        }else{
            // Result code 3 from the select screen hands back the edited address list. A non-empty
            // list shows its first entry, and an empty one is refetched, which then shows the
            // placeholder. A missing list extra changes nothing.
            if(resultCode == 3){
                if(requestCode == RequestSelect && data != null){
                    dataList = (List<AddressInfo>) data.getSerializableExtra("addressList");
                    if(dataList != null){
                        if(dataList.size() != 0){
                            AddressInfo firstAddress = dataList.get(0);
                            setAddressInfo(firstAddress);
                        }else{
                            loadAddressList();
                        }
                    }



                }
            }
        }



    }





}
