/*
 * Turns a JSON array into a list of MessageInfo objects.
 */
package com.evdafen.app.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MessageList {
    private List<MessageInfo> list;

    public MessageList() {
    }

    /**
     * 解析失败的元素跳过
     */
    public MessageList(JSONArray jsonArray) {
        // A null array yields an empty list, never null.
        List<MessageInfo> list = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            try {
                // A JSONException from get or from the MessageInfo constructor is logged and that
                // entry is skipped.
                JSONObject obj = (JSONObject) jsonArray.get(i);
                list.add(new MessageInfo(obj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setList(list);
    }

    public List<MessageInfo> getList() {
        return list;
    }

    public void setList(List<MessageInfo> list) {
        this.list = list;
    }
}
