/*
 * Builds, configures and queues Volley JSON requests, and turns the server's response envelope
 * into one of three callback outcomes. Each launch method picks an HTTP method and delegates to
 * launchHttpRequest or launchHttpRequestForArray. These create the shared queue on first use,
 * build a ForJsonRequest through one of four factory methods, then set the tag, the no-cache flag
 * and a single-attempt retry policy. The factories expect a top-level object carrying status, data
 * and error_msg: SUCCESS calls httpResponseSuccess, FAIL calls httpResponseFail with the server's
 * message, and anything else or a transport failure calls httpResponseError with a tip from
 * CreateVolleyErrorTip.
 */
package com.evdafen.app.http.util;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.evdafen.app.http.ForJsonRequest;
import com.evdafen.app.http.okvolley.OkVolley;
import com.evdafen.app.util.XnJsonUtil;
import com.evdafen.app.util.XnLog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequestProxy {
    protected static final String TAG = HttpRequestProxy.class.getSimpleName();
    /**
     * Ten seconds in milliseconds (10 * 1000 = 10000), used as the timeout of the single attempt
     * each request gets.
     */
    protected static final int DEFAULT_TIMEOUT = 10 * 1000;

    /**
     * 根据请求tag，取消某一请求
     *
     * @param tag
     */
    public static void cancelHttpRequestByTag(String tag) {
        // The tag is matched against the one set in launchHttpRequest; with no queue there is
        // nothing to cancel.
        if (HttpRequestManager.sRequestQueue != null)
            HttpRequestManager.sRequestQueue.cancelAll(tag);
    }

    /**
     * 关闭全部http请求
     */
    public static void stopAllHttpRequests() {
        if (HttpRequestManager.sRequestQueue != null) {
            // Stops the queue's dispatching and drops it, so the next launch creates a new one
            // through OkVolley; requests left in the old queue are not carried over.
            HttpRequestManager.sRequestQueue.stop();
            HttpRequestManager.sRequestQueue = null;
        }
    }

    /**
     * 发送post请求，返回json对象
     *
     * @param ctx
     * @param tag
     * @param url
     * @param headers
     * @param params
     * @param callback
     */
    public static <T> void launchPostHttpRequest(
            Context ctx,
            String tag,
            String url,
            Map<String, String> headers,
            Map<String, Object> params,
            IHttpResponseCallback<JSONObject> callback) {
        // The params are serialized into the JSON body, and the response must be an object in the
        // status envelope.
        launchHttpRequest(ctx, Request.Method.POST, DEFAULT_TIMEOUT, tag, url, headers, params, callback);
    }

    /**
     * 发送post请求，返回json数组
     *
     * @param ctx
     * @param tag
     * @param url
     * @param headers
     * @param params
     * @param callback
     */
    public static <T> void launchPostHttpRequestForArray(
            Context ctx,
            String tag,
            String url,
            Map<String, String> headers,
            Map<String, Object> params,
            IHttpResponseCallback<JSONArray> callback) {
        // Sends the same POST body as above, but the callback receives the data array instead of
        // an object.
        launchHttpRequestForArray(ctx, Request.Method.POST, DEFAULT_TIMEOUT, tag, url, headers, params, callback);
    }

    /**
     * 发送GET请求,返回json对象
     */
    public static <T> void launchGetHttpRequest(
            Context ctx,
            String tag, String url,
            Map<String, String> header,
            IHttpResponseCallback<JSONObject> callback) {
        // GET passes null params, so no body is built and any query must already be in the url.
        launchHttpRequest(ctx, Request.Method.GET, DEFAULT_TIMEOUT, tag, url, header, null, callback);
    }

    /**
     * 发送GET请求，返回json数组
     */
    public static <T> void launchGetHttpRequestForArray(
            Context ctx,
            String tag,
            String url,
            Map<String, String> header,
            IHttpResponseCallback<JSONArray> callback) {
        launchHttpRequestForArray(ctx, Request.Method.GET, DEFAULT_TIMEOUT, tag, url, header, null, callback);
    }

    /**
     * 发送DELETE请求
     *
     * @param ctx
     * @param tag
     * @param url
     * @param callback
     */
    public static <T> void launchDeleteHttpRequest(
            Context ctx,
            String tag,
            String url,
            Map<String, String> headers,
            IHttpResponseCallback<JSONObject> callback) {
        // DELETE goes through the object path and carries no body.
        launchHttpRequest(ctx, Request.Method.DELETE, DEFAULT_TIMEOUT, tag, url, headers, null, callback);

    }

    /**
     * 发送put 请求
     *
     * @param ctx
     * @param tag
     * @param url
     * @param headers
     * @param params
     * @param callback
     */
    public static <T> void launchPutHttpRequest(
            Context ctx,
            String tag,
            String url,
            Map<String, String> headers,
            Map<String, Object> params,
            IHttpResponseCallback<JSONObject> callback) {
        // PUT shares the POST factory, so it also carries the params as a JSON body.
        launchHttpRequest(ctx, Request.Method.PUT, DEFAULT_TIMEOUT, tag, url, headers, params, callback);
    }

    /**
     * 发送http请求
     */
    @SuppressWarnings("rawtypes")
    private static <T> void launchHttpRequest(Context ctx, int method, int timeOut, String tag, final String url, Map<String, String> headers, Map<String, Object> params, final IHttpResponseCallback<JSONObject> callback) {
        // Created on first use from the application context, so the queue does not keep a
        // reference to the calling screen.
        if (HttpRequestManager.sRequestQueue == null) {
            HttpRequestManager.sRequestQueue = OkVolley.newRequestQueue(ctx.getApplicationContext());
        }

        // 构建请求对象
        ForJsonRequest httpRequest = null;
        // POST and PUT get a JSON body built from params; DELETE and every other method, GET
        // included, are sent without a body and ignore params.
        if (method == Request.Method.POST) {
            httpRequest = createPostHttpRequest(method, url, headers, params, callback);
        } else if (method == Request.Method.PUT) {
            httpRequest = createPostHttpRequest(method, url, headers, params, callback);
        } else if (method == Request.Method.DELETE) {
            httpRequest = createGetHttpRequest(method, url, headers, callback);
        } else {
            httpRequest = createGetHttpRequest(method, url, headers, callback);
        }
        // This tag is what cancelHttpRequestByTag matches.
        httpRequest.setTag(tag);
        httpRequest.setShouldCache(false);// 设置当前请求不缓存
        // Each attempt waits timeOut ms and 0 retries are allowed, so a request slower than 10000
        // ms fails once with a TimeoutError; the backoff multiplier only matters for retries, so
        // it has no effect here.
        httpRequest.setRetryPolicy(new DefaultRetryPolicy(timeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The method is logged as Volley's integer constant, for example POST is 1 and GET is 0.
        XnLog.e("method and url>>>>>>>>>>>>>>>>>>>>>", "method is" + method + ">>>> tag is" + tag + "url is" + url);
        // Adding the request to the queue starts dispatch; the listeners fire later, not inside
        // this call.
        HttpRequestManager.sRequestQueue.add(httpRequest);
    }

    /**
     * 发送JSONArray请求
     *
     * @param ctx
     * @param method
     * @param tag
     * @param url
     * @param headers
     * @param params
     * @param callback
     */
    @SuppressWarnings("rawtypes")
    private static <T> void launchHttpRequestForArray(Context ctx, int method, int timeOut, String tag, final String url, Map<String, String> headers, Map<String, Object> params, final IHttpResponseCallback<JSONArray> callback) {
        // Same on-demand queue creation as in launchHttpRequest.
        if (HttpRequestManager.sRequestQueue == null) {
            HttpRequestManager.sRequestQueue = OkVolley.newRequestQueue(ctx.getApplicationContext());
        }
        // 构建请求对象
        ForJsonRequest httpRequest = null;
        // GET builds a bodiless request; methods other than GET and DELETE use the array factory,
        // which builds a body from params.
        if (method == Request.Method.GET) {
            httpRequest = createGetHttpRequestForArray(method, url, headers, callback);
        } else if (method == Request.Method.DELETE) {
            httpRequest = null;
        } else {
            if (method == Request.Method.PUT) {
                httpRequest = createPostHttpRequestForArray(method, url, headers, params, callback);
            } else {
                httpRequest = createPostHttpRequestForArray(method, url, headers, params, callback);
            }
        }
        // Same tag, no-cache and single-attempt settings as in launchHttpRequest.
        httpRequest.setTag(tag);
        httpRequest.setShouldCache(false);// 设置当前请求不缓存
        httpRequest.setRetryPolicy(new DefaultRetryPolicy(timeOut, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        XnLog.e("method and url>>>>>>>>>>>>>>>>>>>>>", "method is" + method + ">>>> tag is" + tag + "url is" + url);
        HttpRequestManager.sRequestQueue.add(httpRequest);
    }

    /**
     * 创建post请求的httpRequest,json请求要用表单形式ForJsonRequest中的getBodyContentType 方法要注释去掉
     *
     * @param method
     * @param url
     * @param headers
     * @param params
     * @param callback
     * @return
     */
    private static <T> ForJsonRequest createPostHttpRequest(final int method, final String url, Map<String, String> headers, Map<String, Object> params, final IHttpResponseCallback<JSONObject> callback) {
        // Rejects a callback that is itself a Context, such as a screen implementing the
        // interface, because the listeners below keep a reference to the callback until the
        // request finishes.
        if (callback instanceof Context) {
            throw new IllegalArgumentException("callback is context, will be leak memory");
        }
        // Each map entry becomes a JSON member; for example {page=1, size=20} gives a body like
        // {"page":1,"size":20}, with keys in the map's iteration order.
        JSONObject jsonBody = new JSONObject(params);
        // ForJsonRequest keeps this same string so it can log the request.
        String strBody = jsonBody.toString();
        ForJsonRequest jsonHttpRequest = new ForJsonRequest(method, url, strBody, headers, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                // A null callback is allowed: the request still runs and its outcome is discarded.
                if (callback != null) {
                    // A null result is handled like a server error, so the caller gets the
                    // server-busy tip.
                    if (result == null) {
                        callback.httpResponseError(CreateVolleyErrorTip.createErrorTipByType(new ServerError()));
                    } else {
                        String success = XnJsonUtil.getStringOrNull(result, "status");
                        // Only the exact, case-sensitive strings SUCCESS and FAIL count as a known
                        // envelope; a lowercase value or a missing status goes to the else branch.
                        if (success != null && (success.equals("SUCCESS") || success.equals("FAIL"))) {
                            if (success.equals("SUCCESS")) {
                                // When getJSONObjectOrNull gives null for data, the whole response
                                // is passed on instead, so callers can receive either the inner
                                // data object or the full envelope.
                                JSONObject data = XnJsonUtil.getJSONObjectOrNull(result, "data");
                                if (data == null) {
                                    callback.httpResponseSuccess(result);
                                } else {
                                    callback.httpResponseSuccess(data);
                                }
                            } else {
                                XnJsonUtil.getStringOrNull(result, "error_code");
                                // The server's error_msg text goes to httpResponseFail unchanged,
                                // with no CreateVolleyErrorTip lookup.
                                String errorMsg = XnJsonUtil.getStringOrNull(result, "error_msg");
                                callback.httpResponseFail(errorMsg);
                            }

                        } else {
                            // 该接口返回的样式未约定，无法给出有效指示
                            callback.httpResponseError(CreateVolleyErrorTip.createErrorTipByType(new ServerError()));
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures and parse failures, including the ParseError raised by
                // ForJsonRequest, arrive here; a ParseError maps to an empty tip.
                if (callback != null) callback.httpResponseError(CreateVolleyErrorTip.createErrorTipByType(error));
            }
        });
        return jsonHttpRequest;
    }

    /**
     * post请求创建json数组请求
     */
    private static <T> ForJsonRequest createPostHttpRequestForArray(int method, String url, Map<String, String> headers, Map<String, Object> params, final IHttpResponseCallback<JSONArray> callback) {
        if (callback instanceof Context) {
            throw new IllegalArgumentException("callback is context, will be leak memory");
        }
        // The array variant still posts an object body built from params.
        JSONObject jsonBody = new JSONObject(params);
        String strBody = jsonBody.toString();
        ForJsonRequest jsonHttpRequest = new ForJsonRequest(method, url, strBody, headers,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (callback != null) {
                            if (response == null) {
                                callback.httpResponseError(CreateVolleyErrorTip.createErrorTipByType(new ServerError()));
                            } else {
                                String success = XnJsonUtil.getStringOrNull(response, "status");
                                if (success != null && (success.equals("SUCCESS") || success.equals("FAIL"))) {
                                    if (success.equals("SUCCESS")) {
                                        // Unlike the object factories, there is no fallback to the
                                        // whole response: the callback gets whatever
                                        // getJSONArrayOrNull returns for data.
                                        JSONArray data = XnJsonUtil.getJSONArrayOrNull(response, "data");
                                        callback.httpResponseSuccess(data);
                                    } else {
                                        XnJsonUtil.getStringOrNull(response, "error_code");
                                        String errorMsg = XnJsonUtil.getStringOrNull(response, "error_msg");
                                        callback.httpResponseFail(errorMsg);
                                    }
                                } else {
                                    // 该接口返回的样式未约定，无法给出有效指示
                                    callback.httpResponseError(CreateVolleyErrorTip.createErrorTipByType(new ServerError()));
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) callback.httpResponseError(CreateVolleyErrorTip.createErrorTipByType(error));
            }
        });
        return jsonHttpRequest;
    }

    /**
     * 创建get请求
     *
     * @param method
     * @param url
     * @param headers
     * @param callback
     * @return
     */
    private static <T> ForJsonRequest createGetHttpRequest(int method, final String url, Map<String, String> headers, final IHttpResponseCallback<JSONObject> callback) {
        // Same Context check as in the POST factory.
        if (callback instanceof Context) {
            throw new IllegalArgumentException("callback is context, will be leak memory");
        }
        // Uses the bodiless constructor, so strRequest stays null and the request has no body.
        ForJsonRequest httpRequest = new ForJsonRequest(method, url, headers, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                if (callback != null) {
                    if (result == null) {
                        callback.httpResponseError(CreateVolleyErrorTip.createErrorTipByType(new ServerError()));
                    } else {
                        String success = XnJsonUtil.getStringOrNull(result, "status");
                        if (success != null && (success.equals("SUCCESS") || success.equals("FAIL"))) {
                            if (success.equals("SUCCESS")) {
                                JSONObject data = XnJsonUtil.getJSONObjectOrNull(result, "data");
                                // Same SUCCESS handling as the POST factory with the test written
                                // the other way round: the data object when present, otherwise the
                                // whole response.
                                if (data != null) {
                                    callback.httpResponseSuccess(data);
                                } else {
                                    callback.httpResponseSuccess(result);
                                }
                            } else {
                                XnJsonUtil.getStringOrNull(result, "error_code");
                                String errorMsg = XnJsonUtil.getStringOrNull(result, "error_msg");
                                callback.httpResponseFail(errorMsg);
                            }
                        } else {
                            // 该接口返回的样式未约定，无法给出有效指示
                            callback.httpResponseError(CreateVolleyErrorTip.createErrorTipByType(new ServerError()));
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) callback.httpResponseError(CreateVolleyErrorTip.createErrorTipByType(error));
            }
        });
        return httpRequest;
    }

    /**
     * 创建一个getJsonArray请求
     *
     * @param method
     * @param url
     * @param headers
     * @param callback
     * @return
     */
    private static <T> ForJsonRequest createGetHttpRequestForArray(int method, final String url, Map<String, String> headers, final IHttpResponseCallback<JSONArray> callback) {
        if (callback instanceof Context) {
            throw new IllegalArgumentException("callback is context, will be leak memory");
        }
        // The callback wants an array, but ForJsonRequest still parses the response as a JSON
        // object, so the server must wrap the array under data.
        ForJsonRequest httpRequest = new ForJsonRequest(method, url, headers, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    if (response == null) {
                        callback.httpResponseError(CreateVolleyErrorTip.createErrorTipByType(new ServerError()));
                    } else {
                        String success = XnJsonUtil.getStringOrNull(response, "status");
                        if (success != null && (success.equals("SUCCESS") || success.equals("FAIL"))) {
                            if (success.equals("SUCCESS")) {
                                JSONArray data = XnJsonUtil.getJSONArrayOrNull(response, "data");
                                callback.httpResponseSuccess(data);
                            } else {
                                XnJsonUtil.getStringOrNull(response, "error_code");
                                String errorMsg = XnJsonUtil.getStringOrNull(response, "error_msg");
                                callback.httpResponseFail(errorMsg);
                            }
                        } else {
                            // 该接口返回的样式未约定，无法给出有效指示
                            callback.httpResponseError(CreateVolleyErrorTip.createErrorTipByType(new ServerError()));
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) callback.httpResponseError(CreateVolleyErrorTip.createErrorTipByType(error));
            }
        });
        return httpRequest;
    }


    /**
     * 返回响应的回调
     *
     * @param <T>
     */
    public interface IHttpResponseCallback<T> {
        /**
         * 请求成功
         *
         * @param t
         */
        public void httpResponseSuccess(T t);

        /**
         * 请求失败
         *
         * @param errorTip
         */
        void httpResponseFail(String errorTip);

        /**
         * 请求异常
         *
         * @param errorTip
         */
        void httpResponseError(String errorTip);


    }
}
