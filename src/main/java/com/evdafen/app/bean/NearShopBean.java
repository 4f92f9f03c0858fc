/*
 * Holds one nearby shop. The JSON keys shop_name, shop_address and duty_phone fill shopName,
 * address and phone, and the adapter shows those three.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近门店
 */
public class NearShopBean {
    private String id;
    private String shopName;
    private String address;
    private String phone;
    /**
     * Not read from JSON; it starts false and is changed only through setCheckFlag.
     */
    private boolean checkFlag;

    public NearShopBean() {
    }

    /**
     * Leaves checkFlag at its default false.
     */
    public NearShopBean(JSONObject obj) throws JSONException {
        setId(XnJsonUtil.getStringOrNull(obj, "id"));
        setShopName(XnJsonUtil.getStringOrNull(obj, "shop_name"));
        setAddress(XnJsonUtil.getStringOrNull(obj, "shop_address"));
        setPhone(XnJsonUtil.getStringOrNull(obj, "duty_phone"));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }
}
