package com.evdafen.app.http.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.evdafen.app.http.BaseHttpParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequestManager {

    public static RequestQueue sRequestQueue;

    /**
     * 根据请求tag，关闭http请求
     *
     * @param tag
     */
    public static void cancelHttpRequestByTag(String tag) {
        HttpRequestProxy.cancelHttpRequestByTag(tag);
    }

    /**
     * 关闭全部请求
     */
    public static void stopAllGHttpRequests() {
        HttpRequestProxy.stopAllGHttpRequests();
    }

    /**
     * 发送post请求，返回json对象
     *
     * @param ctx
     * @param tag
     * @param url
     * @param baseHttpParams
     * @param callback
     */
    public static <T> void luanchPostHttpRequest(Context ctx, String tag, String url, BaseHttpParams baseHttpParams, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {
        HttpRequestProxy.luanchPostHttpRequest(ctx, tag, url, baseHttpParams.getHeaderParams(), baseHttpParams.getRequestParams(), callback);
    }

    /**
     * 发送post请求，返回json数组
     *
     * @param ctx
     * @param tag
     * @param url
     * @param baseHttpParams
     * @param callback
     */
    public static <T> void luanchPostHttpRequestForArray(Context ctx, String tag, String url, BaseHttpParams baseHttpParams, HttpRequestProxy.IHttpResponseCallback<JSONArray> callback) {
        HttpRequestProxy.luanchPostHttpRequestForArray(ctx, tag, url, baseHttpParams.getHeaderParams(), baseHttpParams.getRequestParams(), callback);
    }

    /**
     * 发送GET请求,返回json对象
     */
    public static <T> void luanchGetHttpRequest(Context ctx, String tag, String url, BaseHttpParams parmas, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {
        HttpRequestProxy.luanchGetHttpRequest(ctx, tag, url, parmas.getHeaderParams(), callback);
    }

    /**
     * 发送GET请求，返回json数组
     */
    public static <T> void luanchGetHttpRequestForJsonArray(Context ctx, String tag, String url, BaseHttpParams parmas, HttpRequestProxy.IHttpResponseCallback<JSONArray> callback) {
        HttpRequestProxy.luanchGetHttpRequestForArray(ctx, tag, url, parmas.getHeaderParams(), callback);
    }

    /**
     * 发送DELETE请求
     *
     * @param ctx
     * @param tag
     * @param url
     * @param callback
     */
    public static <T> void luanchDeleteHttpRequest(Context ctx, String tag, String url, BaseHttpParams parmas, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {
        HttpRequestProxy.luanchDeleteHttpRequest(ctx, tag, url, parmas.getHeaderParams(), callback);
    }

    public static <T> void luanchPutHttpRequest(Context ctx, String tag, String url, BaseHttpParams parmas, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {
        HttpRequestProxy.luanchPutHttpRequest(ctx, tag, url, parmas.getHeaderParams(), parmas.getRequestParams(), callback);
    }


}
