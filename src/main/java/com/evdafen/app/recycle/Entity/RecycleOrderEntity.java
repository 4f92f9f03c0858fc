/*
 * Holds one recycle order: ids and numbers, a creation time, a shipping number, a name, two money
 * strings and two int codes.
 */
package com.evdafen.app.recycle.Entity;

/**
 * 回收订单
 */
public class RecycleOrderEntity {
    public String orderId;
    public String orderNo;
    public String createTime;
    public String expressNo;
    public String orderName;
    /**
     * Both money and relMoney are Strings and are kept separately. Neither is derived from the
     * other here.
     */
    public String money;
    /**
     * The int status and recycleType default to 0 when never set, so 0 cannot tell an unset field
     * from a real code 0.
     */
    public int status;
    public int recycleType;
    public String relMoney;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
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

    public int getRecycleType() {
        return recycleType;
    }

    public void setRecycleType(int recycleType) {
        this.recycleType = recycleType;
    }

    public String getRelMoney() {
        return relMoney;
    }

    public void setRelMoney(String relMoney) {
        this.relMoney = relMoney;
    }
}
