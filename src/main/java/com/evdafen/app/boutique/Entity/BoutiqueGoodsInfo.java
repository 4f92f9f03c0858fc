/*
 * Holds one boutique-mall list item, with public fields and matching getters and setters;
 * BoutiqueShopAdapter reads imgPath, name, price and count from it to fill a row.
 */
package com.evdafen.app.boutique.Entity;

/**
 * 精品商城列表项
 */
public class BoutiqueGoodsInfo {
    public String id;
    public String name;
    public String imgPath;
    /**
     * A primitive double, so it is 0.0 when never set.
     */
    public double freightMoney;
    public int count;
    public String norm;
    /**
     * The adapter concatenates this double after "¥", so 12.5 shows as "¥12.5" and 99 shows as
     * "¥99.0".
     */
    public double price;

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

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public double getFreightMoney() {
        return freightMoney;
    }

    public void setFreightMoney(double freightMoney) {
        this.freightMoney = freightMoney;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNorm() {
        return norm;
    }

    public void setNorm(String norm) {
        this.norm = norm;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
