/*
 * Holds app-wide settings as public static fields that any code can read or overwrite, plus nested
 * groups of constant preference keys and endpoint strings. The non-final fields here only hold
 * starting values: MyApplication overwrites isProduct and domainAddress from the cfg.properties
 * asset, fills PRODUCT_MODEL, SDK_VERSION, APP_PACKAGE_NAME and the version fields from Build and
 * PackageManager, and sets APP_IS_FIRST_START and mUpdate from preferences. Code that reads these
 * before MyApplication.onCreate has run therefore sees the defaults written here. ShareSettings
 * supplies the preference file name and keys used by LoginStoreHelper and MyApplication. WebUrl
 * entries are either complete addresses built on HTTPPATH or templates whose %s host part must be
 * filled before the string can be used.
 */
package com.evdafen.app;

/**
 * 全局变量
 * 
 */
public final class Contants {
    /** 微信 AppID */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";

    /** 是否是生产环境 */
    public static boolean isProduct = true;

    /** 连接API路径 */
    public static String domainAddress = "";

    /** 手机操作系统 */
    public static int SDK_VERSION = 1;

    /** 机型 */
    public static String PRODUCT_MODEL = "";

    /** 包名 */
    public static String APP_PACKAGE_NAME = "com.xiaoniao.kkquan";

    /** 版本号 */
    public static int APP_VERSION_CODE = 1;

    /** 版本名 */
    public static String APP_VERSION_NAME = "1.0.8";

    /** 第一次启动 */
    public static boolean APP_IS_FIRST_START = false;

    /** 是否取最新数据 */
    public static boolean mUpdate = true;

    /** 连接变更 */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /** 本地存储配置 */
    public static class ShareSettings {
        /** 配置文件 */
        public static final String CONFIG = "app.info";
        /** 首次启动 */
        public static final String KEY_APP_FIRST_START = "app_first_start";
        /** 最后更新时间 */
        public static final String KEY_UPDATE_DATE = "update_date";
        /** 第一次启动触摸蒙版 */
        public static final String KEY_FIRST_FUCENG = "first_fuceng";

        /** 友盟id */
        public static final String UMENG_ID = "umeng_id";

        /**
         * Key for the session token. LoginStoreHelper.storeAccount writes it through
         * SharedPreferencesUtil, and MyApplication.getApptoken reads it back, getting an empty
         * string when nothing was stored. It is separate from the "account" entry that
         * LoginStoreHelper.parseAccount reads, so storing a token alone does not fill the account
         * that MyApplication.isLogin checks.
         */
        public static final String KEY_APP_TOKEN = "apptoken";

    }

    /** 接口路径配置 */
    public static class WebUrl {
        /** 商城接口根路径 */
        public static final String HTTPPATH = "https://mall.example:8083/evdafen_api/v2.0";

        /** 首页banner路径 */
        public static final String HOME_PAGE_BANNER_PATH = "https://%s/public/banner";

        /** 首页商品路径 */
        public static final String HOME_PAGE_GOODS = "https://%s/mall/goods/";

        /** 首页分类列表 */
        public static final String CLASSIFY_LIST = "https://%s/mall/class";

        /** 分类列表对应商品接口 */
        public static final String CLASSIFY_LIST_GOODS = "https://%s/mall/goods";

        /** 商品详情和自己回收的上二手内容regoodsinfo页面调的, 商品详情外面一层的 */
        public static final String GOODS_DETAIL_NORM = "https://%s/mall/goods/norm/";

        /** 商品详情的 */
        public static final String GOODS_DETAIL_NORM_DETAIL = "https://%s/mall/goods/";

        /** 抢购商品的 */
        public static final String TIME_LIST = "https://%s/mall/timedbuy/goods";

        /** 订单状态的路径 */
        public static final String ORDER_STATUS = "https://%s/pay/status/";

        /** 手机问题的 */
        public static final String RECYCLE_PHONE_PROBLEM = "https://%s/phone/model/select/";

        /** banner地址 */
        public static final String RECYCLE_HOME_BANNER = "https://%s/public/recycle_banner/";

        /** 微信支付 */
        public static final String WEIXIN_PAY = "https://%s/pay/just";

        /** 城市列表 */
        public static final String CITY_LIST = "https://%s/city/all";

        /** 回收 */
        /** 获取手机品牌 */
        public static final String PHONE_BRAND_LIST = "https://%s/phone/model/";

        /** 获取手机某一品牌下的手机 */
        public static final String PHONE_MODEL_LIST = "https://%s/phone/model/phone/";

        /** 获取系统 */
        public static final String POST_SYSTEM_MODEL = "https://%s/phone/getsystem";

        /** 获取报价 */
        public static final String SELECT_PRICE = "https://%s/member/up/selectprice";

        /** 回收选择点提交成单 */
        public static final String POST_RECYCLE_INFO = "https://%s/phone/addsubmit";

        /** 获取本机检测项 */
        public static final String POST_LOCAL_CHECK_INFO = "https://%s/phone/addandroidlocal";

        /** 删除回收订单 */
        public static final String CANCEL_RECYCLE_ORDER = "https://%s/ordersRecycle/del/";

        /** 取消回收订单 */
        public static final String CANCEL_EXPRESS_RECYCLE = "https://%s/ordersRecycle/addcancel";

        /** 回收订单列表 */
        public static final String RECYCLE_ORDER_LIST = "https://%s/ordersRecycle/order/";

        /** 订单详情 */
        public static final String ORDER_DETAIL = "https://%s/mall/order/details/";

        /** 提交物流信息 */
        public static final String POST_EXPRESS_INFO = HTTPPATH + "/mall/barter_trank";

        /** 推送接口 */
        public static final String UMENG_INFO = "https://%s/api/push/uploadumengtoken";

        /** 推送列表 */
        public static final String MESSAGE_LIST = "https://%s/msg/";

        /** 消息详情 */
        public static final String MESSAGE_DETAIL = "https://%s/msg/details/";

        /** 检查更新接口 */
        public static final String CHECK_UPDATE = "https://%s/app/version/update/";

        /** 消息列表未读数 **/
        public static final String NO_READ_MSG = "https://%s/msg/notTotal";

        /** 机器检测提交 订单二手机回收 */
        public static final String COMMIT_RECYCLE_ORDER = "https://%s/ordersRecycle/add";

        /** 机器检测提交 订单上快递单号 */
        public static final String POST_EXPRESS_NUMBER = "https://%s/ordersRecycle/addFlow";

        /** 机器检测提交 确认收货 */
        public static final String CONFIRM_RECYCLE_ORDER = "https://%s/ordersRecycle/addfinish";

        /** 获取推送状态 */
        public static final String GET_PUSH_STATUS = "https://%s/api/push/umengstatus";

        /** 设置推送状态 */
        public static final String SET_PUSH_STATUS = "https://%s/api/push/setstatus";

        /** 获取积分列表 **/
        public static final String GET_INTEGRAL_LIST = "https://%s/integral/list/";

        /** 获取用户回收列表 **/
        public static final String GET_RECYCLE_LIST = "https://%s/integral/user_list";

        /** 绑定微信账号 **/
        public static final String BOUND_WX = "https://%s/integral/bound/";

        /** 申请提现 */
        public static final String APPLY_FOR_WITH = "https://%s/integral/apply_money/";

        /** 获取提现列表 **/
        public static final String GET_WITHDRAWAL_LIST = "https://%s/integral/apply_list/";

        /** 检测失败信息提示 **/
        public static final String FINISH_RECYCLE = "https://%s/member/finish_recycle";

        /** 会员换机逻辑 */
        /** 回收上去一把 **/
        public static final String RECYCLE_SHOOT_UP = "https://%s/member/next_recycle";

        /** 换机资格判断 **/
        public static final String MEMBER_REGISTER_RESULT = "https://%s/up/high/enhance";

        /** 高版本上一把直接换机 **/
        public static final String UPDATE_HIGH = "https://%s/up/high";

        /** 低版本上一把直接换机 **/
        public static final String UPDATE_MIDDLE = "https://%s/up/middle";

        /** 高排除法 **/
        public static final String UPDATE_HIGH_AUTH = "https://%s/up/high/auth";

        /** 低排除法 **/
        public static final String UPDATE_AUTH = "https://%s/member/up/auth";

        /** 地址列表 **/
        public static final String ADDRESS_LIST = "https://%s/user/address";

        /** 提交实名认证 **/
        public static final String AUTH_CARD = "https://%s/member/up/entitycardauth";

        /** 高版本通过申请 **/
        public static final String MEMBER_UPDATE = "https://%s/member/up";

        /** 低版本通过申请 **/
        public static final String MEMBER_UPDATE_RESULT = "https://%s/register/high/enhance/";

        /** 结束换机 **/
        public static final String UPDATE_FINISH = "https://%s/member/up/finish";

        /** 会员列表 **/
        public static final String MEMBER_ORDER_LIST = "https://%s/member/up/list/";

        /** 会员专属消息 **/
        public static final String MEMBER_MESSAGE = "https://%s/msg/memebertop";

        /** 修改手机号用到的接口。 *点击修改后，先判断权限 */
        public static final String MEMBER_CHANGE_PHONE = "https://%s/high/replacement";

        /** 验证 填入图片，验证码等 */
        public static final String FINISH_CHANGE_PHONE_AUTH = "https://%s/high/replacement/auth";

        /** 修改手机 需要验证时调用 */
        public static final String CHANGE_PHONE_AUTH = "https://%s/high/replacement/auth/";

        /** 修改后的结果 */
        public static final String CHANGE_PHONE_RESULT = "https://%s/high/replacement/result";

        /** 检查会员号 */
        public static final String GOODS_CODE_RANK = "https://%s/pro/";

        /** 上传我的二维码 */
        public static final String PUT_MY_QRCODE = "https://%s/member/bound";

        /** 经销商 **/
        /** 经销商加代理 */
        public static final String ADD_AGENT_COMMERCIAL = "https://%s/merchant/add_merchant";

        /** 添加店铺 **/
        public static final String ADD_SHOP = "https://%s/merchant/shop";

        /** 店员注册 **/
        public static final String ADD_PERSON = "https://%s/merchant/salesclerk";

        /** 绑定商家 **/
        public static final String AUTH_SHOP_MANAGER = "https://%s/member/bound/";

        /** 代理模块 */
        public static final String AGENT_MODULE_LIST = "https://%s/merchant/model_list";

        /** 获取价格 */
        public static final String GET_PRICES = "https://%s/merchant/prices";

        /** 上传图片 */
        public static final String IMG_UPLOAD = "https://%s/file/uploadimg";

        /** 提交地址 */
        public static final String POST_ADDRESS_INFO = "https://%s/merchant/updateShopLaLon";

        /** 写上周或者上上周的销售 */
        public static final String SHOP_SALES = "https://%s/merchant/sales";

        /** 查询代理信息 */
        public static final String SELECT_STORE = "https://%s/merchant/shop/nearby/";

        /** 附近店铺 */
        public static final String NEARBY_SHOP = "https://%s/merchant/shop/nearby/";

        /** 填写会员号加载信息 */
        public static final String MEMBER_LIST = "https://%s/merchant/getMemberInfo";

        /** 获取店铺信息 */
        public static final String SHOP_LIST = "https://%s/merchant/getshopInfo";

        /** PK列表 */
        public static final String PK_LIST = "https://%s/shop/pk/";

        /** 发起PK */
        public static final String PK = "https://%s/shop/pk/action";

        /** 我的PK */
        public static final String MY_PK = "https://%s/shop/pk/my";

        /** 会员号码换货 */
        /** 申请零换 */
        public static final String SCREEN_APPLY = "https://%s/user/broken";

        /** 填写快递号码 */
        public static final String SEND_ADDRESS = "https://%s/user/broken/sendadd";

        /** 获取收货地址 */
        public static final String PUT_RECEIVE_ADDRESS = "https://%s/user/broken/address";

        /** 获取换货详情 */
        public static final String GET_CHANGE_GOODS_DETAILS = HTTPPATH + "/mall/barter/";

        /** 提交换货信息 */
        public static final String POST_CHANGE_GOODS_INFO = HTTPPATH + "/mall/barter";

        /** ####product */
        /** 评价商品 */
        public static final String ADD_GOODS_EVALUATE = "https://%s/mall/comment";

        /** 获取商品详情规格列表 */
        public static final String GET_GOODS_NORM_LIST = "https://mall.example:8083/evdafen_api/v2.0/boutique/norm/";

        /** 获取商品详情 */
        public static final String GET_GOODS_NORM_DETAIL = "https://mall.example:8083/evdafen_api/v2.0/boutique/";

        /** 获取精品商品banner图 */
        public static final String BOUTIQUE_HOME_BANNER = HTTPPATH + "/public/boutique_banner/";

        /** 获取精品商品分类列表 */
        public static final String BOUTIQUE_GOODS_DETAILS = HTTPPATH + "/public/boutique_class/";

        /** 获取某一分类下的商品列表 */
        public static final String BOUTIQUE_SHOP_GOODS = HTTPPATH + "/boutique/list/";

        /** 获取全部订单 */
        public static final String ALL_ORDER_LIST = "https://%s/mall/order";

        /** 生成订单 */
        public static final String COMMIT_BOUTIQUE_ORDER = HTTPPATH + "/mall/order_boutique";

        /** 获得所有的优惠券 */
        public static final String GET_COUPON = "https://%s/user/voucher";

        /** 获取售后订单 */
        public static final String AFTER_SALE_ORDER_LIST = HTTPPATH + "/mall/order/barter_list";

        /** 获取订单金额 **/
        public static final String ORDER_MONEY = "https://%s/mall/order/money";

        /** 刷新购物车 */
        public static final String REFRESH_TO_SHOPPING_CART = HTTPPATH + "/boutique/refresh_num";

        /** 获取购物车列表 */
        public static final String SHOP_CART_LIST = HTTPPATH + "/boutique/shopp_list";

        /** 确认订单 */
        public static final String CONFIRM_ORDER = HTTPPATH + "/mall/order/finish/";

        /** 添加到购物车 */
        public static final String ADD_TO_SHOPPING_CART = HTTPPATH + "/boutique/add_shopp";

        /** 删除购物车 */
        public static final String DELETE_TO_SHOPPING_CART = HTTPPATH + "/boutique/del_shopp";

        /** 获得积分回收的列表 */
        public static final String GET_RECYCLE_WITH_BALANCE_LIST = "https://%s/integral/integral_list/";

        /** 余额申请提现 */
        public static final String BALANCE_APPLY_FOR_WITH = "https://%s/integral/apply_recycle_money/";

        /** 1 客户端登录验证 **/
        /**
         * autologin : 自动登录 manuallogin: 手动登录
         */
        public static final String MANUAL_USER_LOGIN = "https://%s/user/login";
        /**
         * Like the other %s templates, this is usable only after the placeholder is replaced, for
         * example with String.format and one argument. String.format with no argument throws
         * MissingFormatArgumentException. The argument goes right after the scheme, so a value
         * that carries its own path, in the form of DEFAULT_DOMAIN_ADDRESS in MyApplication, puts
         * that path in front of /user/autologin.
         */
        public static final String AUTO_USER_LOGIN = "https://%s/user/autologin";
        /**
         * Shares the /user/ prefix with both login templates, so when all three are formatted with
         * the same host they reach the same server, differing only in the final segment.
         */
        public static final String USER_EXIT = "https://%s/user/exit";

        /** 2 客户端用户信息 **/
        public static final String USER_INFO = "https://%s/user/info";
        /**
         * Has the same template as USER_INFO, so both constants format to the identical URL. The
         * address alone cannot tell reading the user info from changing it; any difference comes
         * from the request the caller builds.
         */
        public static final String ALERT_INFO = "https://%s/user/info";
        /**
         * Uses the editpwd segment, while RESET_PWD below uses resetpwd, so the two password calls
         * reach different paths under the same host.
         */
        public static final String ALERT_PWD = "https://%s/user/editpwd";
        /**
         * Ends with a slash, and formatting keeps it, so any text a caller appends becomes a new
         * path segment rather than part of noreads.
         */
        public static final String GET_ALL_MESSAGE = "https://%s/public/chat/noreads/";
        public static final String UMENG_PUSH = "https://%s/user/push";
        /**
         * Also ends with a slash, unlike its neighbours, so it is the one template in this group
         * that leaves room for an appended segment.
         */
        public static final String SHARE_AFTER_GET_COUPON = "https://%s/user/addShare/";
        /**
         * Serves the same chat area as GET_ALL_MESSAGE but returns through a fixed path with no
         * trailing slash, so nothing needs to be appended.
         */
        public static final String GET_NO_READ_TOTAL = "https://%s/public/chat/noreadtotal";
        /**
         * The reset call sits under /user/ like the login calls, so it is formatted with the same
         * kind of host argument.
         */
        public static final String RESET_PWD = "https://%s/user/resetpwd";

        /** 3 用户注册 **/
        public static final String REGISTER_GET_SMS_CODE = "https://%s/sms/code/";
        /**
         * Pairs with REGISTER_GET_SMS_CODE above. That template ends in a slash and this one does
         * not, so only the request for a code leaves room for an appended segment.
         */
        public static final String REGISTER_AUTH_SMS_CODE = "https://%s/sms/auth";
        /**
         * The three registration templates differ only in their last segment (common, middle,
         * high). Choosing the constant is the only thing that selects the registration kind at the
         * URL level.
         */
        public static final String REGISTER_COMMON = "https://%s/register/common";
        public static final String REGISTER_MIDDLE = "https://%s/register/middle";
        public static final String REGISTER_HIGH = "https://%s/register/high";

        /** 4 员工注册 ***/
        public static final String STAFF_REGISTER = "https://%s/register/salesclerk";

        /** 聊天发送 */
        public static final String CHAT_SEND_MESSAGE = "https://%s/public/chat";

    }
}
