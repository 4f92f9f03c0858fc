/*
 * Sends merchant-side shop requests: creating a shop, adding a clerk, listing shops and members,
 * and fetching a sales summary. Each static method builds an anonymous BaseHttpParams. Its
 * addOtherParams hook puts the method's arguments as body fields, and its addHeaderParams hook
 * puts an accesstoken taken from MyApplication. The method then passes that object, a label and a
 * UrlUtil.getUrl pattern to one HttpRequestManager launcher. Replies reach the caller only through
 * its callback, typed JSONObject or JSONArray to match the launcher used. The class holds no
 * state, so the methods can be called in any order.
 */
package com.evdafen.app.manager;

import android.content.Context;

import com.evdafen.app.MyApplication;
import com.evdafen.app.http.BaseHttpParams;
import com.evdafen.app.http.util.HttpRequestManager;
import com.evdafen.app.http.util.HttpRequestProxy.IHttpResponseCallback;
import com.evdafen.app.util.UrlUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 店铺管理
 */
public class ShopManager {

    /**
     * 添加店铺
     * @param context
     * @param callback
     * @param dutyPhone
     */
    public static void addShop(Context context, String dutyPhone, String shopName, String shopAddress, String password,
            String dutyName, String areaID, IHttpResponseCallback<JSONObject> callback) {
        // The anonymous subclass captures the method's arguments, so they must stay effectively
        // final; its two hooks only write into the maps handed to them and keep nothing of their
        // own.
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                params.put("duty_phone", dutyPhone);
                params.put("shop_name", shopName);
                params.put("shop_address", shopAddress);
                params.put("password", password);
                params.put("duty_name", dutyName);
                // Each argument is put exactly as passed, including null or empty values.
                params.put("area_id", areaID);
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                // The token is fetched inside the hook, so its value is whatever MyApplication
                // returns at the moment the request layer calls addHeaderParams, not when addShop
                // was called.
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        // The second argument is a label for this request, and the URL pattern goes to
        // UrlUtil.getUrl with its %s slot still open.
        HttpRequestManager.launchPostHttpRequest(context, "addShop",
                UrlUtil.getUrl("https://%s/merchant/shop"), baseParams, callback);
    }

    /**
     * 添加人员
     * @param context
     * @param callback
     * @param phone
     * @param name
     * @param pwd
     */
    public static void addPerson(Context context, String phone, String name, String pwd,
            IHttpResponseCallback<JSONObject> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                // The clerk's phone goes under m_phone, the same key shopList uses for its phone
                // filter.
                params.put("m_phone", phone);
                params.put("name", name);
                params.put("password", pwd);
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        HttpRequestManager.launchPostHttpRequest(context, "addPerson",
                UrlUtil.getUrl("https://%s/merchant/salesclerk"), baseParams, callback);
    }

    /**
     * 店铺列表
     * @param context
     * @param dutyName
     * @param phone
     * @param callback
     */
    public static void shopList(Context context, String dutyName, String phone, IHttpResponseCallback<JSONArray> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                params.put("duty_name", dutyName);
                params.put("m_phone", phone);
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        // Uses the array variant of the POST launcher so the callback receives a JSONArray,
        // matching the callback type this method declares.
        HttpRequestManager.launchPostHttpRequestForArray(context, "shopList",
                UrlUtil.getUrl("https://%s/merchant/getshopInfo"), baseParams, callback);
    }

    /**
     * 成员列表
     * @param context
     * @param begin_date
     * @param end_date
     * @param callback
     */
    public static void memberList(Context context, String begin_date, String end_date,
            IHttpResponseCallback<JSONArray> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                // Dates are sent in whatever form the caller gives them; nothing here parses them
                // or compares begin_date with end_date.
                params.put("begin_date", begin_date);
                params.put("end_date", end_date);
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        HttpRequestManager.launchPostHttpRequestForArray(context, "memberList",
                UrlUtil.getUrl("https://%s/merchant/getMemberInfo"), baseParams, callback);
    }

    /**
     * 商户销售信息
     * @param context
     * @param callback
     */
    public static void shopSales(Context context, IHttpResponseCallback<JSONObject> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            // Left empty: this GET carries no fields of its own, only the accesstoken header.
            @Override
            public void addOtherParams(Map<String, Object> params) {
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        HttpRequestManager.launchGetHttpRequest(context, "shopSales",
                UrlUtil.getUrl("https://%s/merchant/sales"), baseParams, callback);
    }

}
