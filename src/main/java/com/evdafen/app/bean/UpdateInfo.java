/*
 * Holds version update data: version string, download URL and an integer status read with optInt.
 */
package com.evdafen.app.bean;

import com.evdafen.app.util.XnJsonUtil;
import org.json.JSONObject;

/**
 * 版本更新信息：status 1 建议更新, 2 强制更新
 */
public class UpdateInfo {
    private String version;
    private String downUrl;
    /**
     * A missing or non-numeric status becomes 0, which is neither 1 nor 2.
     */
    private int status;

    public UpdateInfo() {
    }

    public UpdateInfo(JSONObject obj) {
        setVersion(XnJsonUtil.getStringOrNull(obj, "version"));
        setDownUrl(XnJsonUtil.getStringOrNull(obj, "down_url"));
        // optInt returns 0 instead of throwing when status is absent.
        setStatus(obj.optInt("status"));
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
