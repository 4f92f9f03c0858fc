/*
 * Holds one goods line of an order, filled from a JSON object by the second constructor. Each
 * value comes from an XnJsonUtil reader and is stored through its setter.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;

import org.json.JSONObject;

public class OrderGoodsInfo {

    private Integer buyNum;
    /**
     * Primitive, unlike the other numeric fields, so it can never be null; the constructor stores
     * 0 when no price is read.
     */
    private double sellPrice;
    private String goodsId, goodsName, img, norm, normName, orderGoodsId;
    // 换货状态
    private Integer barter_status;
    // 商品归属mall_type：1自营；2精品
    private Integer mall_type;

    public OrderGoodsInfo() {

    }

    public OrderGoodsInfo(JSONObject obj) {
        setBuyNum(XnJsonUtil.getIntOrNull(obj, "buy_num"));
        // The JSON keys differ from the field names: goodsId is read from the key goods, and
        // orderGoodsId from order_g_n.
        setGoodsId(XnJsonUtil.getStringOrNull(obj, "goods"));
        setGoodsName(XnJsonUtil.getStringOrNull(obj, "goods_name"));
        setImg(XnJsonUtil.getStringOrNull(obj, "img"));
        setNorm(XnJsonUtil.getStringOrNull(obj, "norm"));
        setNormName(XnJsonUtil.getStringOrNull(obj, "norm_name"));
        setOrderGoodsId(XnJsonUtil.getStringOrNull(obj, "order_g_n"));
        // Read as a boxed Double first so a null result can be replaced by 0 before the double
        // setter runs; passing null straight to setSellPrice would throw NullPointerException on
        // unboxing.
        Double sellPrice = XnJsonUtil.getDoubleOrNull(obj, "sell_price");
        setSellPrice(sellPrice != null ? sellPrice : 0);
        // mall_type and barter_status stay Integer, so a null from XnJsonUtil is kept as null
        // rather than turned into 0.
        setMall_type(XnJsonUtil.getIntOrNull(obj, "mall_type"));
        setBarter_status(XnJsonUtil.getIntOrNull(obj, "barter_status"));
    }

    public Integer getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(Integer buyNum) {
        this.buyNum = buyNum;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNorm() {
        return norm;
    }

    public void setNorm(String norm) {
        this.norm = norm;
    }

    public String getNormName() {
        return normName;
    }

    public void setNormName(String normName) {
        this.normName = normName;
    }

    public String getOrderGoodsId() {
        return orderGoodsId;
    }

    public void setOrderGoodsId(String orderGoodsId) {
        this.orderGoodsId = orderGoodsId;
    }

    public Integer getMall_type() {
        return mall_type;
    }

    public void setMall_type(Integer mall_type) {
        this.mall_type = mall_type;
    }

    public Integer getBarter_status() {
        return barter_status;
    }

    public void setBarter_status(Integer barter_status) {
        this.barter_status = barter_status;
    }


}
