/*
 * Parses an order detail from JSON: delivery address, creation time, tracking number, order
 * number, a goods array into OrderGoodsInfo, and three integers for freight, status and money. The
 * address is never null after parsing.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailInfo {
    /**
     * After JSON parsing this is never null; an empty GetGoodsAddress stands in when address_info
     * is absent.
     */
    private GetGoodsAddress addressInfo;
    private String createTime;
    /**
     * Filled from tracking_number.
     */
    private String routeNumber;
    private String orderNo;
    private List<OrderGoodsInfo> goodsInfo;
    /**
     * Boxed Integer that may be null, so unboxing to int without a check throws
     * NullPointerException.
     */
    private Integer freightMoney;
    private Integer status;
    private Integer money;

    public OrderDetailInfo() {
    }

    public OrderDetailInfo(JSONObject obj) {
        JSONObject addressInfoObj = XnJsonUtil.getJSONObjectOrNull(obj, "address_info");
        // With no address_info object, the no-arg constructor leaves every address field null and
        // checked false.
        setAddressInfo(addressInfoObj == null ? new GetGoodsAddress() : new GetGoodsAddress(addressInfoObj));
        setCreateTime(XnJsonUtil.getStringOrNull(obj, "c_time"));
        setRouteNumber(XnJsonUtil.getStringOrNull(obj, "tracking_number"));
        setOrderNo(XnJsonUtil.getStringOrNull(obj, "order_no"));
        List<OrderGoodsInfo> goodsInfoList = new ArrayList<>();
        JSONArray goodsInfoArray = XnJsonUtil.getJSONArrayOrNull(obj, "goods_info");
        // A null array skips the loop, giving an empty list; null entries are skipped.
        for (int i = 0; goodsInfoArray != null && i < goodsInfoArray.length(); i++) {
            JSONObject item = XnJsonUtil.getJSONObjectOrNull(goodsInfoArray, i);
            if (item != null) {
                goodsInfoList.add(new OrderGoodsInfo(item));
            }
        }
        setGoodsInfo(goodsInfoList);
        // Freight, status and money hold whatever getIntOrNull returns, including null, with no
        // default of 0.
        setFreightMoney(XnJsonUtil.getIntOrNull(obj, "freight_money"));
        setStatus(XnJsonUtil.getIntOrNull(obj, "status"));
        setMoney(XnJsonUtil.getIntOrNull(obj, "money"));
    }

    public GetGoodsAddress getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(GetGoodsAddress addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public void setRouteNumber(String routeNumber) {
        this.routeNumber = routeNumber;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public List<OrderGoodsInfo> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<OrderGoodsInfo> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public Integer getFreightMoney() {
        return freightMoney;
    }

    public void setFreightMoney(Integer freightMoney) {
        this.freightMoney = freightMoney;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }
}
