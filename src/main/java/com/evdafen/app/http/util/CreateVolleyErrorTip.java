/*
 * Turns a Volley error class into a user-facing message: server errors, timeouts, network errors
 * and authentication failures each get a fixed tip.
 */
package com.evdafen.app.http.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class CreateVolleyErrorTip {
    public static String createErrorTipByType(VolleyError error) {
        // ParseError and any unlisted type, null included, return this empty string.
        String errorTip = "";
        if (error instanceof ServerError)
            errorTip = "服务器正忙，请稍后再试";
        else if (error instanceof ParseError) {
        } else if (error instanceof TimeoutError) {
            errorTip = "网络好像不太给力，请稍后再试";
        } else if (error instanceof NetworkError) {
            errorTip = "网络好像不太给力，请检查网络连接";
        } else if (error instanceof AuthFailureError) {
            errorTip = "用户认证错误，请稍后再试";
        }
        return errorTip;
    }
}
