/*
 * Claims a coupon for the signed-in user with a single POST that has no body fields. The user is
 * identified only by the accesstoken header. The outcome reaches the caller as a JSONObject
 * through its callback.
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

/**
 * 優惠劵
 */

public class CouponManager {

    /**
     * 領取優惠劵
     * @param context
     * @param callback
     */
    public static void loadGetCoupon(final Context context,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
        String url = UrlUtil.getUrl("https://%s/user/voucher");
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                // The token is read when this hook runs, so whatever MyApplication.getApptoken
                // returns at that moment is what gets sent.
                params.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchPostHttpRequest(context, "loadGetCoupon",url,baseHttpParams,callback);
    }
}
