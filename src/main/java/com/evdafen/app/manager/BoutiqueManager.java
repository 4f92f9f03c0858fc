/*
 * Issues the shop's catalogue, cart, order and exchange requests. Each method wraps its arguments
 * in an anonymous BaseHttpParams and hands it to one HttpRequestManager launcher, chosen by HTTP
 * verb and by whether the reply is a JSON object or array. The public catalogue reads (banner,
 * class details, paged goods) send no headers. Every cart, order, exchange and goods-spec call
 * adds the accesstoken header from MyApplication.getApptoken. Paged lists share PAGE_SIZE, and
 * every URL here already holds its full host and version path before passing through
 * UrlUtil.getUrl.
 */
package com.evdafen.app.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evdafen.app.MyApplication;
import com.evdafen.app.http.BaseHttpParams;
import com.evdafen.app.http.util.HttpRequestManager;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.util.MyBase64;
import com.evdafen.app.util.UrlUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoutiqueManager {

    /**
     * Sent as limit on every paged request in this class. With page 3, the query appended to the
     * path becomes "?offset=3&limit=60".
     */
    public static final int PAGE_SIZE = 60;

    /**
     * Value for the first page. Because page is written into offset unchanged, no multiplication
     * by PAGE_SIZE happens anywhere in this class.
     */
    public static final int FIRST_PAGE = 1;

    /**
     * Returns the cart as a JSONObject, unlike the other paged lists here, which use the array
     * launcher. Paging lives in the query string, while the parameter map stays empty.
     */
    public static void loadShopCartList(final Context context, final int page,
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
        HttpRequestManager.launchGetHttpRequest(context, "loadShopCartList", UrlUtil
                .getUrl("https://api.shop.example:8083/evdafen_api/v2.0/boutique/shopp_list") + "?offset=" + page
                + "&limit=" + PAGE_SIZE, httpRequestParams, callback);

    }

    /**
     * Fetches the banners for a class id appended to the path, with no session token and no
     * parameters.
     */
    public static void loadBoutiqueBanner(final Context context, final int classId,
            HttpRequestProxy.IHttpResponseCallback<JSONArray> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
            }
        };
        HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadBoutiqueBanner",
                UrlUtil.getUrl("https://api.shop.example:8083/evdafen_api/v2.0/public/boutique_banner/") + classId,
                httpRequestParams,
                callback);

    }

    /**
     * Appends type to the class path, so type 4 gives getUrl's result for the boutique_class
     * template followed by "4". The reply is a single JSONObject.
     */
    public static void loadBoutiqueGoodsDetails(final Context context, final int type,
            HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
            }
        };
        HttpRequestManager.launchGetHttpRequest(context, "loadBoutiqueGoodsDetails", UrlUtil
                .getUrl("https://api.shop.example:8083/evdafen_api/v2.0/public/boutique_class/") + type,
                httpRequestParams, callback);

    }

    /**
     * Fetches the public paged goods list, with offset and limit appended after the trailing slash
     * of the list path and no token header.
     */
    public static void loadBoutiqueGoodsByPage(final Context context, final int page,
            HttpRequestProxy.IHttpResponseCallback<JSONArray> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
            }
        };
        HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadBoutiqueGoodsByPage",
                UrlUtil.getUrl("https://api.shop.example:8083/evdafen_api/v2.0/boutique/list/") + "?offset=" + page
                        + "&limit=" + PAGE_SIZE, httpRequestParams, callback);

    }

    /**
     * Fetches the signed-in user's exchange (barter) orders, paged with the same offset and limit
     * as the cart but returned as a JSONArray.
     */
    public static void loadAfterSaleList(final Context context, final int page,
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
        HttpRequestManager.launchGetHttpRequestForJsonArray(context,
                "loadAfterSaleList", UrlUtil
                        .getUrl("https://api.shop.example:8083/evdafen_api/v2.0/mall/order/barter_list") + "?offset="
                        + page + "&limit=" + PAGE_SIZE, httpRequestParams, callback);

    }

    /**
     * Looks up one exchange with order id and goods id as two path segments, in that order, each
     * concatenated directly.
     */
    public static void loadChangeGoodsDetails(final Context context, final String orderId,
            final String goodsId, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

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
                "loadChangeGoodsDetails", UrlUtil.getUrl(
                        "https://api.shop.example:8083/evdafen_api/v2.0/mall/barter/") + orderId + "/" + goodsId,
                httpRequestParams, callback);

    }

    /**
     * Files an exchange request. state is passed through MyBase64.toBase before being sent as
     * barter_remark, while cause goes out unchanged as barter_reason.
     */
    public static void postChangeGoodsCause(final Context context, final String cause,
            final String orderId, final String state, final String goodsId, final String imgPath,
            HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                params.put("order_id", orderId);
                params.put("barter_remark", MyBase64.toBase(state));
                params.put("barter_reason", cause);
                params.put("order_g_n", goodsId);
                // img_path is included only when imgPath is neither null nor empty, so a request
                // without a picture carries no such key.
                if (!TextUtils.isEmpty(imgPath)) {
                    params.put("img_path", imgPath);
                }
            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
                headers.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchPostHttpRequest(context,
                "postChangeGoodsCause", UrlUtil.getUrl(
                        "https://api.shop.example:8083/evdafen_api/v2.0/mall/barter"), httpRequestParams, callback);

    }

    /**
     * Cancels an exchange with a DELETE on the barter path followed by "/orderId/goodsId", leaving
     * the body map empty.
     */
    public static void cancelChangeGoodsApply(final Context context, final String orderId,
            final String goodsId, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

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
                "cancelChangeGoodsApply", UrlUtil.getUrl(
                        "https://api.shop.example:8083/evdafen_api/v2.0/mall/barter")
                        + "/" + orderId + "/" + goodsId, httpRequestParams, callback);

    }

    /**
     * Submits return shipping for an exchange: the courier name and tracking number, keyed by
     * order id and goods id, posted to a path separate from the one postChangeGoodsCause uses.
     */
    public static void commitChangeGoodsApply(final Context context, final String orderId,
            final String goodsId, final String trackingName, final String trackingNumber,
            HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                params.put("order_id", orderId);
                params.put("order_g_n", goodsId);
                params.put("tracking_name", trackingName);
                params.put("tracking_number", trackingNumber);
            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
                headers.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        HttpRequestManager.launchPostHttpRequest(context,
                "commitChangeGoodsApply", UrlUtil.getUrl(
                        "https://api.shop.example:8083/evdafen_api/v2.0/mall/barter_trank"), httpRequestParams,
                callback);

    }

    /**
     * Fetches one goods and spec pair, with goodsId and then normId as path segments below the
     * boutique path.
     */
    public static void loadGoodsNormDetails(final Context context, final String goodsId,
            final String normId, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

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
                "loadGoodsNormDetails", UrlUtil.getUrl(
                        "https://api.shop.example:8083/evdafen_api/v2.0/boutique/") + goodsId + "/" + normId,
                httpRequestParams, callback);
    }

    /**
     * Lists every spec for one goods id through the array launcher, with goodsId appended to the
     * norm path.
     */
    public static void loadGoodsStandardList(final Context context, final String goodsId,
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
        HttpRequestManager.launchGetHttpRequestForJsonArray(context,
                "loadGoodsStandardList",
                UrlUtil.getUrl("https://api.shop.example:8083/evdafen_api/v2.0/boutique/norm/") + goodsId,
                httpRequestParams, callback);
    }

    /**
     * Adds goods with a chosen spec and quantity to the cart by POST.
     */
    public static void addToShopCart(final Context context, final String goods, final String norm,
            final Integer buynum, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {

                params.put("goods", goods);
                params.put("norm", norm);
                // buynum is converted with toString, so a null buynum throws NullPointerException
                // while the map is being filled. The quantity is therefore sent as a string, not a
                // number.
                params.put("buy_num", buynum.toString());
            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
                headers.put("accesstoken", MyApplication.getApptoken(context));

            }
        };
        HttpRequestManager.launchPostHttpRequest(context, "addToShopCart", UrlUtil
                .getUrl("https://api.shop.example:8083/evdafen_api/v2.0/boutique/add_shopp"), httpRequestParams,
                callback);
    }

    /**
     * shopIds goes out as one string under shopp_ids, so any joining of several cart ids must be
     * done by the caller before this call.
     */
    public static void deleteToShopCart(final Context context, final String shopIds,
            HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                params.put("shopp_ids", shopIds);
            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
                headers.put("accesstoken", MyApplication.getApptoken(context));

            }
        };
        HttpRequestManager.launchPostHttpRequest(context, "deleteToShopCart", UrlUtil
                .getUrl("https://api.shop.example:8083/evdafen_api/v2.0/boutique/del_shopp"), httpRequestParams,
                callback);
    }

    /**
     * Changes one cart line by its id. type is passed through as given and is not checked here.
     */
    public static void refreshToShopCart(final Context context, final String shopId,
            final String type, HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                params.put("shopp_id", shopId);
                params.put("type", type);
            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
                headers.put("accesstoken", MyApplication.getApptoken(context));

            }
        };
        HttpRequestManager.launchPostHttpRequest(context, "refreshToShopCart", UrlUtil
                .getUrl("https://api.shop.example:8083/evdafen_api/v2.0/boutique/refresh_num"), httpRequestParams,
                callback);
    }

    /**
     * Places a mall order either from existing cart lines or as a direct purchase of one
     * goods/spec. Which one is decided by buyType below.
     */
    public static void addBoutiqueOrder(final Context context, final int buyType,
            final String shopId, final String address, final String leave, final String goodsId,
            final String norm, final int buyNum,
            HttpRequestProxy.IHttpResponseCallback<JSONObject> callback) {

        BaseHttpParams httpRequestParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                // buyType 1 sends only shopp_ids. buyType 2 sends goods, norm and buy_num, with
                // buy_num as an int, unlike the string in addToShopCart. Any other value sends
                // none of these, yet buy_type and address are still added.
                if (buyType == 1) {
                    params.put("shopp_ids", shopId);

                } else if (buyType == 2) {
                    params.put("goods", goodsId);
                    params.put("norm", norm);
                    params.put("buy_num", buyNum);
                }

                params.put("buy_type", buyType);
                params.put("address", address);
                // leave_msg is omitted when leave is null or empty, so a blank note never reaches
                // the request.
                if (!TextUtils.isEmpty(leave)) {
                    params.put("leave_msg", leave);
                }
            }

            @Override
            public void addHeaderParams(final Map<String, String> headers) {
                headers.put("accesstoken", MyApplication.getApptoken(context));

            }
        };
        HttpRequestManager.launchPostHttpRequest(context, "addBoutiqueOrder", UrlUtil
                .getUrl("https://api.shop.example:8083/evdafen_api/v2.0/mall/order_boutique"), httpRequestParams,
                callback);
    }

}
