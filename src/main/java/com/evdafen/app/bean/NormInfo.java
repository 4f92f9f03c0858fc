/*
 * Holds one goods specification as a code (norm) and a display name (norm_name). The JSON
 * constructor fills both, while the empty constructor leaves both null.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;

import org.json.JSONObject;

public class NormInfo {

    private String norm;
    private String normName;

    public NormInfo() {

    }

    public NormInfo(JSONObject obj) {
        setNorm(XnJsonUtil.getStringOrNull(obj, "norm"));
        setNormName(XnJsonUtil.getStringOrNull(obj, "norm_name"));
    }

    public String getNorm() {
        return norm;
    }

    public void setNorm(String norm) {
        this.norm = norm;
    }

    public String getNormName() {
        return normName;
    }

    public void setNormName(String normName) {
        this.normName = normName;
    }
}
