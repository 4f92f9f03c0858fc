/*
 * Turns a JSON array into a list of OrderListItem objects.
 */
package com.evdafen.app.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderList {
    private List<OrderListItem> list;

    public OrderList() {
    }

    /**
     * 解析失败的元素跳过
     */
    public OrderList(JSONArray jsonArray) {
        // A null array leaves an empty, non-null list.
        List<OrderListItem> list = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            try {
                // A JSONException from get is logged and that element is skipped.
                JSONObject obj = (JSONObject) jsonArray.get(i);
                list.add(new OrderListItem(obj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setList(list);
    }

    public List<OrderListItem> getList() {
        return list;
    }

    public void setList(List<OrderListItem> list) {
        this.list = list;
    }
}
