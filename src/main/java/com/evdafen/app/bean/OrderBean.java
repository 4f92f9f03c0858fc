package com.evdafen.app.bean;

/**
 * Plain public-field holder for one paid order row, with no parsing or logic; callers set every
 * field directly.
 */
public class OrderBean {
    /**
     * 订单id
     */
    public String id;

    /**
     * 上线id
     */
    public String authId;

    /**
     * 付款人手机号
     */
    public String phone;

    /**
     * 手机型号
     */
    public String phoneModel;

    /**
     * 排名
     */
    public int rank;

    /**
     * 付款时间
     */
    public String time;

    /**
     * 认证会员0,1,普通会员2
     */
    public int status;
}
