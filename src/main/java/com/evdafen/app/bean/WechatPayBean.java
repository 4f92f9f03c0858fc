/*
 * Holds WeChat payment parameters read from JSON: partnerid, prepayid, package, noncestr,
 * timestamp and sign.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;
import org.json.JSONObject;

/**
 * 微信支付参数
 */
public class WechatPayBean {
    private String partnerId;
    private String prepayId;
    /**
     * Filled from the JSON key "package", not from a key named signType.
     */
    private String signType;
    private String nonceStr;
    /**
     * Boxed Long from getLongOrNull, so it can be null and must be checked before unboxing.
     */
    private Long timeStamp;
    private String sign;

    public WechatPayBean() {
    }

    public WechatPayBean(JSONObject obj) {
        setPartnerId(XnJsonUtil.getStringOrNull(obj, "partnerid"));
        setPrepayId(XnJsonUtil.getStringOrNull(obj, "prepayid"));
        setSignType(XnJsonUtil.getStringOrNull(obj, "package"));
        setNonceStr(XnJsonUtil.getStringOrNull(obj, "noncestr"));
        // The timestamp is read as a long, while the other five values are read as strings.
        setTimeStamp(XnJsonUtil.getLongOrNull(obj, "timestamp"));
        setSign(XnJsonUtil.getStringOrNull(obj, "sign"));
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
