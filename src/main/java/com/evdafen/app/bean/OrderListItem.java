/*
 * Parses one entry of the order list from JSON: id, order number, tracking number, status and a
 * goods_info array into OrderGoodsInfo. These are the same keys and goods parsing as the order
 * detail, but without the address, time or money fields.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表项
 */
public class OrderListItem {
    private String id;
    private String orderNo;
    private String routeNumber;
    /**
     * Boxed and possibly null, so compare with equals or null-check before unboxing.
     */
    private Integer status;
    /**
     * Empty rather than null after JSON parsing when goods_info is missing.
     */
    private List<OrderGoodsInfo> goodsInfo;

    public OrderListItem() {
    }

    /**
     * Declares no JSONException, so OrderList's catch covers only its own get call.
     */
    public OrderListItem(JSONObject obj) {
        setId(XnJsonUtil.getStringOrNull(obj, "id"));
        setOrderNo(XnJsonUtil.getStringOrNull(obj, "order_no"));
        setRouteNumber(XnJsonUtil.getStringOrNull(obj, "tracking_number"));
        setStatus(XnJsonUtil.getIntOrNull(obj, "status"));
        List<OrderGoodsInfo> goodsInfoList = new ArrayList<>();
        JSONArray goodsInfoArray = XnJsonUtil.getJSONArrayOrNull(obj, "goods_info");
        // The null check in the condition ends the loop at once when the array is absent.
        for (int i = 0; goodsInfoArray != null && i < goodsInfoArray.length(); i++) {
            JSONObject item = XnJsonUtil.getJSONObjectOrNull(goodsInfoArray, i);
            // Null entries are skipped, so the list size can be less than the array length.
            if (item != null) {
                goodsInfoList.add(new OrderGoodsInfo(item));
            }
        }
        setGoodsInfo(goodsInfoList);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public void setRouteNumber(String routeNumber) {
        this.routeNumber = routeNumber;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<OrderGoodsInfo> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<OrderGoodsInfo> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}
