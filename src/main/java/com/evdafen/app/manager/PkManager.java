/*
 * Sends the shop PK requests: a list selected by a status in the path, the user's own entries, and
 * an action post. Each method builds an anonymous BaseHttpParams that puts the MyApplication token
 * under "accesstoken" and passes it to HttpRequestManager with a tag, URL and the caller's
 * JSONObject callback. Only pk adds a body field.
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

public class PkManager {
	/**
	 * The status is appended straight after the trailing slash, so status 3 requests
	 * ".../shop/pk/3".
	 */
	public static void pkList(final Context context,final int status,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
		 BaseHttpParams baseHttpParams = new BaseHttpParams(context) {

			@Override
			public void addOtherParams(Map<String, Object> params) {
			}

			@Override
			public void addHeaderParams(Map<String,String> headers) {
				headers.put("accesstoken", MyApplication.getApptoken(context));
			}
		};

		HttpRequestManager.launchGetHttpRequest(context,
				"pkList", 
				UrlUtil.getUrl("https://%s/shop/pk/") +status, 
				baseHttpParams, 
				callback);
	}
	
	/**
	 * Takes no argument besides the callback; the token header identifies whose entries are
	 * returned.
	 */
	public static void myPk(final Context context,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
		 BaseHttpParams baseHttpParams = new BaseHttpParams(context) {

			@Override
			public void addOtherParams(Map<String, Object> params) {
			}

			@Override
			public void addHeaderParams(Map<String,String> headers) {
				headers.put("accesstoken", MyApplication.getApptoken(context));
			}
		};

		HttpRequestManager.launchGetHttpRequest(context,
				"myPk", 
				UrlUtil.getUrl("https://%s/shop/pk/my"),
				baseHttpParams, 
				callback);
	}
	
	public static void pk(final Context context,final int id,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
		 BaseHttpParams baseHttpParams = new BaseHttpParams(context) {

			@Override
			public void addOtherParams(Map<String, Object> params) {
				// The id argument is sent under the body key "status".
				params.put("status", id);
			}

			@Override
			public void addHeaderParams(Map<String,String> headers) {
				headers.put("accesstoken", MyApplication.getApptoken(context));
			}
		};

		HttpRequestManager.launchPostHttpRequest(context,
				"pk", 
				UrlUtil.getUrl("https://%s/shop/pk/action"),
				baseHttpParams, 
				callback);
	}
}
