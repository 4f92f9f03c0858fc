/*
 * Holds one after-sale exchange record for display: order and order-goods ids, goods image, name,
 * spec and price, buy count, status, and cause and tracking details. Every field is public and
 * also has a getter and setter, so callers may use either form. No logic ties the fields together.
 */
package com.evdafen.app.boutique.Entity;

public class AfterSaleInfo {

    public String remark;

    /**
     * Exchange status; AfterSaleOrderAdapter gives labels to the values 1 to 5, and a record that
     * was never set holds 0.
     */
    public int barterStatus;

    public String orderId;
    public String orderGoodsId;

    /**
     * Primitive int, so it reads as 0 when never set.
     */
    public int buyCount;

    public String orderNo;

    public String goodsImg;
    public String goodsName;
    /**
     * Boxed Double, unlike the primitive price in OrderGoodsInfo, so an unset price is null rather
     * than 0.
     */
    public Double sellPrice;
    public String normName;
    /**
     * Kept as a String; no date parsing happens here.
     */
    public String createTime;

    public String cause;
    public String trackingNumber;
    public String trackingName;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getNormName() {
        return normName;
    }

    public void setNormName(String normName) {
        this.normName = normName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getBarterStatus() {
        return barterStatus;
    }

    public void setBarterStatus(int barterStatus) {
        this.barterStatus = barterStatus;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setTrackingName(String trackingName) {
        this.trackingName = trackingName;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public String getCause() {
        return cause;
    }

    public String getTrackingName() {
        return trackingName;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setOrderGoodsId(String orderGoodsId) {
        this.orderGoodsId = orderGoodsId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderGoodsId() {
        return orderGoodsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
