/*
 * Builds the chat requests: sending a message, fetching unread messages and fetching the unread
 * count. Each static method builds its URL from UrlUtil.getUrl. It wraps its parameters in an
 * anonymous BaseHttpParams whose two hooks fill the body map and the header map. It then hands the
 * URL, the params and a string tag to HttpRequestManager, which reports through the caller's
 * callback. No state is kept between calls, and every method adds the accesstoken header from
 * MyApplication.getApptoken inside its header hook.
 */
package com.evdafen.app.manager;

import android.content.Context;

import com.evdafen.app.MyApplication;
import com.evdafen.app.http.BaseHttpParams;
import com.evdafen.app.http.util.HttpRequestManager;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.util.UrlUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatManager {

    /**
     * Posts msg as the message text and msgId under the key seq; the server's reply arrives as a
     * JSONObject through callback, not as a return value.
     */
    public static void loadSendMessage(final Context context, final String msg, final String msgId,
                                       HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
        String url = UrlUtil.getUrl("https://%s/public/chat");
        BaseHttpParams httpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, Object> params) {
                params.put("msg",msg);
                params.put("seq",msgId);
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchPostHttpRequest(context,"loadSendMessage",url, httpParams, callback);
    }

    public static void loadReceiveMessage(final Context context, final Integer total,
                                         HttpRequestProxy.IHttpResponseCallback<JSONArray> callback){
        // total is concatenated after the trailing slash, so a total of 5 gives a path ending in
        // /public/chat/noreads/5, and a null Integer would be appended as the text null.
        String url = UrlUtil.getUrl("https://%s/public/chat/noreads/")+ total;
        BaseHttpParams httpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        // Uses the JSONArray launcher because this callback is typed for an array reply, unlike
        // the object-typed send and count calls.
        HttpRequestManager.launchGetHttpRequestForJsonArray(context,"loadReceiveMessage", url, httpParams, callback);
    }
    /**
     * Sends no body fields, so the accesstoken header is the only user-specific value in the
     * request.
     */
    public static void loadNoReadTotal(final Context context,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
        String url = UrlUtil.getUrl("https://%s/public/chat/noreadtotal");
        BaseHttpParams httpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchGetHttpRequest(context,"loadNoReadTotal",url, httpParams, callback);
    }

}
