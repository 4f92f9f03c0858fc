/*
 * Robolectric tests for buying: confirming an order, the pay sheet, the WeChat pay result screen,
 * and the My Orders tabs with their per-row buttons. addOrder seeds backend orders for u_id 3, and
 * orders() reads one tab's list, so tests that list seeded orders log in as 13800000003 first.
 * Each action is followed by settle() or a settling helper, because backend replies update the
 * screens asynchronously and assertions also read the backend lists directly.
 */
package com.evdafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.evdafen.app.ui.avtivity.ConfirmOrderActivity;
import com.evdafen.app.ui.avtivity.GetVipCouponActivity;
import com.evdafen.app.ui.avtivity.MyOrderTest;
import com.evdafen.app.ui.avtivity.OrderDetailActivity;
import com.evdafen.app.ui.avtivity.RouteInfoActivity;
import com.evdafen.app.ui.avtivity.ServiceChatActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class OrderTest extends AppTest {
    /**
     * List ids indexed by the tab number passed as the current extra: 0 is all, then wait pay,
     * wait send, wait receive and wait evaluation; orders() indexes this array, so a tab outside 0
     * to 4 throws.
     */
    private static final int[] LISTS = {R.id.lv_my_order_all, R.id.lv_my_order_wait_pay, R.id.lv_my_order_wait_send_goods,
            R.id.lv_my_order_wait_get_goods, R.id.lv_my_order_wait_eval};

    /**
     * Seeds one order with a single goods line; paid is derived from status, so status 1 gives an
     * unpaid order and 2 to 5 a paid one. The line's order_g_n joins id and norm, so id 61 gives
     * 61-201.
     */
    static void addOrder(String id, int status, String tracking) throws Exception {
        backend.orders.add(new JSONObject().put("id", id).put("order_no", "NO" + id).put("u_id", "3").put("status", status)
                .put("money", 59).put("freight_money", 10).put("c_time", "2026-12-01 10:00:00").put("tracking_number", tracking).put("paid", status > 1)
                .put("address_info", new JSONObject().put("link_man", "王五").put("tel", "13900000003").put("address", "北京市东城区东华门街道1号"))
                .put("goods_info", new JSONArray().put(new JSONObject().put("goods", "2").put("goods_name", "蓝牙耳机").put("norm", "201")
                        .put("norm_name", "标准版").put("order_g_n", id + "-201").put("img", "").put("buy_num", 1).put("sell_price", "59")
                        .put("mall_type", 1).put("barter_status", 0))));
    }

    /**
     * Settles first so the list's data has arrived, then populates its items so getChildAt returns
     * real rows; call it again after any change, since earlier row views can be stale.
     */
    static ListView orders(Activity activity, int tab) throws Exception {
        settle();
        ListView list = (ListView) activity.findViewById(LISTS[tab]);
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void confirmAnOrderWithTheChosenAddressAndModes() throws Exception {
        loginAs("13800000002");
        // No address is seeded for this account, and the first commit is expected to stop at the
        // address prompt.
        ConfirmOrderActivity noVoucher = open(ConfirmOrderActivity.class, ScreensTest.extras(ConfirmOrderActivity.class));
        click(noVoucher, R.id.ib_confirm_order_commit);
        assertEquals(noVoucher.getString(R.string.select_address_info), dialogMessage());

        loginAs("13800000001");
        backend.addresses.add(new JSONObject().put("id", "5").put("u_id", "1").put("link_man", "张三").put("tel", "13900000001")
                .put("area", "110101").put("address", "一号院").put("is_default", 1));
        ConfirmOrderActivity voucher = open(ConfirmOrderActivity.class, ScreensTest.extras(ConfirmOrderActivity.class));
        // Zeroes the voucher count both in the backend row and in the cached account, after the
        // screen is open, so whichever copy the commit checks reads zero; the coupon screen is
        // expected to start once the alert is dismissed.
        backend.users.get(0).put("voucher_num", 0);
        MyApplication.getsAccountInfo().setVoucherNum(0);
        click(voucher, R.id.ib_confirm_order_commit);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        settle();
        assertEquals(GetVipCouponActivity.class.getName(), nextStarted(voucher).getComponent().getClassName());

        loginAs("13800000003");
        // Builds the purchase extras by hand: three units of goods 2, norm 201, with the prices
        // map GoodsDetailInfo reads; the total shown and the money in the placed order must be the
        // same 187.
        Intent full = new Intent().putExtra("coupon", "-1").putExtra("buyType", 1).putExtra("goodsId", "2").putExtra("goodsNorm", "201")
                .putExtra("buyNum", "3").putExtra("goodsDetail", new com.evdafen.app.bean.GoodsDetailInfo(new JSONObject("{goods:'2',norm:'201',"
                        + "goods_name:'蓝牙耳机',norm_name:'标准版',img:'',stock_num:10,prices:{'1':'99','2':'990','3':'-1','4':'59'},imgs:[]}")));
        ConfirmOrderActivity order = open(ConfirmOrderActivity.class, full);
        assertEquals("¥187", text(order, R.id.tv_confirm_goods_price_total));
        type(order, R.id.et_confirm_user_leave, "请尽快发货");
        click(order, R.id.ib_confirm_order_commit);
        // The newest backend order is taken as the one just placed.
        JSONObject placed = backend.orders.get(backend.orders.size() - 1);
        assertEquals("王五", placed.getJSONObject("address_info").getString("link_man"));
        assertEquals("请尽快发货", placed.getString("leave_msg"));
        assertEquals(187, placed.getInt("money"));
        // The pay sheet is found by its fragment tag; a null here means the commit never reached
        // the payment step.
        DialogFragment pay = (DialogFragment) order.getSupportFragmentManager().findFragmentByTag("pay");
        assertTrue(pay.getDialog().isShowing());
    }

    @Test
    public void paySheetAsksForWeChatAndPayRequestUsesThePrepayReply() throws Exception {
        loginAs("13800000003");
        addOrder("51", 1, "");
        ConfirmOrderActivity order = open(ConfirmOrderActivity.class, ScreensTest.extras(ConfirmOrderActivity.class));
        click(order, R.id.ib_confirm_order_commit);
        DialogFragment pay = (DialogFragment) order.getSupportFragmentManager().findFragmentByTag("pay");
        pay.getDialog().findViewById(R.id.tv_select_pay_zfb).performClick();
        pay.getDialog().findViewById(R.id.bt_select_pay_ok).performClick();
        settle();
        // The install prompt shows that this path stops before any payment is made when the test
        // environment has no WeChat client.
        assertEquals("请先安装微信客户端", toast());

        MyOrderTest orders = open(MyOrderTest.class, new Intent().putExtra("current", 1));
        ListView unpaid = orders(orders, 1);
        // The unpaid row's third button is expected to request a prepay id, which the backend
        // stores on that order.
        unpaid.getChildAt(0).findViewById(R.id.bt_my_order_menu_three).performClick();
        settle();
        // Index 0 is order 51 only if nothing sits ahead of it in backend.orders; the order placed
        // by the commit comes after it.
        JSONObject sent = backend.orders.get(0);
        assertTrue(sent.getString("prepay_id").startsWith("wx"));
    }

    @Test
    public void weChatPayResultShowsOnTheEntryScreen() throws Exception {
        // shown and codes are paired by index: error code 0, -2 and -1 each map to the text at the
        // same position.
        String[] shown = {"支付成功", "支付已取消", "支付失败"};
        int[] codes = {0, -2, -1};
        // Resolves the manifest entry under the wxapi package name and checks that it is an alias
        // targeting WXPayEntryActivity in this package, the class the loop below opens.
        android.content.pm.ActivityInfo alias = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName("com.evdafen.app", "com.evdafen.app.wxapi.WXPayEntryActivity"), 0);
        assertEquals(WXPayEntryActivity.class.getName(), alias.targetActivity);
        for (int i = 0; i < 3; i++) {
            Activity activity = open(WXPayEntryActivity.class, weChatResult(codes[i]));
            assertEquals(shown[i], text(activity, R.id.tv_weixin_pay_result));
        }
    }

    /** The intent WeChat sends back to the app's wxapi.WXPayEntryActivity after a payment. */
    static Intent weChatResult(int errCode) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx1";
        Bundle bundle = new Bundle();
        // toBundle copies the response fields, including errCode and prepayId, into the bundle
        // that becomes the intent's extras.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + Contants.APP_ID;
        int sdk = 0x27000D41;
        // The checksum extra takes the same content string, sdk value and package name that are
        // put alongside it, so a change to any of them here must also go into that call.
        return new Intent().setClassName("com.evdafen.app", "com.evdafen.app.wxapi.WXPayEntryActivity").putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 5);
    }

    @Test
    public void myOrdersListEachStateOnItsTab() throws Exception {
        loginAs("13800000003");
        addOrder("61", 1, "");
        addOrder("62", 2, "");
        addOrder("63", 3, "SF100");
        addOrder("64", 4, "SF101");
        addOrder("65", 5, "SF102");
        // Removes sell_price from the fourth seeded order's goods line, so the lists must still
        // render an order that lacks that field.
        backend.orders.get(3).getJSONArray("goods_info").getJSONObject(0).remove("sell_price");
        for (int tab = 0; tab < 5; tab++) {
            MyOrderTest orders = open(MyOrderTest.class, new Intent().putExtra("current", tab));
            // Tab 0 lists all five orders, and each other tab shows exactly one of them.
            assertEquals(tab == 0 ? 5 : 1, orders(orders, tab).getAdapter().getCount());
        }
        MyOrderTest orders = open(MyOrderTest.class, new Intent().putExtra("current", 0));
        ListView all = orders(orders, 0);
        // Renders position 4 into the view already used for row 3, so the adapter must set both
        // buttons' visibility on recycled rows rather than keep what row 3 left.
        View unpaid = all.getAdapter().getView(4, all.getChildAt(3), all);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.bt_my_order_menu_one).getVisibility());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.bt_my_order_menu_two).getVisibility());
        all.getChildAt(0).findViewById(R.id.bt_my_order_menu_three).performClick();
        assertEquals(ServiceChatActivity.class.getName(), nextStarted(orders).getComponent().getClassName());
    }

    @Test
    public void cancelConfirmTrackAndOpenOrders() throws Exception {
        loginAs("13800000003");
        addOrder("71", 1, "");
        addOrder("72", 3, "SF200");
        MyOrderTest orders = open(MyOrderTest.class, new Intent().putExtra("current", 0));
        ListView all = orders(orders, 0);
        // Row 1's second button cancels; the dialog's button2 is the one that goes ahead, as the
        // success toast shows.
        all.getChildAt(1).findViewById(R.id.bt_my_order_menu_two).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertEquals("取消成功", toastAfterSettle());
        assertEquals(1, orders(orders, 0).getAdapter().getCount());

        // Fetched again because the list reloaded after the cancel and the earlier child views may
        // no longer match its one remaining order.
        all = orders(orders, 0);
        all.getChildAt(0).findViewById(R.id.bt_my_order_menu_two).performClick();
        Intent route = nextStarted(orders);
        assertEquals(RouteInfoActivity.class.getName(), route.getComponent().getClassName());
        RouteInfoActivity tracking = open(RouteInfoActivity.class, route);
        assertTrue(shadowOf((WebView) tracking.findViewById(R.id.check_route_webview)).getLastLoadedUrl().endsWith("SF200"));
        // The tracking page must keep the default cache mode.
        assertEquals(android.webkit.WebSettings.LOAD_DEFAULT, ((WebView) tracking.findViewById(R.id.check_route_webview)).getSettings().getCacheMode());

        // A click on the row body rather than its buttons opens the order detail.
        shadowOf(all).performItemClick(0);
        Intent detail = nextStarted(orders);
        OrderDetailActivity page = open(OrderDetailActivity.class, detail);
        assertEquals("王五", text(page, R.id.tv_order_detail_name));
        assertEquals("蓝牙耳机", text(page, R.id.tv_order_detail_lv_goods_name));
        assertEquals("¥10", text(page, R.id.tv_order_detail_freight_money));
        assertEquals("SF200", text(page, R.id.tv_order_detail_route_number));

        // The shipped row's third button confirms receipt: the backend status moves to 4, the
        // order stays on the all tab and now also appears on tab 4.
        orders(orders, 0).getChildAt(0).findViewById(R.id.bt_my_order_menu_three).performClick();
        settle();
        // Reads index 0, so it relies on the cancelled order no longer being ahead of this one in
        // backend.orders.
        assertEquals(4, backend.orders.get(0).getInt("status"));
        assertEquals(1, orders(orders, 0).getAdapter().getCount());
        MyOrderTest review = open(MyOrderTest.class, new Intent().putExtra("current", 4));
        assertEquals(1, orders(review, 4).getAdapter().getCount());
    }

    /**
     * Settles before reading, so a toast posted by a pending backend reply is the one returned.
     */
    private static String toastAfterSettle() throws Exception {
        settle();
        return toast();
    }
}
