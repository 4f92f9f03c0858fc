/*
 * Holds one message with id, title, url and c_time read from JSON; MessageList builds a list of
 * these.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class MessageInfo {
    private String id;
    private String title;
    private String url;
    private String time;

    public MessageInfo() {
    }

    /**
     * Declares JSONException; MessageList catches it per element, so a failure drops only that
     * message.
     */
    public MessageInfo(JSONObject obj) throws JSONException {
        setId(XnJsonUtil.getStringOrNull(obj, "id"));
        setTitle(XnJsonUtil.getStringOrNull(obj, "title"));
        setUrl(XnJsonUtil.getStringOrNull(obj, "url"));
        setTime(XnJsonUtil.getStringOrNull(obj, "c_time"));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
