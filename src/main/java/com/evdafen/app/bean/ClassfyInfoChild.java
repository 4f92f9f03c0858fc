/*
 * Holds one second-level category as an id and name read from JSON; the grid shows only the name.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;
import org.json.JSONObject;

/**
 * 商城二级分类
 */
public class ClassfyInfoChild {
    private String id;
    private String name;

    public ClassfyInfoChild() {
    }

    /**
     * Takes no JSONException, unlike several sibling beans.
     */
    public ClassfyInfoChild(JSONObject obj) {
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
