/*
 * Groups requests that serve the app as a whole: the version check, the city list, the image
 * upload path, registering a push token, starting a payment and finding nearby shops. Each method
 * builds a URL from UrlUtil.getUrl plus any path segments. It creates an anonymous BaseHttpParams
 * whose hooks add body fields and, for the user-bound calls, the accesstoken header. It then makes
 * one HttpRequestManager launch call, chosen by HTTP verb and by whether the callback expects a
 * JSONObject or a JSONArray. FIRST_PAGE and PAGE_SIZE are not read by any method in this class.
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

public class CommonManager {
    public static final int FIRST_PAGE = 1;
    public static final int PAGE_SIZE = 20;

    /**
     * 检查版本更新
     * @param context
     * @param versionName
     * @param callback
     */
    public static void loadVersion(final Context context,String versionName,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
        // The platform segment is fixed to android and versionName follows it, so version 2.1.0
        // requests /app/version/update/android/2.1.0.
        String url = UrlUtil.getUrl("https://%s/app/version/update/")+"android/"+versionName;
        BaseHttpParams httpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {

            }
        };
        HttpRequestManager.launchGetHttpRequest(context,"loadVersion",url,httpParams,callback);
    }
    /**
     * Loads every city as a JSON array; the request carries no body fields and no user token.
     */
    public static void loadCityInfo(final Context context,HttpRequestProxy.IHttpResponseCallback<JSONArray> callback){
        String url = UrlUtil.getUrl("https://%s/city/all");
        BaseHttpParams httpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {

            }
        };
        HttpRequestManager.launchGetHttpRequestForJsonArray(context,"loadCityInfo",url,httpParams,callback);
    }
    /**
     * Sends a GET to the upload path with no body fields or token and expects a JSON array; this
     * method attaches no file content.
     */
    public static void loadImgUpload(final Context context,HttpRequestProxy.IHttpResponseCallback<JSONArray> callback){
        String url = UrlUtil.getUrl("https://%s/file/uploadimg");
        BaseHttpParams httpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {

            }
        };
        HttpRequestManager.launchGetHttpRequestForJsonArray(context,"loadImgUpload",url,httpParams,callback);
    }

    /**
     * 推送umengToken
     * @param context
     * @param callback
     */
    public static void loadUmengPush(final Context context,final String umeng,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
        String url = UrlUtil.getUrl("https://%s/user/push");
        BaseHttpParams httpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, Object> params) {
                // The value given in umeng is sent as umeng_token, together with a fixed
                // client_type of android. The accesstoken header ties the registration to the
                // signed-in user.
                params.put("umeng_token",(umeng));
                params.put("client_type","android");
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchPostHttpRequest(context,"loadUmengPush",url,httpParams,callback);
    }
    /**
     * 发起支付
     * @param context
     * @param callback
     */
    public static void loadWeixinPay(final Context context,final String orderId,final Integer payType,final Integer bType,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
        String url = UrlUtil.getUrl("https://%s/pay/just");
        BaseHttpParams httpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, Object> params) {
                // orderId, payType and bType go into the POST body under order_id, pay_type and
                // b_type. The callback receives the server's JSONObject reply.
                params.put("order_id",orderId);
                params.put("pay_type",payType);
                params.put("b_type",bType);
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchPostHttpRequest(context,"loadWeixinPay",url,httpParams,callback);
    }


    /**
     * 获取附近店铺
     * @param context
     * @param callback
     */
    public static void loadNearbyShop(final Context context,final String latitude,final String longitude,HttpRequestProxy.IHttpResponseCallback<JSONArray> callback){
        // Longitude comes before latitude in the path, the reverse of the parameter order, so
        // latitude 31.2 and longitude 121.4 request /merchant/shop/nearby/121.4/31.2.
        String url = UrlUtil.getUrl("https://%s/merchant/shop/nearby/")+longitude+"/"+latitude;
        BaseHttpParams httpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchGetHttpRequestForJsonArray(context,"loadNearbyShop",url,httpParams,callback);
    }


}
