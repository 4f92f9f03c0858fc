/*
 * Registers a new store with its region, detail address, and the responsible person's name, phone
 * and password. On load it fetches the province/city/county tree, flattens it into parallel name
 * and id lists, and builds a three-level picker. The area label stays hidden until that load
 * succeeds, and from then on tapping it opens the picker. Picking a county stores its id in
 * addressId and shows the joined names on the label. The right title button runs addShop, which
 * validates the fields in order and then sends ShopManager.addShop.
 */
package com.evdafen.app.ui.avtivity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evdafen.app.R;
import com.evdafen.app.bean.BaseBean;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.CommonManager;
import com.evdafen.app.manager.ShopManager;
import com.evdafen.app.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddShopActivity extends BaseActivity {
    TextView dutyPhoneTxt;
    TextView dutyNameTxt;
    TextView shopNameTxt;
    TextView addressTxt;
    TextView pwdTxt;
    private OptionsPickerView<String> mOpv;
    /**
     * Parallel name lists: index i of mListCity and mListArea belongs to province i, and index j
     * inside those belongs to city j, so the picker positions address all three directly.
     */
    private ArrayList<String> mListProvince = new ArrayList<String>();
    private ArrayList<ArrayList<String>> mListCity = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<String>>> mListArea = new ArrayList<ArrayList<ArrayList<String>>>();
    /**
     * Bean lists in the same shape, used only to turn a picked position into a county id.
     */
    private ArrayList<BaseBean> mListProvinceBean = new ArrayList<BaseBean>();
    private ArrayList<ArrayList<BaseBean>> mListCityBean = new ArrayList<ArrayList<BaseBean>>();
    private ArrayList<ArrayList<ArrayList<BaseBean>>> mListAreaBean = new ArrayList<ArrayList<ArrayList<BaseBean>>>();
    /**
     * Null until a county is picked; addShop refuses to submit while it is null.
     */
    private String addressId;
    /**
     * Tappable label that opens the picker and shows the picked region.
     */
    TextView areaText;

    @Override
    protected void clearRequestTask() {

    }

    @Override
    protected int getCurrentLayoutId() {
        return R.layout.activity_add_shop;
    }

    @Override
    protected void requestRelativeDatas() {
        setTitleText("新增门店");
        setRightText("保存");
        // The response is an array of provinces. Each has "name", "id" and a "city" array, whose
        // cities carry "name", "id" and a "county" array.
        CommonManager.loadCityInfo(this,
                new HttpRequestProxy.IHttpResponseCallback<JSONArray>() {

                    @Override
                    public void httpResponseSuccess(JSONArray json) {
                        try {
                            for (int i = 0; i < json.length(); i++) {
                                JSONObject proviceObj = json.getJSONObject(i);
                                String proviceName = proviceObj
                                        .getString("name");
                                String proviceId = proviceObj.getString("id");
                                BaseBean proviceBean = new BaseBean(proviceId,
                                        proviceName);
                                // Built per province and added to the fields only after all of its
                                // cities parse, so the six lists keep equal length.
                                ArrayList<String> cityList = new ArrayList<String>();
                                ArrayList<ArrayList<String>> countyList = new ArrayList<ArrayList<String>>();
                                ArrayList<BaseBean> cityListBean = new ArrayList<BaseBean>();
                                ArrayList<ArrayList<BaseBean>> countyListBean = new ArrayList<ArrayList<BaseBean>>();
                                JSONArray cityArray = proviceObj
                                        .getJSONArray("city");
                                for (int j = 0; j < cityArray.length(); j++) {
                                    JSONObject cityObj = cityArray
                                            .getJSONObject(j);
                                    String cityName = cityObj.getString("name");
                                    String cityId = cityObj.getString("id");
                                    BaseBean cityBean = new BaseBean(cityId,
                                            cityName);
                                    cityList.add(cityName);
                                    cityListBean.add(cityBean);
                                    ArrayList<String> countyListItem = new ArrayList<String>();
                                    ArrayList<BaseBean> countyListItemBean = new ArrayList<BaseBean>();
                                    JSONArray countyArray = cityObj
                                            .getJSONArray("county");
                                    for (int k = 0; k < countyArray.length(); k++) {
                                        JSONObject countyObj = countyArray
                                                .getJSONObject(k);
                                        String countyName = countyObj
                                                .getString("name");
                                        String countyId = countyObj.getString("id");
                                        BaseBean countyBean = new BaseBean(countyId,
                                                countyName);
                                        countyListItem.add(countyName);
                                        countyListItemBean.add(countyBean);
                                    }
                                    countyList.add(countyListItem);
                                    countyListBean.add(countyListItemBean);
                                }
                                mListProvince.add(proviceName);
                                mListCity.add(cityList);
                                mListArea.add(countyList);
                                mListProvinceBean.add(proviceBean);
                                mListCityBean.add(cityListBean);
                                mListAreaBean.add(countyListBean);
                            }
                        } catch (JSONException e) {
                            // On a parse error the loop stops. Provinces finished before it
                            // remain, and the picker is still built from them.
                            e.printStackTrace();
                        }
                        // Only reached on a successful response, so after a failed load no region
                        // can be chosen and addShop stops at its first check.
                        initAddress();
                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {
                        ToastUtils.showShortToast(AddShopActivity.this, errorMsg);
                    }

                    @Override
                    public void httpResponseError(String errorTip) {
                        ToastUtils.showShortToast(AddShopActivity.this, errorTip);
                    }
                });
    }

    private void initAddress() {
        mOpv.setTitle("选择城市");
        // The lists are handed over after parsing, so the picker and the bean lists share indices.
        mOpv.setPicker(mListProvince, mListCity, mListArea, true);
        mOpv.setCyclic(false, false, false);
        // Opens on the first entry of each column.
        mOpv.setSelectOptions(0, 0, 0);
        mOpv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Example: choosing (2, 0, 3) joins province 2, its first city and that city's
                // fourth county, with no separator.
                String tx = mListProvince.get(options1)
                        + mListCity.get(options1).get(option2)
                        + mListArea.get(options1).get(option2).get(options3);
                addressId = mListAreaBean.get(options1).get(option2).get(options3).getId();
                // The prefix is only for display; the server receives addressId, not this text.
                areaText.setText("门店地址：   "+tx);
            }
        });
        areaText.setVisibility(View.VISIBLE);
    }

    private void addShop() {

        // The region is checked first, then phone, store name, detail address, password and the
        // responsible person's name. The first failure shows a long toast and stops.
        if(addressId == null) {
            ToastUtils.showLongToast(AddShopActivity.this, "请选择门店地址");
            return ;
        }
        // Values are not trimmed, so a field of spaces passes the empty checks, and the phone gets
        // no length or format check.
        String dutyPhone = dutyPhoneTxt.getText().toString();
        if (dutyPhone.isEmpty()) {
            ToastUtils.showLongToast(AddShopActivity.this, "请填写负责人手机号码");
            return ;
        }

        String shopName = shopNameTxt.getText().toString();
        if (shopName.isEmpty()) {
            ToastUtils.showLongToast(AddShopActivity.this, "请填写门店名称");
            return ;
        }

        String address = addressTxt.getText().toString();
        if (address.isEmpty()) {
            ToastUtils.showLongToast(AddShopActivity.this, "请填写门店详细地址");
            return ;
        }

        String pwd = pwdTxt.getText().toString();
        if (pwd.isEmpty()) {
            ToastUtils.showLongToast(AddShopActivity.this, "请填写负责人密码");
            return ;
        }

        String dutyName = dutyNameTxt.getText().toString();
        if (dutyName.isEmpty()) {
            ToastUtils.showLongToast(AddShopActivity.this, "请填写负责人姓名");
            return ;
        }

        // Sends all five text values plus the county id. On success it shows a toast and closes;
        // on either failure it only shows the message.
        ShopManager.addShop(this, dutyPhone, shopName, address, pwd, dutyName, addressId, new HttpRequestProxy.IHttpResponseCallback<JSONObject>() {

            @Override
            public void httpResponseSuccess(JSONObject json) {
                ToastUtils.showShortToast(AddShopActivity.this, "添加门店成功");
                finish();
            }

            @Override
            public void httpResponseError(String errorTip) {
                ToastUtils.showShortToast(AddShopActivity.this, errorTip);
            }

            @Override
            public void httpResponseFail(String errorMsg) {
                ToastUtils.showShortToast(AddShopActivity.this, errorMsg);
            }
        });
    }

    /**
     * Hides the soft keyboard using the window root view's token, and skips this when the input
     * service is unavailable.
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        areaText = (TextView) findViewById(R.id.area_id);
        areaText.setVisibility(View.GONE);
        areaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the picker and closes any keyboard that a text field left open.
                mOpv.show();
                hideKeyboard();
            }
        });
        // Created after the label's listener is attached; that listener reads mOpv only when
        // clicked, and by then the picker is set.
        mOpv = new OptionsPickerView<>(this);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShop();
            }
        });
        // All five inputs are read as plain TextViews, and their text is taken as entered in
        // addShop.
        dutyPhoneTxt = (TextView) findViewById(R.id.duty_phone);
        dutyNameTxt = (TextView) findViewById(R.id.duty_name);
        shopNameTxt = (TextView) findViewById(R.id.shop_name);
        addressTxt = (TextView) findViewById(R.id.shop_address);
        pwdTxt = (TextView) findViewById(R.id.password);
    }
}
