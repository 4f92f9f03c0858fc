/*
 * Holds one recycle-payment withdrawal record: seller and shop names, ids, accounts, an amount, an
 * int status, a phone model and a time.
 */
package com.evdafen.app.recycle.Entity;

/**
 * 回收款提现记录
 */
public class WithdrawalBanlance {
    public String saleName;
    public String shopName;
    public String id;
    /**
     * A String here, like in RecycleOrderBean, but an int in RecycleOrderEntity.
     */
    public String recycleType;
    public String toAccount;
    public String account;
    public String money;
    /**
     * The only numeric field. It defaults to 0 when absent.
     */
    public int status;
    public String phoneModel;
    /**
     * Exposed through getcTime and setcTime, which keep the lowercase c.
     */
    public String cTime;

    public String getSaleName() {
        return saleName;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecycleType() {
        return recycleType;
    }

    public void setRecycleType(String recycleType) {
        this.recycleType = recycleType;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }
}
