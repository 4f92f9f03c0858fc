/*
 * Reads user messages: the member message topics, a paged list for one message type and the detail
 * of one message. The topic and list calls send the accesstoken header, and the detail call sends
 * none. PAGE_SIZE 50 sets the limit of each list page, and FIRST_PAGE gives callers the starting
 * page.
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

public class MessageManager {
    public static final int FIRST_PAGE = 1;
    public static final int PAGE_SIZE = 50;

    /**
     * 获取会员消息主题
     * @param context
     * @param callback
     */
    public static void loadMemberMessage(final Context context, HttpRequestProxy.IHttpResponseCallback<JSONArray> callback){
        // Returns the topic list as a JSON array and sends no body fields.
        String url = UrlUtil.getUrl("https://%s/msg/memebertop");
        BaseHttpParams httpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchGetHttpRequestForJsonArray(context,"loadMemberMessage",url,httpParams,callback);
    }
    /**
     * 分页加载不同类型消息列表
     * @param context
     * @param page
     * @param type
     * @param callback
     */
    public static void loadMessageListByPage(final Context context, final int page,final int type, HttpRequestProxy.IHttpResponseCallback<JSONArray> callback){
        // type becomes the path segment and page the offset, so type 3 and page 2 request
        // /msg/3?offset=2&limit=50.
        String url = UrlUtil.getUrl("https://%s/msg/")+type+"?offset="+page+"&limit="+PAGE_SIZE;
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken",MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadMessageList",url,baseHttpParams,callback);
    }

    /**
     * 获取消息详情
     * @param context
     * @param messageId
     * @param callback
     */
    public static void loadMessageDetail(final Context context, final int messageId, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
        // The id goes in an id query value after the trailing slash, so message 15 requests
        // /msg/details/?id=15; because messageId is an int it can never be appended as null.
        String url = UrlUtil.getUrl("https://%s/msg/details/") + "?id=" + messageId;
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {

            }
        };
        HttpRequestManager.launchGetHttpRequest(context, "loadMessageDetail",url,baseHttpParams,callback);
    }

}
