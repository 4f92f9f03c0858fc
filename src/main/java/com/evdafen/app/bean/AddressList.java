/*
 * Turns a JSON array into a list of AddressInfo objects.
 */
package com.evdafen.app.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressList {
    private List<AddressInfo> list;

    public AddressList() {
    }

    /**
     * 解析失败的元素跳过
     */
    public AddressList(JSONArray jsonArray) {
        // The list is always set, so a null or empty array leaves an empty list, never null.
        List<AddressInfo> list = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            try {
                // A JSONException from get is logged and that element is skipped, so the rest
                // still parse.
                JSONObject obj = (JSONObject) jsonArray.get(i);
                list.add(new AddressInfo(obj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setList(list);
    }

    public List<AddressInfo> getList() {
        return list;
    }

    public void setList(List<AddressInfo> list) {
        this.list = list;
    }
}
