/*
 * Issues the account upgrade and authorization requests: middle and high tier upgrades,
 * device-code checks, activity selection, physical card authorization, confirmation images, phone
 * replacement, payment status and the user's own profile. Every method follows one pattern: an
 * anonymous BaseHttpParams fills body fields in addOtherParams and an accesstoken header from
 * MyApplication in addHeaderParams. HttpRequestManager then sends it by GET, POST or PUT to a
 * UrlUtil.getUrl pattern. A device code travels either appended to the URL path for the GET checks
 * or as the auth_id body field for the POSTs. The class keeps no state; each call stands alone and
 * reports only through its callback.
 */
package com.evdafen.app.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evdafen.app.MyApplication;
import com.evdafen.app.http.BaseHttpParams;
import com.evdafen.app.http.util.HttpRequestManager;
import com.evdafen.app.http.util.HttpRequestProxy.IHttpResponseCallback;
import com.evdafen.app.util.MyBase64;
import com.evdafen.app.util.UrlUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 升级相关
 */
public class UpdateManager {

    /**
     * 中级授权方式
     * @param promotionCode 奖品码
     * @param context
     * @param callback
     */
    public static void loadUpdateMiddle(Context context, String promotionCode,
            IHttpResponseCallback<JSONObject> callback) {
        // pro_code carries the promotion code as given; the middle tier sends nothing else in the
        // body.
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                params.put("pro_code", promotionCode);
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        // POST with the object launcher; the result arrives through callback as a JSONObject.
        HttpRequestManager.launchPostHttpRequest(context, "loadUpdateMiddle",
                UrlUtil.getUrl("https://%s/up/middle"), baseParams, callback);
    }

    /**
     * 高级授权方式
     * @param promotionCode 奖品码
     * @param context
     * @param callback
     */
    public static void loadUpdateHigh(Context context, String promotionCode, String name, String idCard,
            IHttpResponseCallback<JSONObject> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                params.put("pro_code", promotionCode);
                params.put("id_card", idCard);
                // Only name goes through MyBase64.toBase; pro_code and id_card are put unchanged.
                params.put("name", MyBase64.toBase(name));

                // Build.MODEL is used raw when non-empty; TextUtils.isEmpty treats both null and
                // "" as empty.
                String phoneType = Build.MODEL;
                if (!TextUtils.isEmpty(phoneType)) {
                    params.put("phone_type", phoneType);
                } else {
                    // In the empty case a fixed fallback text is sent after passing through
                    // MyBase64.toBase, so the two branches produce differently processed values;
                    // the same block is repeated in loadChangePhoneQrCode and updateQrCode.
                    params.put("phone_type", MyBase64.toBase("未知型号"));
                }
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        HttpRequestManager.launchPostHttpRequest(context, "loadUpdateHigh",
                UrlUtil.getUrl("https://%s/up/high"), baseParams, callback);
    }

    /**
     * 高级授权验证
     * @param authCode 设备标识码
     * @param context
     * @param callback
     */
    public static void loadUpdateHighAuth(Context context, String authCode, IHttpResponseCallback<JSONObject> callback) {
        // No body fields: the device code travels in the URL path instead.
        BaseHttpParams baseParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        // authCode is concatenated after a slash without encoding, e.g. "A1" gives the getUrl
        // result plus "/A1"; a null authCode becomes the text "null" through string concatenation.
        HttpRequestManager.launchGetHttpRequest(context, "loadUpdateHighAuth",
                UrlUtil.getUrl("https://%s/up/high/auth") + "/" + authCode, baseParams, callback);
    }

    /**
     * 通用授权验证
     * @param authCode 设备标识码
     * @param context
     * @param callback
     */
    public static void loadUpdateAuth(Context context, String authCode, IHttpResponseCallback<JSONObject> callback) {
        // This params object adds only the header; authCode is used solely in the URL built below,
        // so the subclass never touches it.
        BaseHttpParams baseParams = new BaseHttpParams(context) {
            
            @Override
            public void addOtherParams(Map<String, Object> params) {
            }
            
            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }
        };
        // Same shape as loadUpdateHighAuth but under the member/up/auth path, with the code again
        // appended raw after "/".
        HttpRequestManager.launchGetHttpRequest(context, "loadUpdateAuth",
                UrlUtil.getUrl("https://%s/member/up/auth") + "/" + authCode, baseParams, callback);
    }

    /**
     * 通用升级选择活动
     * @param authCode 设备标识码
     * @param priceId 活动id
     * @param context
     * @param callback
     */
    public static void updateSelectPrice(Context context, String authCode, String priceId,
            IHttpResponseCallback<JSONObject> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                // The device code is sent in the body under auth_id here, not in the path as in
                // the GET checks.
                params.put("auth_id", authCode);
                params.put("price_id", priceId);
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        HttpRequestManager.launchPostHttpRequest(context, "updateSelectPrice",
                UrlUtil.getUrl("https://%s/member/up/selectprice"), baseParams, callback);
    }

    /**
     * 通用升级授权
     * @param authCode 设备标识码
     * @param code 实体卡号码
     * @param context
     * @param callback
     */
    public static void authCard(Context context, String authCode, String code, IHttpResponseCallback<JSONObject> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                // code is the physical card number from the caller, paired with the device code
                // sent as auth_id.
                params.put("auth_id", authCode);
                params.put("code", code);
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        HttpRequestManager.launchPostHttpRequest(context, "authCard",
                UrlUtil.getUrl("https://%s/member/up/entitycardauth"), baseParams, callback);
    }
    
    /**
     * 商户升级活动列表
     * @param context
     * @param callback
     */
    public static void getPrice(Context context, IHttpResponseCallback<JSONArray> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        // The JSON-array GET launcher hands a JSONArray to the callback; its label merchantPrices
        // differs from the method name.
        HttpRequestManager.launchGetHttpRequestForJsonArray(context, "merchantPrices",
                UrlUtil.getUrl("https://%s/merchant/prices"), baseParams, callback);
    }

    /**
     * 高级升级认证(确认)
     * @param authCode
     * @param image1
     * @param image2
     */
    public static void loadConfirmUpdateHighAuth(Context context, String authCode, String image1, String image2,
            IHttpResponseCallback<JSONObject> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                params.put("auth_id", authCode);
                // image1 and image2 are put as the Strings passed in; nothing here reads or
                // uploads files.
                params.put("auth_img_01", image1);
                params.put("auth_img_02", image2);
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        // Posts to the same up/high/auth base that loadUpdateHighAuth reads with GET, but without
        // a path suffix, since auth_id travels in the body.
        HttpRequestManager.launchPostHttpRequest(context, "loadConfirmUpdateHighAuth",
                UrlUtil.getUrl("https://%s/up/high/auth"), baseParams, callback);
    }

    /**
     * 升级tradeNo
     * @param context
     * @param callback
     */
    public static void loadUpdateResult(Context context, IHttpResponseCallback<JSONObject> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            // Left empty: the request carries only the accesstoken header.
            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        // Reuses the label loadGetRegisterResult, which loadAlterInfo also passes, so the label
        // alone does not tell these two requests apart.
        HttpRequestManager.launchGetHttpRequest(context, "loadGetRegisterResult",
                UrlUtil.getUrl("https://%s/up/high/enhance"), baseParams, callback);
    }

    /**
     * 获取支付结果
     * @param context
     * @param callback
     * @param orderId
     */
    public static void loadPayStatus(Context context, String orderId, IHttpResponseCallback<JSONObject> callback) {
        // orderId is not put in the body; it appears only in the URL path.
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        // The pattern already ends in "/", so orderId is appended directly; e.g. order "9001"
        // yields the getUrl result followed by 9001.
        HttpRequestManager.launchGetHttpRequest(context, "loadPayStatus",
                UrlUtil.getUrl("https://%s/pay/status/") + orderId, baseParams, callback);
    }

    /**
     * 请求更换手机二维码
     * @param context
     * @param callback
     */
    public static void loadChangePhoneQrCode(Context context, IHttpResponseCallback<JSONObject> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {

                // Same model fallback as loadUpdateHigh; phone_type is the only body field here.
                String phoneType = Build.MODEL;
                if (!TextUtils.isEmpty(phoneType)) {
                    params.put("phone_type", phoneType);
                } else {
                    params.put("phone_type", MyBase64.toBase("未知型号"));
                }
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        HttpRequestManager.launchPostHttpRequest(context, "loadChangePhoneQrCode",
                UrlUtil.getUrl("https://%s/high/replacement"), baseParams, callback);
    }

    /**
     * 请求实名认证二维码授权更换手机
     * @param context
     * @param callback
     */
    public static void updateQrCode(Context context, IHttpResponseCallback<JSONObject> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, Object> params) {
                // Same phone_type logic as loadChangePhoneQrCode, but posted to member/up instead
                // of high/replacement.
                String phoneType = Build.MODEL;
                if (!TextUtils.isEmpty(phoneType)) {
                    params.put("phone_type", phoneType);
                } else {
                    params.put("phone_type", MyBase64.toBase("未知型号"));
                }
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        HttpRequestManager.launchPostHttpRequest(context, "updateQrCode",
                UrlUtil.getUrl("https://%s/member/up"), baseParams, callback);
    }

    /**
     * 获取更换手机结果
     * @param context
     * @param callback
     */
    public static void loadChangePhoneResult(Context context, IHttpResponseCallback<JSONObject> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        // GET with no body fields; the outcome is fetched under the high/replacement/result path.
        HttpRequestManager.launchGetHttpRequest(context, "loadChangePhoneResult",
                UrlUtil.getUrl("https://%s/high/replacement/result"), baseParams, callback);
    }

    /**
     * 验证更换手机的唯一激活标识码
     * @param context
     * @param callback
     * @param authCode
     */
    public static void loadChangePhoneAuth(Context context, String authCode, IHttpResponseCallback<JSONObject> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        // Passes the label loadUpdateHighAuth, shared with the high-tier auth check, while the URL
        // is the replacement path with authCode appended directly after its trailing slash.
        HttpRequestManager.launchGetHttpRequest(context, "loadUpdateHighAuth",
                UrlUtil.getUrl("https://%s/high/replacement/auth/") + authCode, baseParams, callback);
    }

    /**
     * 处理实名认证二维码授权(结束)
     * @param authCode 设备标识码
     * @param context
     * @param callback
     */
    public static void authFinish(Context context, String authCode, IHttpResponseCallback<JSONObject> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                // Sends only auth_id; authHighFinish posts to the same member/up/finish URL with
                // identity and image fields added.
                params.put("auth_id", authCode);
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        // This label is the same one authHighFinish passes.
        HttpRequestManager.launchPostHttpRequest(context, "authHighFinish",
                UrlUtil.getUrl("https://%s/member/up/finish"), baseParams, callback);
    }

    /**
     * 高级授权结束
     * @param authCode
     * @param IDCard
     * @param name
     * @param imgOne
     * @param imgtwo
     * @param callback
     */
    public static void authHighFinish(Context context, String authCode, String IDCard,
            String name, String imgOne, String imgtwo, IHttpResponseCallback<JSONObject> callback) {
        // Carries the largest body in this class: device code, ID number, both image values and
        // the name.
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                params.put("auth_id", authCode);
                params.put("id_card", IDCard);
                params.put("auth_img_01", imgOne);
                params.put("auth_img_02", imgtwo);
                // Unlike loadUpdateHigh, name is put here without MyBase64.toBase.
                params.put("name", name);
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        HttpRequestManager.launchPostHttpRequest(context, "authHighFinish",
                UrlUtil.getUrl("https://%s/member/up/finish"), baseParams, callback);
    }

    /**
     * 更换手机验证
     * @param context
     * @param callback
     */
    public static void loadConfirmChangePhoneAuth(Context context, String authCode, String image1, String image2,
            IHttpResponseCallback<JSONObject> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                params.put("auth_id", authCode);
                params.put("auth_img_01", image1);
                params.put("auth_img_02", image2);
            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        // Mirrors loadConfirmUpdateHighAuth field for field and reuses its label, but targets the
        // high/replacement/auth path.
        HttpRequestManager.launchPostHttpRequest(context, "loadConfirmUpdateHighAuth",
                UrlUtil.getUrl("https://%s/high/replacement/auth"), baseParams, callback);
    }

    /**
     * 用户端修改头像 和 昵称
     * @param context
     * @param callback
     * @param imgPath
     * @param username
     */
    public static void loadAlterInfo(Context context, String imgPath, String username,
            IHttpResponseCallback<JSONObject> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {
                // Each field is added only when non-empty, so callers can change the picture, the
                // name or both; with both empty the PUT carries no body fields.
                if (!TextUtils.isEmpty(imgPath)) {
                    params.put("h_img", imgPath);
                }
                if (!TextUtils.isEmpty(username)) {
                    params.put("name", username);
                }

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        // PUT to the same user/info path that loadUserInfo reads with GET; its label
        // loadGetRegisterResult is the one loadUpdateResult also uses.
        HttpRequestManager.launchPutHttpRequest(context, "loadGetRegisterResult",
                UrlUtil.getUrl("https://%s/user/info"), baseParams, callback);
    }

    /**
     * 获取用户基本信息
     * @param context
     * @param callback
     */
    public static void loadUserInfo(Context context, IHttpResponseCallback<JSONObject> callback) {
        BaseHttpParams baseParams = new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, Object> params) {

            }

            @Override
            public void addHeaderParams(Map<String, String> params) {
                params.put("accesstoken", MyApplication.getApptoken(context));
            }

        };
        // Reads user/info, the path loadAlterInfo updates with PUT, sending only the accesstoken
        // header.
        HttpRequestManager.launchGetHttpRequest(context, "loadUserInfo",
                UrlUtil.getUrl("https://%s/user/info"), baseParams, callback);
    }
}
