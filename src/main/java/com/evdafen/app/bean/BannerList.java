/*
 * Turns a JSON array into a list of BannerInfo objects.
 */
package com.evdafen.app.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图列表
 */
public class BannerList {
    private List<BannerInfo> list;

    public BannerList() {
    }

    /**
     * 解析失败的元素跳过
     */
    public BannerList(JSONArray jsonArray) {
        // Even a null array yields an empty, non-null list, because the loop condition fails at
        // once.
        List<BannerInfo> list = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            try {
                // A JSONException on one element is logged and skipped, and parsing continues.
                JSONObject obj = (JSONObject) jsonArray.get(i);
                list.add(new BannerInfo(obj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setList(list);
    }

    public List<BannerInfo> getList() {
        return list;
    }

    public void setList(List<BannerInfo> list) {
        this.list = list;
    }
}
