/*
 * Reads the comments of one goods item and posts a new rated comment on it. Reading sends no token
 * and both hooks stay empty. Posting fills the body with the text, the goods id and the rating,
 * and adds the accesstoken header so the comment is tied to the signed-in user.
 */
package com.evdafen.app.manager;

import android.content.Context;

import com.evdafen.app.MyApplication;
import com.evdafen.app.http.BaseHttpParams;
import com.evdafen.app.http.util.HttpRequestManager;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.util.UrlUtil;

import java.util.Map;

import org.json.JSONObject;

public class GoodsCommentManager {
    /**
     * 商品评价
     * @param context
     * @param goodsId
     * @param callback
     */
    public static void loadGoodsStandardList(final Context context, final String goodsId,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
        // limit and offset are fixed strings, so every call asks for limit 20 at offset 1; goodsId
        // 88 gives /mall/comment/88?limit=20&offset=1.
        String url = UrlUtil.getUrl("https://%s/mall/comment")+"/"+goodsId+"?limit="+"20"+"&offset="+"1";
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {

            }
        };
        HttpRequestManager.launchGetHttpRequest(context, "loadGoodsStandardList",url,baseHttpParams,callback);
    }
    /**
     * 商品评论
     * @param context
     * @param callback
     */
    public static void loadGoodsEvaluate(final Context context, final String content, final String goodsId, final Float rank, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
        String url = UrlUtil.getUrl("https://%s/mall/comment");
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {
                // goodsId is sent under the key order_g_n, and rank is a Float, so a rating such
                // as 4.5 is put into the body as that Float value.
                params.put("content",content);
                params.put("order_g_n",goodsId);
                params.put("rank",rank);
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchPostHttpRequest(context, "loadGoodsEvaluate",url,baseHttpParams,callback);
    }
}
