/*
 * Reads and changes the user's saved addresses through one /user/address resource: GET lists them,
 * POST adds one, PUT edits one and DELETE removes one. Each method sends a single request whose
 * reply goes to the caller's callback. Every method attaches the session token from
 * MyApplication.getApptoken as the accesstoken header. Adding and editing send the same fields,
 * except that editing also sends id to pick the record.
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

public class AddressManager {

    /**
     * Uses the JSON-array GET launcher, so the callback receives a JSONArray rather than a
     * JSONObject. The parameter map stays empty.
     */
    public static void loadAddressList(final Context context,
            HttpRequestProxy.IHttpResponseCallback<JSONArray> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
                headers.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadAddressList",
                UrlUtil.getUrl("https://%s/user/address"), httpRequestParams,
                callback);

    }

    /**
     * Edits an address by PUT to the collection URL. The record is chosen by the id parameter, not
     * by the path. The city argument is sent under the key "area", and phone under "tel".
     */
    public static void loadAlterAddress(final Context context, final String addressId,
            final String address, final String city, final Integer isdefault, final String linkMan,
            final String phone,
            HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {

                params.put("address", address);
                params.put("area", city);
                params.put("is_default", isdefault);
                params.put("id", addressId);
                params.put("link_man", linkMan);
                params.put("tel", phone);
            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
                headers.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchPutHttpRequest(context, "loadAlterAddress", UrlUtil
                .getUrl("https://%s/user/address"), httpRequestParams, callback);

    }

    /**
     * Deletes by appending "/" and addressId to the collection URL, so id "7" gives getUrl's
     * result followed by "/7". No body parameters are sent, and the id is concatenated directly,
     * so it must be usable as a path segment.
     */
    public static void loadDeleteAddress(final Context context, final String addressId,
            HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
                headers.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchDeleteHttpRequest(context,
                "loadDeleteAddress", UrlUtil.getUrl("https://%s/user/address") + "/" + addressId
                , httpRequestParams,
                callback);

    }

    /**
     * Sends the same fields as loadAlterAddress except id, by POST instead of PUT, and the reply
     * arrives as a JSONObject.
     */
    public static void loadAddAddress(final Context context,
            final String address, final String city, final Integer isdefault, final String linkMan,
            final String phone,
            HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                params.put("address", address);
                params.put("area", city);
                params.put("is_default", isdefault);
                params.put("link_man", linkMan);
                params.put("tel", phone);

            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
                headers.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchPostHttpRequest(context, "loadAddAddress", UrlUtil
                .getUrl("https://%s/user/address"), httpRequestParams, callback);

    }

}
