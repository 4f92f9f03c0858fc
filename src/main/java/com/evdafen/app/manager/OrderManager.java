/*
 * Builds and sends the mall-order HTTP requests: paged and member order lists, deletion, creation,
 * price quoting, confirming receipt and fetching one order's detail. Each static method makes an
 * anonymous BaseHttpParams whose addHeaderParams puts the app token from MyApplication under
 * "accesstoken" and whose addOtherParams adds body fields (empty except for creation and pricing).
 * It then passes a tag, a URL and the caller's callback to one HttpRequestManager launch method.
 * The class keeps no state; results reach callers only through the callback, typed JSONArray for
 * the two list calls and JSONObject for the rest.
 */
package com.evdafen.app.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evdafen.app.MyApplication;
import com.evdafen.app.http.BaseHttpParams;
import com.evdafen.app.http.util.HttpRequestManager;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.util.UrlUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderManager {   
	
	/**
	 * The status goes into the path and page is sent unchanged as the offset value, so status 2
	 * and page 1 give ".../mall/order/2?offset=1&limit=20".
	 */
	public static void loadOrderList(final Context context, int status, int page,HttpRequestProxy.IHttpResponseCallback<JSONArray> callback){
		 BaseHttpParams baseParams = new BaseHttpParams(context) {

			@Override
			public void addOtherParams(Map<String, Object> map) {
				
			}

			@Override
			public void addHeaderParams(Map<String, String> headers) {
				// The token is read when the request code asks for headers, not when this method
				// is called.
				headers.put("accesstoken", MyApplication.getApptoken(context));
			}
		};

		HttpRequestManager.launchGetHttpRequestForJsonArray(context,
				"loadGoodsStandardList", 
				UrlUtil.getUrl("https://%s/mall/order") + "/" +status + "?offset=" + page +"&limit=" + PAGE_SIZE, baseParams, callback);
	}
	
	/**
	 * Offset is fixed at 0, so only the first PAGE_SIZE entries for the member are requested, e.g.
	 * id 7 gives ".../member/up/list/7?offset=0&limit=20".
	 */
	public static void loadMemberOrderList(final Context context,final int id,HttpRequestProxy.IHttpResponseCallback<JSONArray> callback){
		
		 BaseHttpParams baseParams = new BaseHttpParams(context) {

			@Override
			public void addOtherParams(Map<String, Object> map) {
				
			}

			@Override
			public void addHeaderParams(Map<String, String> headers) {
				headers.put("accesstoken", MyApplication.getApptoken(context));
			}
		};

		HttpRequestManager.launchGetHttpRequestForJsonArray(context,
				"memberOrderList", 
				UrlUtil.getUrl("https://%s/member/up/list/") +id + "?offset=" + 0 +"&limit=" + PAGE_SIZE, baseParams, callback);
	}
	
	/**
	 * Sends a DELETE to the order path with the id appended after a slash; there is no body.
	 */
	public static void loadDeleteOrder(final Context context,final String id,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
		 BaseHttpParams baseParams = new BaseHttpParams(context) {

			@Override
			public void addOtherParams(Map<String, Object> map) {
				
			}

			@Override
			public void addHeaderParams(Map<String,String> headers) {
				headers.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		HttpRequestManager.launchDeleteHttpRequest(context,
				"loadDeleteOrder", 
				UrlUtil.getUrl("https://%s/mall/order") + "/"+ id, baseParams, callback);
	}
	
	/**
	 * Posts a new order; buyNum, buyType and the strings are put into the body as given, so null
	 * values are passed on to the request code.
	 */
	public static void loadAddOrder(final Context context,final String address,final Integer buyNum,final Integer buyType,final String goods,final String leave,final String norm,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
		 BaseHttpParams baseHttpParams = new BaseHttpParams(context) {

			@Override
			public void addOtherParams(Map<String, Object> params) {
				params.put("address", address);
				params.put("buy_num", buyNum);
				params.put("buy_type", buyType);
				params.put("goods", goods);
				// The "leave_msg" key is left out entirely when leave is null or has length zero.
				if (!TextUtils.isEmpty(leave)) {
					params.put("leave_msg", leave);
				}
				params.put("norm", norm);
			}

			@Override
			public void addHeaderParams(Map<String,String> headers) {
				headers.put("accesstoken", MyApplication.getApptoken(context));
			}
		};

		HttpRequestManager.launchPostHttpRequest(context,
				"loadAddOrder", 
				UrlUtil.getUrl("https://%s/mall/order"), 
				baseHttpParams, 
				callback);
	}
	
	/**
	 * Takes the same fields as loadAddOrder except address and the message, and posts them to the
	 * "money" endpoint to get the order price.
	 */
	public static void loadOrderPrice(final Context context,final Integer buyNum,final Integer buyType,final String goods,final String norm,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
		 BaseHttpParams baseHttpParams = new BaseHttpParams(context) {

			@Override
			public void addOtherParams(Map<String, Object> params) {
								
				params.put("buy_num", buyNum);
				params.put("buy_type", buyType);
				params.put("goods", goods);
				params.put("norm", norm);
			}

			@Override
			public void addHeaderParams(Map<String,String> headers) {
				headers.put("accesstoken", MyApplication.getApptoken(context));
			}
		};

		HttpRequestManager.launchPostHttpRequest(context,
				"loadOrderPrice", 
				UrlUtil.getUrl("https://%s/mall/order/money"), 
				baseHttpParams, 
				callback);
	}
	
	/**
	 * Sends a PUT to the finish path with the id appended directly after its trailing slash.
	 */
	public static void loadConfirmGoods(final Context context,final String id,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
		
		 BaseHttpParams baseParams = new BaseHttpParams(context) {

			@Override
			public void addOtherParams(Map<String, Object> map) {
				
			}

			@Override
			public void addHeaderParams(Map<String,String> headers) {
				headers.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		HttpRequestManager.launchPutHttpRequest(context,
				"loadConfirmGoods", 
				UrlUtil.getUrl("https://%s/mall/order/finish/") + id, baseParams, callback);
	}
	
	public static void loadOrderDetail(final Context context,final String id,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
		
		 BaseHttpParams baseParams = new BaseHttpParams(context) {

			@Override
			public void addOtherParams(Map<String, Object> map) {
				
			}

			@Override
			public void addHeaderParams(Map<String,String> headers) {
				headers.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		// Uses the plain GET launcher, unlike the list calls, so the callback receives a
		// JSONObject.
		HttpRequestManager.launchGetHttpRequest(context,
				"loadOrderDetail", 
				UrlUtil.getUrl("https://%s/mall/order/details/") + id, baseParams, callback);
	}
	
	public static final int FIRST_PAGE = 1;
	/**
	 * The limit query value sent by both list requests.
	 */
	public static final int PAGE_SIZE = 20;   
}
