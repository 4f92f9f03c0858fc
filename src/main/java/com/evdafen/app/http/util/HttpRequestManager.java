/*
 * Facade that lets screens send a request with a BaseHttpParams object. Each method unpacks the
 * object's header and body maps and forwards them to HttpRequestProxy, which holds the request
 * logic. The shared queue field lives here, but HttpRequestProxy creates it on the first launch.
 * stopAllHttpRequests resets it to null, so the next launch builds a fresh queue.
 */
package com.evdafen.app.http.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.evdafen.app.http.BaseHttpParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequestManager {

    /**
     * Mutable global shared by both classes; it is null until the first request and null again
     * after stopAllHttpRequests.
     */
    public static RequestQueue sRequestQueue;

    /**
     * 根据请求tag，关闭http请求
     *
     * @param tag
     */
    public static void cancelHttpRequestByTag(String tag) {
        // Cancels every queued or running request that was added with this tag; does nothing if no
        // queue exists yet.
        HttpRequestProxy.cancelHttpRequestByTag(tag);
    }

    /**
     * 关闭全部请求
     */
    public static void stopAllHttpRequests() {
        HttpRequestProxy.stopAllHttpRequests();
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
    public static <T> void launchPostHttpRequest(Context ctx, String tag, String url, BaseHttpParams baseHttpParams, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {
        HttpRequestProxy.launchPostHttpRequest(ctx, tag, url, baseHttpParams.getHeaderParams(), baseHttpParams.getRequestParams(), callback);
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
    public static <T> void launchPostHttpRequestForArray(Context ctx, String tag, String url, BaseHttpParams baseHttpParams, HttpRequestProxy.IHttpResponseCallback<JSONArray> callback) {
        HttpRequestProxy.launchPostHttpRequestForArray(ctx, tag, url, baseHttpParams.getHeaderParams(), baseHttpParams.getRequestParams(), callback);
    }

    /**
     * 发送GET请求,返回json对象
     */
    public static <T> void launchGetHttpRequest(Context ctx, String tag, String url, BaseHttpParams params, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {
        // Only the headers are forwarded, so anything the subclass put into the request map is not
        // sent; the array GET and the DELETE below behave the same way.
        HttpRequestProxy.launchGetHttpRequest(ctx, tag, url, params.getHeaderParams(), callback);
    }

    /**
     * 发送GET请求，返回json数组
     */
    public static <T> void launchGetHttpRequestForJsonArray(Context ctx, String tag, String url, BaseHttpParams params, HttpRequestProxy.IHttpResponseCallback<JSONArray> callback) {
        HttpRequestProxy.launchGetHttpRequestForArray(ctx, tag, url, params.getHeaderParams(), callback);
    }

    /**
     * 发送DELETE请求
     *
     * @param ctx
     * @param tag
     * @param url
     * @param callback
     */
    public static <T> void launchDeleteHttpRequest(Context ctx, String tag, String url, BaseHttpParams params, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {
        HttpRequestProxy.launchDeleteHttpRequest(ctx, tag, url, params.getHeaderParams(), callback);
    }

    public static <T> void launchPutHttpRequest(Context ctx, String tag, String url, BaseHttpParams params, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {
        // PUT sends the request map as a JSON body, exactly as POST does.
        HttpRequestProxy.launchPutHttpRequest(ctx, tag, url, params.getHeaderParams(), params.getRequestParams(), callback);
    }


}
