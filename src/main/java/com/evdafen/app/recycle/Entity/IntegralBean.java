/*
 * Holds one points-detail record with an id, amounts, a time and type and source labels. Every
 * field is a String.
 */
package com.evdafen.app.recycle.Entity;

/**
 * 积分明细
 */
public class IntegralBean {
    public String id;
    /**
     * The amount stays a String, so it must be parsed before any sum or comparison.
     */
    public String money;
    public String account;
    /**
     * The accessors getcTime and setcTime keep the lowercase c of the field name.
     */
    public String cTime;
    public String typeName;
    public String sourceName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
