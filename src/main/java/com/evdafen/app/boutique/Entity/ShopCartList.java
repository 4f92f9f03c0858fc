/*
 * Holds one shopping-cart row: the goods, the chosen spec, the quantity, the unit price and a
 * selection flag, as public fields with getters and setters.
 */
package com.evdafen.app.boutique.Entity;

/**
 * 购物车一行
 */
public class ShopCartList {
    public String shopId;
    public String goods;
    public String goodsName;
    public String img;
    public String norm;
    public String normName;
    /**
     * A primitive int, so it is 0 until set.
     */
    public int buyCount;
    /**
     * A boxed Double, unlike the other numeric fields, so it can be null. Code that multiplies it
     * by buyCount unboxes it and throws NullPointerException when it is null.
     */
    public Double sellPrice;
    /**
     * Defaults to false, so a new row starts unselected.
     */
    public boolean check;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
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

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public Double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
