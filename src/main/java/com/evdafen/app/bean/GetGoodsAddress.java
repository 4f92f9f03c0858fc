/*
 * Reuses AddressInfo parsing for an order's delivery address.
 */
package com.evdafen.app.bean;

import org.json.JSONObject;

/**
 * 订单的收货地址（键与收货地址相同）
 */
public class GetGoodsAddress extends AddressInfo {
    public GetGoodsAddress() {
    }

    public GetGoodsAddress(JSONObject obj) {
        super(obj);
    }
}
