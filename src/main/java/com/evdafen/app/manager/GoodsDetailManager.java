/*
 * Loads specification data for goods with two GET requests that send no token. The first gets the
 * list of specifications for one goods item as a JSON array. The second gets the detail of one
 * specification as a JSON object, with the norm value nested under the goods id in the path.
 */
package com.evdafen.app.manager;

import android.content.Context;

import com.evdafen.app.http.BaseHttpParams;
import com.evdafen.app.http.util.HttpRequestManager;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.util.UrlUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailManager {

    /**
     * 商品规格
     * @param context
     * @param goodsId
     * @param callback
     */
    public static void loadGoodsStandardList(final Context context, final String goodsId,HttpRequestProxy.IHttpResponseCallback<JSONArray> callback){
        // goodsId follows the norm/ segment directly, so goods 12 requests /mall/goods/norm/12.
        String url = UrlUtil.getUrl("https://%s/mall/goods/norm/")+goodsId;
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {

            }
        };
        HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadGoodsStandardList",url,baseHttpParams,callback);
    }

    /**
     * 商品规格详情
     * @param context
     * @param goodsId
     * @param callback
     */
    public static void loadGoodsStandardDetail(final Context context, final String goodsId, final String norm,HttpRequestProxy.IHttpResponseCallback<JSONObject> callback){
        // Both values become path segments, so goods 12 with norm red requests /mall/goods/12/red.
        String url = UrlUtil.getUrl("https://%s/mall/goods/")+goodsId+"/"+norm;
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {

            }
        };
        HttpRequestManager.launchGetHttpRequest(context, "loadGoodsStandardDetail",url,baseHttpParams,callback);
    }
}
