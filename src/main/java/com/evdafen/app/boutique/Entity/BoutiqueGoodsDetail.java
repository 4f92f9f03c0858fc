/*
 * Holds the spec details of one boutique goods item: images, ids, names, description, buy count,
 * stock, detail URL and sell price. It is Serializable, so it can be passed between screens. All
 * fields are public and also have accessors.
 */
package com.evdafen.app.boutique.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * 精品商品规格详情（sellPrice 即 getPrice/setPrice）
 */
public class BoutiqueGoodsDetail implements Serializable {
    public String img;
    /**
     * For Java serialization to succeed, the list held here must itself be Serializable.
     */
    public List<String> imgsList;
    public String goodsId;
    public String normId;
    public String goodsName;
    public String normName;
    public String description;
    /**
     * Boxed Integer, so it defaults to null, unlike stockNum.
     */
    public Integer buyNum;
    /**
     * Primitive int that defaults to 0 when never set.
     */
    public int stockNum;
    public String detailsUrl;
    /**
     * Reached through getPrice and setPrice, not through sellPrice accessors; it is boxed and
     * defaults to null.
     */
    public Double sellPrice;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<String> getImgsList() {
        return imgsList;
    }

    public void setImgsList(List<String> imgsList) {
        this.imgsList = imgsList;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getNormId() {
        return normId;
    }

    public void setNormId(String normId) {
        this.normId = normId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getNormName() {
        return normName;
    }

    public void setNormName(String normName) {
        this.normName = normName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(Integer buyNum) {
        this.buyNum = buyNum;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    /**
     * Returns sellPrice, which may be null, so unboxing to double without a check throws
     * NullPointerException.
     */
    public Double getPrice() {
        return sellPrice;
    }

    /**
     * Writes the same sellPrice field that callers can also reach directly because it is public.
     */
    public void setPrice(Double sellPrice) {
        this.sellPrice = sellPrice;
    }
}
