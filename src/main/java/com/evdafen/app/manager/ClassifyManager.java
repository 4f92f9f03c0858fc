/*
 * Requests the mall category list and the goods inside one category. Both are GET calls that
 * return JSON arrays, and both leave the body and header hooks empty. PAGE_SIZE fixes how many
 * goods each category page asks for, and FIRST_PAGE gives callers the starting page number.
 */
package com.evdafen.app.manager;

import android.content.Context;

import com.evdafen.app.http.BaseHttpParams;
import com.evdafen.app.http.util.HttpRequestManager;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.util.UrlUtil;

import java.util.Map;

import org.json.JSONArray;

public class ClassifyManager {

    public static final int FIRST_PAGE = 1;
    public static final int PAGE_SIZE = 60;

    /**
     * 加载商城分类列表
     * @param context
     * @param callback
     */
    public static void loadShoppingMallClassifyList(final Context context, HttpRequestProxy.IHttpResponseCallback<JSONArray> callback){
        String url = UrlUtil.getUrl("https://%s/mall/class");
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }
            @Override
            public void addHeaderParams(Map<String, String> params) {

            }
        };
        // Both hooks are empty, so this request carries no accesstoken header.
        HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadShoppingMallClassifyList",url,baseHttpParams,callback);
    }

    /**
     * 加载商城分类下商品列表
     * @param page
     * @param context
     * @param callback
     */
    public static void loadShoppingMallClassifyGoods(final Context context, final int page,String classId, HttpRequestProxy.IHttpResponseCallback<JSONArray> callback){
        // The page number is sent as offset and PAGE_SIZE as limit, so page 2 of class 7 ends in
        // /mall/goods/7?offset=2&limit=60; classId is concatenated exactly as passed.
        String url = UrlUtil.getUrl("https://%s/mall/goods")+"/"+classId+"?offset="+page+"&limit="+PAGE_SIZE;
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }
            @Override
            public void addHeaderParams(Map<String, String> params) {

            }
        };
        HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadShoppingMallClassifyGoods",url,baseHttpParams,callback);
    }



}
