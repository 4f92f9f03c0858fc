/*
 * Serializable holder for an order id and two Double amounts, relMoney and disMoney, each read and
 * written through plain accessors with no checks.
 */
package com.evdafen.app.recycle.Entity;

import java.io.Serializable;

public class IdentityBean implements Serializable {
    private String orderId;
    /**
     * Boxed Doubles start as null until a setter runs, and unboxing an unset value into a double
     * throws NullPointerException.
     */
    private Double relMoney;
    private Double disMoney;


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Double getRelMoney() {
        return relMoney;
    }

    public void setRelMoney(Double relMoney) {
        this.relMoney = relMoney;
    }

    public Double getDisMoney() {
        return disMoney;
    }

    public void setDisMoney(Double disMoney) {
        this.disMoney = disMoney;
    }
}
