/*
 * Fetches one page of timed-buy goods as a JSON array. The request carries the accesstoken header,
 * and the caller chooses both the page and the page size.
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

/**
 * 秒杀商品
 */

public class MemberManager {
    /**
     * 秒杀 列表
     * @param context
     * @param callback
     */
    public static void timeList(final Context context,final int page,final int limit,HttpRequestProxy.IHttpResponseCallback<JSONArray> callback){
        String url = UrlUtil.getUrl("https://%s/mall/timedbuy/goods");
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {
                // The other list calls here put offset and limit in the URL, but this GET passes
                // page and limit through the body hook. How they reach the server therefore
                // depends on HttpRequestManager.
                params.put("offset",page);
                params.put("limit",limit);
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchGetHttpRequestForJsonArray(context, "timeList",url,baseHttpParams,callback);
    }
}
