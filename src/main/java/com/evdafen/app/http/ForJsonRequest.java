/*
 * Volley request that sends an optional string body as JSON, uses the headers the caller supplies,
 * and parses every response body as a JSON object. HttpRequestProxy uses the bodiless constructor
 * for GET and DELETE, and the body constructor with a serialized map for POST and PUT. A response
 * that cannot be parsed reaches the error listener as a ParseError.
 */
package com.evdafen.app.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evdafen.app.util.XnLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求
 */
public class ForJsonRequest extends JsonObjectRequest {
    private Map<String, String> headers;
    /**
     * Kept only so parseNetworkResponse can log what was sent; it stays null when the bodiless
     * constructor is used.
     */
    private String strRequest;

    public ForJsonRequest(int method, String url, Map<String, String> headers, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.headers = headers;
    }

    public ForJsonRequest(int method, String url, String requestBody, Map<String, String> header, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        this.strRequest = requestBody;
        this.headers = header;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With a null map Volley's own default headers are used; a non-null map is returned as the
        // same object, so later changes to it are still sent.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> superResponse;
        try {
            // Decodes with the charset named in the response Content-Type header, or UTF-8 when
            // none is given.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            XnLog.e("Request>>>>>>>>>>>>>>>>>>>>>>>>>>----->", strRequest);
            XnLog.e("json>>>>>>>>>>>>>>>>>>>>>>>>>>----->", json + "");
            // A top-level JSON array, or any text that is not an object, throws JSONException
            // here, so array results must still arrive wrapped in an object.
            superResponse = Response.success(new JSONObject(json),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            superResponse = Response.error(new ParseError(e));
        } catch (JSONException je) {
            superResponse = Response.error(new ParseError(je));
        }
        return superResponse;
    }

    @Override
    public String getBodyContentType() {
        // 普通json请求要用表单形式就注释掉下面这行
        return "application/json; charset=" + getParamsEncoding();
    }
}
