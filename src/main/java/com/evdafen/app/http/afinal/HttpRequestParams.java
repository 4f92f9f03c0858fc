/*
 * Builds a fixed set of client-identifying fields, writes the same set into a header map and a
 * request map, and lets callers add more request fields. It takes the application instance rather
 * than a passed Context. Its request map is String to String, the shape ParamsTokenFactory signs.
 */
package com.evdafen.app.http.afinal;

import android.content.Context;

import com.evdafen.app.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 为每个请求添加公共参数
 */
public class HttpRequestParams {
    /**
     * 包头
     */
    private Map<String, String> headerParams;
    /**
     * 公共请求参数
     */
    private Map<String, String> requestParams;

    public HttpRequestParams() {
        buildCommonHeaderParams(MyApplication.getInstance());
        buildCommonRequestParams(MyApplication.getInstance());
    }

    private void buildCommonHeaderParams(Context ctx) {
        headerParams = new HashMap<String, String>();
        headerParams.put("app_name", "zintao");
        headerParams.put("platform", "android");
        // Millisecond timestamp read once at construction; the request map takes its own reading,
        // so the two values can differ by a few milliseconds.
        headerParams.put("datetime", String.valueOf(System.currentTimeMillis()));
        headerParams.put("ticks", "com.cherrystaff.app");
        headerParams.put("system", "android");
        headerParams.put("utm", "0");
        headerParams.put("app_network", "0");
    }

    private void buildCommonRequestParams(Context ctx) {
        requestParams = new HashMap<String, String>();
        requestParams.put("app_name", "zintao");
        requestParams.put("platform", "android");
        requestParams.put("datetime", String.valueOf(System.currentTimeMillis()));
        requestParams.put("ticks", "com.cherrystaff.app");
        requestParams.put("system", "android");
        requestParams.put("utm", "0");
        requestParams.put("app_network", "0");
    }

    public void put(String key, String value) {
        // A null key or null value is dropped without error; an existing key, including one of the
        // common fields, is overwritten.
        if (key != null && value != null) {
            requestParams.put(key, value);
        }
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public Map<String, String> getHeaderParams() {
        return headerParams;
    }
}
