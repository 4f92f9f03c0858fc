/*
 * Holds one recycle income record: type, amount, account, time, payment type, target account and
 * phone model.
 */
package com.evdafen.app.recycle.Entity;

/**
 * 回收收入记录
 */
public class RecycleOrderBean {
    /**
     * Here this is a String, while RecycleOrderEntity declares its recycleType as an int. Moving a
     * value between the two needs a conversion.
     */
    public String recycleType;
    /**
     * A String amount, so it is parsed before any arithmetic.
     */
    public String money;
    public String account;
    public String createTime;
    public String payType;
    public String toAccount;
    public String phoneModel;

    public String getRecycleType() {
        return recycleType;
    }

    public void setRecycleType(String recycleType) {
        this.recycleType = recycleType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }
}
