/*
 * Sends the requests behind a broken-screen application: posting a reason, checking the
 * application, reading the send address and storing a receiving address. Each method builds an
 * anonymous BaseHttpParams that adds the accesstoken header from MyApplication.getApptoken plus
 * any form fields, then passes it to HttpRequestManager with the caller's JSONObject callback.
 * Posting the reason and checking the application use the same path, told apart by POST versus
 * GET.
 */
package com.evdafen.app.manager;

import android.content.Context;

import com.evdafen.app.MyApplication;
import com.evdafen.app.http.BaseHttpParams;
import com.evdafen.app.http.util.HttpRequestManager;
import com.evdafen.app.http.util.HttpRequestProxy.IHttpResponseCallback;
import com.evdafen.app.util.UrlUtil;

import java.util.Map;

import org.json.JSONObject;

public class ScreenBreakApplyManager {

	public static void loadApplyMaintain(final Context context,final String reason, IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
				// The reason is sent under the form key reson, spelled exactly as written.
				params.put("reson", reason);
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		HttpRequestManager.launchPostHttpRequest(context, "loadApplyaintain", UrlUtil.getUrl("https://%s/user/broken"), mParams, callback);

	}

	public static void loadCheckApply(final Context context, IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		// A GET with no fields on the same path that loadApplyMaintain posts to.
		HttpRequestManager.launchGetHttpRequest(context, "loadCheckApply", UrlUtil.getUrl("https://%s/user/broken"), mParams, callback);
	}

	//查找接收地址
	public static void loadSendAddress(final Context context, IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		// A GET with no body fields on the sendadd path.
		HttpRequestManager.launchGetHttpRequest(context, "loadSendAddress", UrlUtil.getUrl("https://%s/user/broken/sendadd"), mParams, callback);

	}
	
	//放置接收地址
		public static void loadPlaceAddress(final Context context,final String user,final String zipCode,final String address,final String phone, IHttpResponseCallback<JSONObject> callback) {
			BaseHttpParams mParams = new BaseHttpParams(context) {
				@Override
				public void addOtherParams(Map<String, Object> params) {
					params.put("link_man", user);
					// post_code is left out only when zipCode is null, and an empty string is
					// still sent; link_man, receiving_address and tel are put every time.
					if (zipCode!=null) {
						params.put("post_code", zipCode);
						
					}
					params.put("receiving_address", address);
					params.put("tel", phone);
				}

				@Override
				public void addHeaderParams(Map<String, String> params) {
					params.put("accesstoken", MyApplication.getApptoken(context));
				}
			};
			// Saves the address with a PUT; the callback receives a JSONObject.
			HttpRequestManager.launchPutHttpRequest(context, "loadPlaceAddress", UrlUtil.getUrl("https://%s/user/broken/address"), mParams, callback);

		}
	
}
