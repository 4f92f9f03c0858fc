/*
 * Parses a goods list entry from JSON: id, name, norm, img, buy_num and a nested prices object
 * turned into GoodsPrice. The price is the only nested value.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表项
 */
public class HomeGoodsInfo {
    private String id;
    private String name;
    private String norm;
    /**
     * Filled from the JSON key "img".
     */
    private String imgPath;
    /**
     * Holds buy_num as a string, so any arithmetic needs a parse by the caller.
     */
    private String count;
    /**
     * Null when the prices object is absent, so callers must null-check before use.
     */
    private GoodsPrice price;

    public HomeGoodsInfo() {
    }

    public HomeGoodsInfo(JSONObject obj) throws JSONException {
        setId(XnJsonUtil.getStringOrNull(obj, "id"));
        setName(XnJsonUtil.getStringOrNull(obj, "name"));
        setNorm(XnJsonUtil.getStringOrNull(obj, "norm"));
        setImgPath(XnJsonUtil.getStringOrNull(obj, "img"));
        setCount(XnJsonUtil.getStringOrNull(obj, "buy_num"));
        JSONObject priceObj = XnJsonUtil.getJSONObjectOrNull(obj, "prices");
        // A GoodsPrice is built only when the lookup returns an object; otherwise the field is
        // null.
        setPrice(priceObj == null ? null : new GoodsPrice(priceObj));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNorm() {
        return norm;
    }

    public void setNorm(String norm) {
        this.norm = norm;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public GoodsPrice getPrice() {
        return price;
    }

    public void setPrice(GoodsPrice price) {
        this.price = price;
    }
}
