/*
 * Holds one county as an id and name read from the JSON keys id and name.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区县
 */
public class CountyInfo {
    private String id;
    private String name;

    public CountyInfo() {
    }

    /**
     * Declares JSONException, which callers must handle.
     */
    public CountyInfo(JSONObject obj) throws JSONException {
        setId(XnJsonUtil.getStringOrNull(obj, "id"));
        setName(XnJsonUtil.getStringOrNull(obj, "name"));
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
}
