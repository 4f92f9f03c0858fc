package com.evdafen.app.bean;

/**
 * 回金PK
 */

public class Pk {
    /**
     * 商铺id1
     */
    public String shopId1;

    /**
     * 商铺id2
     */
    public String shopId2;

    /**
     * 商铺名1
     */
    public String shopName1;

    /**
     * 店铺名2
     */
    public String shopName2;

    /**
     * 奖品
     */
    public String prize;

    /**
     * 头像1
     */
    public String avatar1;

    /**
     * 头像2
     */
    public String avatar2;

    /**
     * 销售额1
     */
    public int sale1;

    /**
     * 销售额2
     */
    public int sale2;
}
