/*
 * Holds the four price strings of a goods item, read from keys "1" to "4" of the prices object. It
 * is Serializable because GoodsDetailInfo, which is Serializable, keeps one as a field.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodsPrice implements Serializable {
    private static final long serialVersionUID = -2872227940265127494L;
    private String normal;
    private String voucher;
    private String inte;
    private String money;
    
    /**
     * The keys are not in field order. "1" fills normal, "2" fills inte, "3" fills voucher and "4"
     * fills money. There is no no-arg constructor.
     */
    public GoodsPrice(JSONObject obj){
        setNormal(XnJsonUtil.getStringOrNull(obj, "1"));
        setInte(XnJsonUtil.getStringOrNull(obj, "2"));
        setVoucher(XnJsonUtil.getStringOrNull(obj, "3"));
        setMoney(XnJsonUtil.getStringOrNull(obj, "4"));
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getInte() {
        return inte;
    }

    public void setInte(String integer) {
        this.inte = integer;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    
    
}
