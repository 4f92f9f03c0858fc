/*
 * Holds an appraisal result: the model, the quoted money, related ids, a QR image path and the
 * chosen option strings. It is Serializable, so it can travel as a Bundle or Intent extra.
 */
package com.evdafen.app.recycle.Entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 估价结果
 */
public class AssessResult implements Serializable {
    public String localId;
    public String qrCodeImg;
    public String phoneModel;
    /**
     * Kept as a String, so any arithmetic on the amount needs parsing first.
     */
    public String money;
    public String groupId;
    public String phoneId;
    /**
     * Starts as an empty ArrayList, so getOptions returns a list rather than null unless
     * setOptions is given null. ArrayList is serializable, which keeps the whole object
     * serializable.
     */
    public List<String> options = new ArrayList<>();

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getQrCodeImg() {
        return qrCodeImg;
    }

    public void setQrCodeImg(String qrCodeImg) {
        this.qrCodeImg = qrCodeImg;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        // Stores the caller's list reference, so later changes to that list show through here.
        this.options = options;
    }
}
