/*
 * Handles the account lifecycle against the user endpoints: manual login, automatic login, logout,
 * password change and binding by id. Manual login sends the client type, the running version name
 * and the device code from MyApplication. Auto login, logout and password change instead send the
 * accesstoken header, so they rely on a token already held by MyApplication. authQrCode sends no
 * body fields and no token, only the id in its path.
 */
package com.evdafen.app.manager;

import android.content.Context;

import com.evdafen.app.MyApplication;
import com.evdafen.app.http.BaseHttpParams;
import com.evdafen.app.http.util.HttpRequestManager;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.util.UrlUtil;
import com.evdafen.app.util.Utils;

import java.util.Map;

import org.json.JSONObject;

public class LoginManager {

    /**
     * 帐号-手机号码登录
     * @param context
     * @param account
     * @param pwd
     * @param callback
     */
    public static void accountManualLogin(final Context context, final String account, final String pwd, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
        String url = UrlUtil.getUrl("https://%s/user/login");
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {
                // The account value goes under the key signature and the device code from
                // MyApplication goes under token. These are sent alongside client_type android and
                // the version name from Utils.
                params.put("client_type","android");
                params.put("current_version", Utils.getVersionName(context));
                params.put("signature", account);
                params.put("token", MyApplication.getInstance().getDeviceCode());
            }
            @Override
            public void addHeaderParams(Map<String, String> params) {

            }
        };
        HttpRequestManager.launchPostHttpRequest(context, "accountLoginWithPhone",url,baseHttpParams,callback);
    }

    /**
     * 帐号-自动登录
     * @param context
     * @param callback
     */
    public static void accountAutoLogin(final Context context, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
        // Sends no body; the token from MyApplication.getApptoken in the header is the only
        // credential in the request.
        String url = UrlUtil.getUrl("https://%s/user/autologin");
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchPostHttpRequest(context, "accountAutoLogin",url,baseHttpParams,callback);
    }
    /**
     * 帐号-退出登录
     * @param context
     * @param callback
     */
    public static void accountExit(final Context context, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
        // Posts with the token header only; the JSONObject reply reaches callback.
        String url = UrlUtil.getUrl("https://%s/user/exit");
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchPostHttpRequest(context, "accountExit",url,baseHttpParams,callback);
    }

    /**
     * 帐号-个人版-修改密码
     * @param context
     * @param callback
     */
    public static void alertPwd(final Context context,final String old,final String newPwd,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
        String url = UrlUtil.getUrl("https://%s/user/editpwd");
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {

                // old and newPwd travel in the body under old_password and new_password exactly as
                // given.
                params.put("old_password",(old));
                params.put("new_password",(newPwd));
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));

            }
        };
        // This is the only call among these managers sent with PUT.
        HttpRequestManager.launchPutHttpRequest(context, "alertPwd",url,baseHttpParams,callback);
    }
    /**
     * 帐号-个人版-授权成功时调用
     * @param context
     * @param callback
     */
    public static void authQrCode(final Context context,String authId, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
        // authId is appended directly to /member/bound/, so id 42 requests /member/bound/42, with
        // no token or body attached.
        String url = UrlUtil.getUrl("https://%s/member/bound/")+authId;
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {

            }
        };
        HttpRequestManager.launchGetHttpRequest(context, "authQrCode",url,baseHttpParams,callback);
    }

}
