/*
 * Holds a company receiving contact: address, tel, user and zip_code read from JSON.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;
import org.json.JSONObject;

/**
 * 公司收件信息（碎屏维修寄件地址）
 */
public class CompanyInfo {
    private String address;
    private String tel;
    private String user;
    /**
     * Read from the snake_case key "zip_code" and stored as a string, so leading zeros are kept.
     */
    private String zipCode;

    public CompanyInfo() {
    }

    /**
     * All four fields come from XnJsonUtil lookups; no field is derived.
     */
    public CompanyInfo(JSONObject obj) {
        setAddress(XnJsonUtil.getStringOrNull(obj, "address"));
        setTel(XnJsonUtil.getStringOrNull(obj, "tel"));
        setUser(XnJsonUtil.getStringOrNull(obj, "user"));
        setZipCode(XnJsonUtil.getStringOrNull(obj, "zip_code"));
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
