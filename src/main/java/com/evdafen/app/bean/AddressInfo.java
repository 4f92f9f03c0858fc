/*
 * Models a delivery address parsed from a JSON object. It is Serializable so it can be passed
 * between screens. The checked flag starts from is_default and can then be toggled.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;
import java.io.Serializable;
import org.json.JSONObject;

/**
 * 收货地址
 */
public class AddressInfo implements Serializable {
    /**
     * Read from the JSON key "id".
     */
    private String addressId;
    private String linkMan;
    /**
     * Read from the JSON key "tel".
     */
    private String phone;
    private String address;
    private String area;
    /**
     * Comes from optInt, so a missing or non-numeric is_default gives 0.
     */
    private int isDefault;
    /**
     * Not a JSON field; it is the selection state, set to true at parse time only when isDefault
     * equals 1.
     */
    private boolean checked;

    public AddressInfo() {
    }

    public AddressInfo(JSONObject obj) {
        setAddressId(XnJsonUtil.getStringOrNull(obj, "id"));
        setLinkMan(XnJsonUtil.getStringOrNull(obj, "link_man"));
        setPhone(XnJsonUtil.getStringOrNull(obj, "tel"));
        setAddress(XnJsonUtil.getStringOrNull(obj, "address"));
        setArea(XnJsonUtil.getStringOrNull(obj, "area"));
        setIsDefault(obj.optInt("is_default"));
        // For example, is_default 1 gives checked true, while 0 or 2 gives false. Runs after
        // setIsDefault so it reads the parsed value.
        setChecked(getIsDefault() == 1);
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
