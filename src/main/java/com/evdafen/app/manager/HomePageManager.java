/*
 * Feeds the home page: paged goods lists (all goods, member goods and keyword search), the banner
 * list, an unread-message check and a share request. The list calls share PAGE_SIZE 30, send the
 * caller's page number as the offset query value and carry no token. The message and share calls
 * add the accesstoken header. loadGoodsDatasByPage and loadGoodsDatasSearch both pass the tag
 * loadHomePageGoods to HttpRequestManager.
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

public class HomePageManager {

    public static final int FIRST_PAGE = 1;
    public static final int PAGE_SIZE = 30;

    /**
     * 加载首页商品列表
     * @param page
     * @param context
     * @param callback
     */
    public static void loadGoodsDatasByPage(final Context context, final int page,HttpRequestProxy.IHttpResponseCallback<JSONArray> callback){
        // The query starts right after the trailing slash, so page 1 requests
        // /mall/goods/?offset=1&limit=30.
        String url = UrlUtil.getUrl("https://%s/mall/goods/")+"?offset="+page+"&limit="+PAGE_SIZE;
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {

            }
        };
        HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadHomePageGoods",url,baseHttpParams,callback);

    }
    /**
     * 加载会员商品列表
     * @param page
     * @param context
     * @param callback
     */
    public static void loadMemberGoodsByPage(final Context context, final int page,HttpRequestProxy.IHttpResponseCallback<JSONArray> callback){
        // Differs from loadGoodsDatasByPage only by the fixed type=2 filter, giving
        // /mall/goods/?offset=1&type=2&limit=30 for page 1.
        String url = UrlUtil.getUrl("https://%s/mall/goods/")+"?offset="+page+"&type="+2+"&limit="+PAGE_SIZE;
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {

            }
        };
        HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadMemberGoods",url,baseHttpParams,callback);

    }

    /**
     * 按关键字搜索商品列表
     * @param page
     * @param context
     * @param callback
     */
    public static void loadGoodsDatasSearch(final Context context, final int page,final String searchKey,HttpRequestProxy.IHttpResponseCallback<JSONArray> callback){
        // searchKey is appended unchanged as the last query value, so page 1 for the key tea ends
        // in ?offset=1&limit=30&search_key=tea.
        String url = UrlUtil.getUrl("https://%s/mall/goods/")+"?offset="+page+"&limit="+PAGE_SIZE+"&search_key="+searchKey;
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {

            }
        };
        HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadHomePageGoods",url,baseHttpParams,callback);

    }

    /**
     * 加载首页Banner
     * @param context
     * @param callback
     */
    public static void loadHomePageBanner(final Context context,HttpRequestProxy.IHttpResponseCallback<JSONArray> callback){
        // Banner entries come back as a JSON array and the request sends no token.
        String url = UrlUtil.getUrl("https://%s/public/banner");
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {

            }
        };
        HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadHomePageBanner",url,baseHttpParams,callback);
    }
    /**
     * 判断用户登录是否有未读消息
     */
    public static void loadNoReadMessage(final Context context,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
        // Sends only the token header to /msg/notTotal; this path is separate from the chat unread
        // total that ChatManager requests.
        String url = UrlUtil.getUrl("https://%s/msg/notTotal");
        BaseHttpParams httpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchGetHttpRequest(context,"loadNoReadMessage",url,httpParams,callback);
    }

    /**
     * 拉新分享
     * @param context
     * @param callback
     */
    public static void loadShareAfterCoupon(final Context context,String UID,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
        // UID is the last path segment while the header carries the caller's own token, so the
        // request sends two identities: the one in the path and the one in the header.
        String url = UrlUtil.getUrl("https://%s/user/addShare/")+UID;
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchGetHttpRequest(context, "loadShareCoupon",url,baseHttpParams,callback);
    }


}
