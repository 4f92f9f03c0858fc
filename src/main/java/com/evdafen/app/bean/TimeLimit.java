package com.evdafen.app.bean;

/**
 * Plain public-field holder for one time-limited goods offer; start and end are longs and money a
 * double, with no parsing or range checks in the class.
 */
public class TimeLimit {
    /**
     * 商品id
     */
    public String id;

    /**
     * 商品
     */
    public String img;

    /**
     * 商品规格
     */
    public String norm;

    /**
     * 商品名称
     */
    public String name;

    /**
     * 开始时间
     */
    public long start;

    /**
     * 结束时间
     */
    public long end;

    /**
     * 金额
     */
    public double money;

    /**
     * 人数
     */
    public int num;
}
