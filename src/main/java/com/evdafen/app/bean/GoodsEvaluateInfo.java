/*
 * Holds one goods review, mapping m_phone to phone, c_time to date, norm_name to classify and
 * content to context. A list of these is handed to the evaluation page of the detail pager.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评价
 */
public class GoodsEvaluateInfo {
    private String phone;
    private String date;
    /**
     * Filled from norm_name, the spec name of the reviewed item.
     */
    private String classify;
    /**
     * Filled from the content key, which holds the review text.
     */
    private String context;

    public GoodsEvaluateInfo() {
    }

    public GoodsEvaluateInfo(JSONObject obj) throws JSONException {
        setPhone(XnJsonUtil.getStringOrNull(obj, "m_phone"));
        setDate(XnJsonUtil.getStringOrNull(obj, "c_time"));
        setClassify(XnJsonUtil.getStringOrNull(obj, "norm_name"));
        setContext(XnJsonUtil.getStringOrNull(obj, "content"));
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
