/*
 * Holds one incoming chat message read from JSON with the keys id, name, msg and c_time.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服发来的一条消息
 */
public class ChatReceiveInfo {
    private String id;
    private String name;
    private String msg;
    /**
     * Holds the raw c_time string with no parsing into a date.
     */
    private String time;

    public ChatReceiveInfo() {
    }

    /**
     * Declares JSONException, so callers such as list parsers must catch it for each element.
     */
    public ChatReceiveInfo(JSONObject obj) throws JSONException {
        setId(XnJsonUtil.getStringOrNull(obj, "id"));
        setName(XnJsonUtil.getStringOrNull(obj, "name"));
        setMsg(XnJsonUtil.getStringOrNull(obj, "msg"));
        setTime(XnJsonUtil.getStringOrNull(obj, "c_time"));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
