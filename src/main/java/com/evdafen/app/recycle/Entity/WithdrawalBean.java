/*
 * Holds one points withdrawal record. It carries the status both as an int code and as a display
 * string, statusName.
 */
package com.evdafen.app.recycle.Entity;

/**
 * 积分提现记录
 */
public class WithdrawalBean {
    public String name;
    public String money;
    public int status;
    /**
     * Stored next to status. Nothing in this class keeps the two in step.
     */
    public String statusName;
    public String cTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }
}
