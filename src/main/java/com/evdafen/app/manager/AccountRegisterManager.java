/*
 * Builds the HTTP calls for phone-based sign-up: fetching and checking an SMS code, three
 * registration tiers, staff registration, looking up a product code's rank, querying a
 * registration result and resetting a password. Every method follows the same pattern. An
 * anonymous BaseHttpParams subclass captures the arguments, fills the parameter map in
 * addOtherParams and the header map in addHeaderParams, and one HttpRequestManager launch call
 * then sends it with the caller's callback. No state is kept between calls, and results come back
 * only through the callback. Only loadGetRegisterResult attaches the accesstoken header; the other
 * methods here add no headers of their own.
 */
package com.evdafen.app.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evdafen.app.MyApplication;
import com.evdafen.app.http.BaseHttpParams;
import com.evdafen.app.http.util.HttpRequestManager;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.util.MyBase64;
import com.evdafen.app.util.UrlUtil;

import java.util.Map;

import org.json.JSONObject;

public class AccountRegisterManager {

    /**
     * Sends a GET with an empty parameter map, so flag and phone number travel only in the path.
     * For flag 1 and phoneNum "p", the URL is getUrl's result for the template followed by "1/p".
     * Both values are concatenated directly, so each must already be usable as a path segment.
     */
    public static void loadRegisterCheckCode(final Context context, final String phoneNum,
            final int flag, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
            }
        };
        HttpRequestManager.launchGetHttpRequest(context, "loadRegisterCheckCode", UrlUtil
                .getUrl("https://%s/sms/code/") + flag + "/" + phoneNum,
                httpRequestParams, callback);

    }

    /**
     * Posts the code together with the phone number and type. type goes in as a boxed Integer
     * rather than a string, so the map carries mixed value types.
     */
    public static void loadAuthSmsCode(final Context context, final String code,
            final String phoneNum, final int type, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                params.put("code", code);// 短信验证
                params.put("m_phone", phoneNum);
                params.put("type", type);
            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
            }
        };
        HttpRequestManager.launchPostHttpRequest(context, "loadAuthSmsCode", UrlUtil
                .getUrl("https://%s/sms/auth"), httpRequestParams, callback);

    }

    /**
     * Registers a basic account by POST with password, phone and device model, and adds an auth id
     * when one is given.
     */
    public static void accountRegisterCommon(final Context context, final String phoneNum,
            final String pwd, final String submint, final String authId,
            HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {

                params.put("password", pwd);
                params.put("m_phone", phoneNum);
                // Build.MODEL is the device model. When it is null or empty, a fixed label run
                // through MyBase64.toBase is sent instead, so phone_type is put in both branches.
                String phoneType = Build.MODEL;
                if (!TextUtils.isEmpty(phoneType)) {
                    params.put("phone_type", phoneType);

                } else {
                    params.put("phone_type", MyBase64.toBase("未知型号"));

                }
                // auth_id is left out entirely, rather than sent blank, when authId is null or
                // empty.
                if (!TextUtils.isEmpty(authId)) {
                    params.put("auth_id", authId);
                }

            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
            }
        };
        HttpRequestManager.launchPostHttpRequest(context, "accountRegisterCommon", UrlUtil
                .getUrl("https://%s/register/common"), httpRequestParams, callback);

    }

    /**
     * Middle-tier registration sends the submit token and product code along with phone and
     * password, but no device model, unlike the common and high tiers.
     */
    public static void accountRegisterMiddle(final Context context, final String phoneNum,
            final String pwd, final String submint, final String goodsCode,
            HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {

                params.put("submit_token", submint);
                params.put("password", pwd);
                params.put("m_phone", phoneNum);
                params.put("pro_code", goodsCode);

            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
            }
        };
        HttpRequestManager.launchPostHttpRequest(context, "accountRegisterMiddle", UrlUtil
                .getUrl("https://%s/register/middle"), httpRequestParams, callback);

    }

    /**
     * High-tier registration always sends the base fields plus the device model, and rank selects
     * the extra fields. With rank 2 only recom_phone is added; with rank 3 only name and id_card
     * are added. With any other rank neither set is added, so userName, cardNum and referPhone
     * have no effect unless their rank matches.
     */
    public static void accountRegisterHigh(final Context context, final String phoneNum,
            final String pwd, final String submint, final String goodsCode, final int rank,
            final String userName, final String cardNum, final String referPhone,
            HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {

                params.put("submit_token", submint);
                params.put("password", pwd);
                params.put("m_phone", phoneNum);
                params.put("pro_code", goodsCode);
                String phoneType = Build.MODEL;
                if (!TextUtils.isEmpty(phoneType)) {
                    params.put("phone_type", phoneType);

                } else {
                    params.put("phone_type", MyBase64.toBase("未知型号"));

                }
                if (rank == 2) {
                    params.put("recom_phone", referPhone);
                }
                if (rank == 3) {
                    params.put("name", userName);
                    params.put("id_card", cardNum);
                }

            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
            }
        };
        HttpRequestManager.launchPostHttpRequest(context, "accountRegister", UrlUtil
                .getUrl("https://%s/register/high"), httpRequestParams, callback);

    }

    /**
     * Looks up the rank for a product code by GET. goodsCode is used twice: as a path segment
     * (code "X" gives getUrl's result followed by "X/rank") and as the pro_code parameter.
     */
    public static void authVipRank(final Context context,
            final String goodsCode, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {

                params.put("pro_code", goodsCode);

            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
            }
        };
        HttpRequestManager
                .launchGetHttpRequest(context, "authVipRank", UrlUtil
                        .getUrl("https://%s/pro/") + goodsCode + "/rank",
                        httpRequestParams,
                        callback);

    }

    /**
     * Registers a staff account with its location, city and principal phone. pwd is sent under
     * both keys "password" and "pwd", and phone_type uses the same model-or-fallback choice as the
     * other registration methods.
     */
    public static void staffAccountRegister(final Context context, final String account,
            final String staffName, final String city, final String latitude,
            final String longitude, final String pwd, final String phone, final String submint,
            HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {

                params.put("accout", account);
                params.put("name", staffName);
                params.put("latitude", latitude);
                params.put("longitude", longitude);
                params.put("password", pwd);
                params.put("pwd", pwd);
                params.put("city", city);
                params.put("principal_phone", phone);
                params.put("submit_token", submint);
                String phoneType = Build.MODEL;
                if (!TextUtils.isEmpty(phoneType)) {
                    params.put("phone_type", phoneType);

                } else {
                    params.put("phone_type", MyBase64.toBase("未知型号"));

                }
            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
            }
        };
        HttpRequestManager.launchPostHttpRequest(context, "staffAccountRegister",
                UrlUtil.getUrl("https://%s/register/salesclerk"), httpRequestParams, callback);

    }

    /**
     * The session token from MyApplication.getApptoken is attached as the accesstoken header, and
     * phoneNum is appended directly to the path with no parameters in the map.
     */
    public static void loadGetRegisterResult(final Context context, final String phoneNum,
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
        HttpRequestManager.launchGetHttpRequest(context,
                "loadGetRegisterResult", UrlUtil.getUrl(
                        "https://%s/register/high/enhance/") + phoneNum, httpRequestParams, callback);

    }

    /**
     * Resets the password with a PUT rather than a POST, carrying phone, new password and submit
     * token, with no token header.
     */
    public static void loadResetPwdCommit(final Context context, final String phoneNum,
            final String pwd, final String submit, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                params.put("m_phone", phoneNum);
                params.put("password", pwd);
                params.put("submit_token", submit);

            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
            }
        };
        HttpRequestManager.launchPutHttpRequest(context, "loadResetPwdCommit", UrlUtil
                .getUrl("https://%s/user/resetpwd"), httpRequestParams, callback);

    }

}
