/*
 * Builds and launches the HTTP requests for the phone recycling flow: brand and model lists,
 * condition questions, recycle orders and their shipping, points and withdrawal records, merchant
 * registration, and device self-check results. Every static method creates an anonymous
 * BaseHttpParams whose addOtherParams copies the method's final arguments into request fields and,
 * except in loadRecycleBanner, whose addHeaderParams adds an accesstoken header from
 * MyApplication.getApptoken. It then hands those params, a request tag, a URL and the caller's
 * callback to HttpRequestManager. The URL is the result of UrlUtil.getUrl on a template holding a
 * %s placeholder, with any id or query suffix concatenated afterwards. The methods share no state
 * but the two constants; GET requests expect a JSONArray, and POST, PUT and DELETE requests expect
 * a JSONObject.
 */
package com.evdafen.app.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evdafen.app.MyApplication;
import com.evdafen.app.bean.Module;
import com.evdafen.app.http.BaseHttpParams;
import com.evdafen.app.http.util.HttpRequestManager;
import com.evdafen.app.http.util.HttpRequestProxy.IHttpResponseCallback;
import com.evdafen.app.recycle.Entity.AssessResult;
import com.evdafen.app.util.MyBase64;
import com.evdafen.app.util.UrlUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecycleManager {

	/**
	 * Sent as the limit query value by the paged methods (loadPhoneModelList,
	 * loadMemberRecycleOrder, loadIntegralList, loadWithdrawalRecordList, loadRecycleWithBalance),
	 * so each page asks for at most 60 records.
	 */
	public static final int PAGE_SIZE = 60;
	public static final int FIRST_PAGE = 1;

	// 获取品牌手机列表
	public static void loadPhoneBrandList(final Context context, final int id, IHttpResponseCallback<JSONArray> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {

			@Override
			public void addOtherParams(Map<String, Object> params) {
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				// The token is looked up each time addHeaderParams runs, not when the params
				// object is built, so a token stored after this method is called but before the
				// headers are filled is the one sent.
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};

		// The brand id is concatenated right after the trailing slash, so id 7 gives a path ending
		// in phone/model/7; no body fields or query string are added.
		HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadPhoneBrandList", UrlUtil.getUrl("https://%s/phone/model/") + id, mParams, callback);
	}

	// 获取品牌手机列表
	public static void loadPhoneModelList(final Context context, final int page, final String phoneId,
			IHttpResponseCallback<JSONArray> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};

		// The page argument is written as the offset value unchanged, not multiplied by PAGE_SIZE:
		// phoneId "12" with page 2 ends in phone/model/phone/12?offset=2&limit=60. String
		// concatenation turns a null phoneId into the text null.
		HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadPhoneModelList", UrlUtil.getUrl("https://%s/phone/model/phone/")
				+ phoneId + "?offset=" + page + "&limit=" + PAGE_SIZE, mParams, callback);
	}

	// 获取循环广告
	public static void loadRecycleBanner(final Context context, final int type, IHttpResponseCallback<JSONArray> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
			}

			// Adds no accesstoken header, so the banner request carries no user token.
			@Override
			public void addHeaderParams(Map<String, String> params) {
			}
		};

		HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadRecycleBanner", UrlUtil.getUrl("https://%s/public/recycle_banner/")
				+ type, mParams, callback);
	}

	/**
	 * 获取相应型号的问题列表
	 */
	public static void loadPhoneProblem(final Context context, final String phoneId, IHttpResponseCallback<JSONArray> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {

			@Override
			public void addOtherParams(Map<String, Object> params) {
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};

		// phoneId is appended to the select path as given, and the callback receives the question
		// list for that model as a JSONArray.
		HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadPhoneProblem", UrlUtil.getUrl("https://%s/phone/model/select/")
				+ phoneId, mParams, callback);

	}

	/**
	 * 获取个人回收订单
	 */
	public static void loadMemberRecycleOrder(final Context context, final int page, final int type,
			IHttpResponseCallback<JSONArray> callback) {

		BaseHttpParams mParams = new BaseHttpParams(context) {

			@Override
			public void addOtherParams(Map<String, Object> params) {
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};

		// type picks the path segment and page becomes the offset as given, so type 1 with page 1
		// ends in ordersRecycle/order/1?offset=1&limit=60.
		HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadRecycleOrder", UrlUtil.getUrl("https://%s/ordersRecycle/order/") + type
				+ "?offset=" + page + "&limit=" + PAGE_SIZE, mParams, callback);
	}

	// 添加快递单号
	public static void postExpressNumber(final Context context, final String orderId, final String expressName, final String expressNumber,
			IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
				// The courier name, tracking number and order id are sent as given, with no
				// MyBase64 step.
				params.put("tracking_name", expressName);
				params.put("tracking_number", expressNumber);
				params.put("order_id", orderId);
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};

		HttpRequestManager.launchPostHttpRequest(context, "postExpressNumber", UrlUtil.getUrl("https://%s/ordersRecycle/addFlow"), mParams,
				callback);
	}

	// 回收订单信息添加快递信息
	public static void cancelExpressRecycleOrder(final Context context, final String phone, final String name, final String orderId,
			final String address, IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
				params.put("tel", phone);
				// Only the contact name and the address go through MyBase64.toBase; the phone
				// number and order id are sent unchanged.
				params.put("link_man", MyBase64.toBase(name));
				params.put("order_id", orderId);
				params.put("address", MyBase64.toBase(address));
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};

		HttpRequestManager.launchPostHttpRequest(context, "cancelExpressRecycleOrder", UrlUtil.getUrl("https://%s/ordersRecycle/addcancel"),
				mParams, callback);
	}

	// 回收订单信息取消
	public static void cancelRecycleOrder(final Context context, final String orderId, IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};

		// The order id sits in the path and no body fields are added, so the DELETE carries only
		// the token header.
		HttpRequestManager.launchDeleteHttpRequest(context, "cancelRecycleOrder", UrlUtil.getUrl("https://%s/ordersRecycle/del/") + orderId,
				mParams, callback);
	}

	// 回收订单信息确认接收
	public static void confirmRecycleOrder(final Context context, final String orderId, IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
				// Posts order_id as its only body field.
				params.put("order_id", orderId);
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};

		HttpRequestManager.launchPostHttpRequest(context, "confirmRecycleOrder", UrlUtil.getUrl("https://%s/ordersRecycle/addfinish"), mParams,
				callback);
	}

	// 获取附近商家
	public static void loadNearShopList(final Context context, final String latitude, final String longitude,
			IHttpResponseCallback<JSONArray> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {

			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		// The path puts longitude before latitude, so latitude "31.2" and longitude "121.4" give
		// merchant/shop/nearby/121.4/31.2; both strings are used verbatim.
		HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadNearbyShop", UrlUtil.getUrl("https://%s/merchant/shop/nearby/")
				+ longitude + "/" + latitude, mParams, callback);
	}

	// 提交回收
	public static void postRecycleInfo(final Context context, final List<String> list, final String localId, final String orderId,
			IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
				// Each element is followed by a comma, so a non-empty list always leaves one
				// trailing comma in the builder.
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < list.size(); i++) {
					sb.append(list.get(i) + ",");
				}
				// Drops the trailing comma: ["3","8","15"] builds "3,8,15," and the substring
				// keeps "3,8,15". The isEmpty check is needed because an empty builder would give
				// length - 1 = -1, and substring would throw.
				String str = list.isEmpty() ? "" : sb.toString().substring(0, sb.toString().length() - 1);
				params.put("option_id", str);

				// TextUtils.isEmpty treats null and "" alike, so local_id and order_id are sent
				// only when they hold text, while option_id is always sent, possibly as "".
				if (!TextUtils.isEmpty(localId)) {
					params.put("local_id", localId);
				}
				if (!TextUtils.isEmpty(orderId)) {
					params.put("order_id", orderId);
				}
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		HttpRequestManager.launchPostHttpRequest(context, "postRecycleInfo", UrlUtil.getUrl("https://%s/phone/addsubmit"), mParams, callback);
	}

	// 积分列表
	public static void loadIntegralList(final Context context, final int type, IHttpResponseCallback<JSONArray> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {

			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		// The offset is fixed at 0, so this request always asks for the first PAGE_SIZE records,
		// whatever page the caller shows.
		int page = 0;
		// Maps the caller's type onto the path segment: 2 becomes 3 and 3 becomes 4, and any other
		// value, such as 1, passes through unchanged. Type 3 therefore requests
		// integral/list/4?offset=0&limit=60.
		int pos = type;
		if (type == 2) {
			pos = 3;
		} else if (type == 3) {
			pos = 4;
		}

		HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadIntegralList", UrlUtil.getUrl("https://%s/integral/list/") + pos
				+ "?offset=" + page + "&limit=" + PAGE_SIZE, mParams, callback);
	}

	// 提现记录列表
	public static void loadWithdrawalRecordList(final Context context, final int type, IHttpResponseCallback<JSONArray> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {

			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		// As in loadIntegralList, the offset is fixed at 0 and type goes into the path without
		// mapping.
		int page = 0;

		HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadWithdrawalRecordList", UrlUtil.getUrl("https://%s/integral/apply_list/")
				+ type + "?offset=" + page + "&limit=" + PAGE_SIZE, mParams, callback);
	}

	// 用户记录列表
	public static void loadRecycleList(final Context context, IHttpResponseCallback<JSONArray> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};

		// Sends neither paging values nor body fields, only the token header.
		HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadRecycleList", UrlUtil.getUrl("https://%s/integral/user_list"), mParams,
				callback);
	}

	// 用户积分或余额列表
	public static void loadRecycleWithBalance(final Context context, final int type, IHttpResponseCallback<JSONArray> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		int page = 0;

		// type is appended to the integral_list path unmapped, followed by offset 0 and the page
		// size.
		HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadRecycleList", UrlUtil.getUrl("https://%s/integral/integral_list/")
				+ type + "?offset=" + page + "&limit=" + PAGE_SIZE, mParams, callback);

	}

	/**
	 * Creates a recycle order from an assessment: the group id, money and phone id come from
	 * assess, recycle_type comes from the type string, and type is always the literal "1".
	 */
	public static void commitRecycleOrder(final Context context, final String type, final String shopId, final AssessResult assess,
			IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
				// Build.MODEL is the model string of the device running the app, read when the
				// params are filled.
				String phone_model = Build.MODEL;
				params.put("phone_model", phone_model);
				params.put("group_id", assess.getGroupId());
				params.put("money", assess.getMoney());// 回收总金额
				params.put("type", "1");// 1回收手机2免费回收手机
				params.put("recycle_type", type);// 回收类型1.直接回收2商家回收3快递回收
				// shop_id is left out only for null; an empty string is still sent.
				if (shopId != null) {
					params.put("shop_id", shopId);
				}
				params.put("phone_id", assess.getPhoneId());
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		HttpRequestManager.launchPostHttpRequest(context, "commitRecycleOrder", UrlUtil.getUrl("https://%s/ordersRecycle/add"), mParams, callback);
	}

	// 绑定微信号
	public static void bundleWX(final Context context, final String code, IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};

		// The code is appended to the bound path, and the PUT carries no body fields.
		HttpRequestManager.launchPutHttpRequest(context, "bundleWX", UrlUtil.getUrl("https://%s/integral/bound/") + code, mParams, callback);
	}

	/**
	 * PUT with the order id in the path and no body fields.
	 */
	public static void balanceApplyForWithdrawal(final Context context, final String orderId, IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		HttpRequestManager.launchPutHttpRequest(context, "balanceApplyForWithdrawal", UrlUtil.getUrl("https://%s/integral/apply_recycle_money/")
				+ orderId, mParams, callback);
	}

	/**
	 * Takes only the callback, so the request is identified by the accesstoken header alone.
	 */
	public static void applyForWithdrawal(final Context context, IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		HttpRequestManager.launchPutHttpRequest(context, "applyForWithdrawal", UrlUtil.getUrl("https://%s/integral/apply_money/"), mParams,
				callback);
	}

	// 获取手机信息
	public static void loadModuleInfo(final Context context, IHttpResponseCallback<JSONArray> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		// A plain GET with no fields; the callback receives a JSONArray.
		HttpRequestManager.launchGetHttpRequestForJsonArray(context, "loadModuleInfo", UrlUtil.getUrl("https://%s/merchant/model_list"), mParams,
				callback);
	}

	// 注册商家账号
	public static void addCommercial(final Context context, final String comName, final String address, final String detailAddress,
			final String priName, final String parPhone, final String parPwd, final String zz, final String zs, final String hj,
			final String by, final String moduleId, IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
				// The company name, contact name and password pass through MyBase64.toBase. The
				// area id, detail address, phone, the zz, zs, hj and by values and the model ids
				// are sent as given.
				params.put("name", MyBase64.toBase(comName));
				// The address argument is sent as area_id, and detailAddress is sent under the key
				// address.
				params.put("area_id", address);
				params.put("address", detailAddress);
				params.put("user_name", MyBase64.toBase(priName));
				params.put("phone", parPhone);
				params.put("password", MyBase64.toBase(parPwd));
				params.put("zz", zz);
				params.put("zs", zs);
				params.put("hj", hj);
				params.put("by", by);
				params.put("model_ids", moduleId);
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		HttpRequestManager.launchPostHttpRequest(context, "addCommercial", UrlUtil.getUrl("https://%s/merchant/add_merchant"), mParams, callback);
	}

	// 获取我的二维码
	public static void loadMyQrcode(final Context context, IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {

			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));

			}
		};
		// Uses PUT on the member bound path with no body fields, and the callback receives a
		// JSONObject.
		HttpRequestManager.launchPutHttpRequest(context, "loadMyQrcode", UrlUtil.getUrl("https://%s/member/bound"), mParams, callback);
	}

	// 手机本地检测故障提交
	public static void postLocalCheckInfo(final Context context, final Map<Integer, Integer> map, IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
				// Keys 0 to 8 of map give the nine check results in the order below; a key absent
				// from map makes map.get return null for that field.
				params.put("type", 2);// 检测类型 1本地检测2自己检测
				params.put("wifi", map.get(0));// wifi 1正常2不正常
				params.put("loudspeaker", map.get(1));// 喇叭 1正常2不正常
				params.put("reaction", map.get(2));// 响应键 1正常2不正常
				params.put("camera", map.get(3));// 摄像头 1正常2不正常
				params.put("bluetooth", map.get(4));// 蓝牙 1正常2不正常
				params.put("shake", map.get(5));// 摇晃 1正常2不正常
				params.put("touch", map.get(6));// 触摸 1正常2不正常
				params.put("gyroscope", map.get(7));// 陀螺仪 1正常2不正常
				params.put("telephone", map.get(8));// 电话 1正常2不正常

			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		HttpRequestManager.launchPostHttpRequest(context, "postLocalCheckInfo", UrlUtil.getUrl("https://%s/phone/addandroidlocal"), mParams,
				callback);
	}

	// 提交照片信息
	public static void postPhotoInfo(final Context context, final List<Module> list, final String name, final String cardNumber,
			IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
				// list must hold at least four Module entries, matched to the four image fields by
				// position 0 to 3; a shorter list makes List.get throw IndexOutOfBoundsException
				// when the params are filled.
				params.put("auth_id", list.get(0).name);// 授权书
				params.put("img_path", list.get(1).name);// 经销商提货单照片路径
				params.put("img_path_second", list.get(2).name);// 经销商收据及POS机刷卡单
				params.put("img_path_third", list.get(3).name);// 网上提货单及支付信息
				// Only the name is passed through MyBase64.toBase; id_card is sent unchanged.
				params.put("name", MyBase64.toBase(name));
				params.put("id_card", cardNumber);
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		HttpRequestManager.launchPostHttpRequest(context, "postPhotoInfo", UrlUtil.getUrl("https://%s/member/next_recycle"), mParams, callback);
	}

	// 完成回收
	public static void finishRecycle(final Context context, final String orderId, final int type, IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
				params.put("order_id", orderId);
				// type is put as an int here, not as a string.
				params.put("type", type);
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		HttpRequestManager.launchPostHttpRequest(context, "finishRecycle", UrlUtil.getUrl("https://%s/member/finish_recycle"), mParams, callback);
	}

	// 通过手机型号获取手机配置
	public static void postPhoneModel(final Context context,final String model, IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
				// Posts the model string passed in, not Build.MODEL.
				params.put("model", model);
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		HttpRequestManager.launchPostHttpRequest(context, "postPhoneModel", UrlUtil.getUrl("https://%s/phone/getsystem"), mParams, callback);
	}

	// 更新商家经纬度
	public static void postAddressInfo(final Context context, final String latitude, final String longitude,
			IHttpResponseCallback<JSONObject> callback) {
		BaseHttpParams mParams = new BaseHttpParams(context) {
			@Override
			public void addOtherParams(Map<String, Object> params) {
				// Latitude and longitude go in the body here, whereas loadNearShopList puts them
				// in the path.
				params.put("latitude", latitude);
				params.put("longitude", longitude);
			}

			@Override
			public void addHeaderParams(Map<String, String> params) {
				params.put("accesstoken", MyApplication.getApptoken(context));
			}
		};
		HttpRequestManager.launchPostHttpRequest(context, "postAddressInfo", UrlUtil.getUrl("https://%s/merchant/updateShopLaLon"), mParams,
				callback);
	}

}
