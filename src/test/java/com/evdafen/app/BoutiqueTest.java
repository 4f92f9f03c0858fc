/*
 * Tests the boutique mall through Robolectric against the shared backend. The flows covered are
 * the shop front and its topic pages, goods detail, cart, order confirmation with address picking,
 * and the exchange (barter) process with its status screens and after-sale list. The static
 * builders addBoutiqueOrder and addBarter write raw JSON rows for user 3 into backend.orders and
 * backend.barters. Tests that read those rows therefore log in as 13800000003 first. exchange
 * builds the extras that ChangeGoodsDetailsActivity is opened with. Like closeBeforeReply in
 * AppTest, some tests act inside a block synchronized on backend, so the reply to a request made
 * there waits until the block ends.
 */
package com.evdafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evdafen.app.bean.AddressInfo;
import com.evdafen.app.boutique.ui.AfterSaleOrderActivity;
import com.evdafen.app.boutique.ui.ApplyChangeGoodsActivity;
import com.evdafen.app.boutique.ui.BoutiqueGoodsDetailsActivity;
import com.evdafen.app.boutique.ui.BoutiqueShopActivity;
import com.evdafen.app.boutique.ui.ChangeGoodsDetailsActivity;
import com.evdafen.app.boutique.ui.ConfirmOrderActivity;
import com.evdafen.app.boutique.ui.GoodsDetailsActivity;
import com.evdafen.app.spinner.NiceSpinner;
import com.evdafen.app.ui.avtivity.AccountLoginActivity;
import com.evdafen.app.ui.avtivity.MainFragmentActivity;
import com.evdafen.app.ui.avtivity.SelectAddressActivity;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.widget.FlowLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class BoutiqueTest extends AppTest {

    /**
     * Adds one order of user 3 with a single goods line for goods 1, norm 1001, price 128 and
     * quantity 1. The line's order_g_n is the id plus -1001, which is the goodsId the exchange
     * screens and the barter row use. barter becomes that line's barter_status.
     */
    static void addBoutiqueOrder(String id, int status, int barter) throws Exception {
        backend.orders.add(new JSONObject().put("id", id).put("order_no", "NO" + id).put("u_id", "3").put("status", status)
                .put("money", 128).put("freight_money", 0).put("c_time", "2026-12-01 10:00:00").put("tracking_number", "SF9").put("paid", true)
                .put("address_info", new JSONObject().put("link_man", "王五").put("tel", "13900000003").put("address", "北京"))
                .put("goods_info", new JSONArray().put(new JSONObject().put("goods", "1").put("goods_name", "真丝围巾").put("norm", "1001")
                        .put("norm_name", "红色").put("order_g_n", id + "-1001").put("img", "").put("buy_num", 1).put("sell_price", "128")
                        .put("mall_type", 2).put("barter_status", barter))));
    }

    /**
     * Adds an order with status 3 plus a barter row pointing at the same order_g_n, and gives both
     * the same status so the order line and the exchange record agree. Reason "2" is the value the
     * apply test expects when 商品破损 is picked.
     */
    static void addBarter(String orderId, int status) throws Exception {
        addBoutiqueOrder(orderId, 3, status);
        backend.barters.add(new JSONObject().put("u_id", "3").put("order_id", orderId).put("order_g_n", orderId + "-1001")
                .put("barter_reason", "2").put("barter_remark", "破了").put("barter_status", status).put("c_time", "2026-12-02 10:00:00")
                .put("remark", "商品已影响二次销售"));
    }

    /**
     * Extras for ChangeGoodsDetailsActivity. The tests keep the status passed here in step with
     * the barter row's barter_status on the backend, for example 4 after setting the row to 4.
     */
    static Intent exchange(String orderId, int status) {
        return new Intent().putExtra("status", status).putExtra("imgPath", "").putExtra("goodsName", "真丝围巾")
                .putExtra("orderId", orderId).putExtra("goodsId", orderId + "-1001");
    }

    @Test
    public void boutiqueShowsBannerFeaturedListAndTopicPages() throws Exception {
        BoutiqueShopActivity shop = open(BoutiqueShopActivity.class);
        // The header banner has to hold at least one image, and the list holds one row beyond its
        // headers.
        assertTrue(HomeGoodsTest.all(shop.findViewById(R.id.boutique_shop_head_banner), ImageView.class).size() > 0);
        ListView list = (ListView) shop.findViewById(R.id.boutique_shop_lv);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Clicking position 1 starts nothing, while a click on the first row after the headers
        // starts goods 4.
        shadowOf(list).performItemClick(1);
        assertTrue(nextStarted(shop) == null);
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        assertEquals("4", nextStarted(shop).getStringExtra("goodsId"));
        // The second header image opens goods 2.
        click(shop, R.id.boutique_shop_head_img_two);
        Intent featured = nextStarted(shop);
        assertEquals("2", featured.getStringExtra("goodsId"));

        // The selector opens a popup whose first option starts the topic page. That page's WebView
        // loads boutique_2 from the backend host.
        click(shop, R.id.shape_home_page_select_item);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_one).performClick();
        Intent topic = nextStarted(shop);
        BoutiqueGoodsDetailsActivity page = open(BoutiqueGoodsDetailsActivity.class, topic);
        WebView web = (WebView) page.findViewById(R.id.boutique_goods_details_wv);
        assertEquals("https://127.0.0.1:8083/page/boutique_2", shadowOf(web).getLastLoadedUrl());
        // The WebView client catches a jpmall_id link and, instead of loading it, starts
        // GoodsDetailsActivity with goodsId 4 taken from the link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://127.0.0.1:8083/page/jpmall_id:4:4001/");
        Intent goods = nextStarted(page);
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("4", goods.getStringExtra("goodsId"));

        // Copies the first boutique row as ids 5 to 74, which is 70 more rows and 71 in all. The
        // first load shows 57 of them. A touch scroll that reports the last item as visible makes
        // the list fetch more, after which all 71 show.
        for (int i = 5; i <= 74; i++) backend.boutique.add(new JSONObject(backend.boutique.get(0).toString()).put("id", "" + i));
        BoutiqueShopActivity full = open(BoutiqueShopActivity.class);
        DirectionPullListView rows = (DirectionPullListView) full.findViewById(R.id.boutique_shop_lv);
        assertEquals(57, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
        rows.onScrollStateChanged(rows, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        rows.onScroll(rows, 0, rows.getAdapter().getCount(), rows.getAdapter().getCount());
        settle();
        assertEquals(71, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
    }

    @Test
    public void goodsDetailShowsPriceSalesReviewsAndDescription() throws Exception {
        // Goods 1 starts with one review. A second one is added so the next detail screen can show
        // the count label at 2 while the preview list still shows one row.
        GoodsDetailsActivity oneReview = open(GoodsDetailsActivity.class, new Intent().putExtra("goodsId", "1").putExtra("norm", "1001"));
        assertEquals(1, ((ListView) oneReview.findViewById(R.id.lv_goods_details_evaluate)).getAdapter().getCount());
        backend.comments.add(new JSONObject().put("goods", "1").put("m_phone", "138****0001").put("c_time", "t").put("norm_name", "红色").put("content", "好看"));
        GoodsDetailsActivity detail = open(GoodsDetailsActivity.class, new Intent().putExtra("goodsId", "1").putExtra("norm", "1001"));
        assertEquals("真丝围巾", text(detail, R.id.goods_name));
        // The price is shown as a decimal after the currency sign and a space, so 128 reads ¥
        // 128.0.
        assertEquals("¥ 128.0", text(detail, R.id.goods_price));
        assertEquals("销量12", text(detail, R.id.goods_sale));
        assertEquals("宝贝评价(2)", text(detail, R.id.goods_evaluate_all));
        ListView reviews = (ListView) detail.findViewById(R.id.lv_goods_details_evaluate);
        assertEquals(1, reviews.getAdapter().getCount());
        // The look-all button expands the same review list from one row to both.
        click(detail, R.id.goods_detail_look_all_evaluate);
        assertEquals(2, reviews.getAdapter().getCount());
        assertEquals("https://127.0.0.1:8083/page/boutique_goods1", shadowOf((WebView) detail.findViewById(R.id.goods_detais_wv)).getLastLoadedUrl());
    }

    @Test
    public void addToCartOrBuyNow() throws Exception {
        GoodsDetailsActivity guest = open(GoodsDetailsActivity.class, new Intent().putExtra("goodsId", "1").putExtra("norm", "1001"));
        // A guest tapping buy is sent to AccountLoginActivity.
        click(guest, R.id.to_buy);
        assertEquals(AccountLoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());

        loginAs("13800000003");
        GoodsDetailsActivity detail = open(GoodsDetailsActivity.class, new Intent().putExtra("goodsId", "1").putExtra("norm", "1001"));
        // Opens the size sheet and cancels it while its request is held. The test then goes on to
        // open a new sheet on the same detail activity.
        closeBeforeReply(detail.findViewById(R.id.re_goods_select_size), R.id.cancel);
        click(detail, R.id.add_shop_cart);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.findViewById(R.id.add_shop_cart).performClick();
        // Adding to the cart with no spec picked only shows 请选择颜色尺寸.
        assertEquals("请选择颜色尺寸", toast());
        // Spec 0 is picked and the add is tapped while the backend is held. After release
        // backend.cart is still empty, unlike the later add made once spec 1 is picked and
        // settled.
        synchronized (backend) {
            ((FlowLayout) sheet.findViewById(R.id.fl_dialog_boutique_goods_standard)).getChildAt(0).performClick();
            sheet.findViewById(R.id.add_shop_cart).performClick();
        }
        settle();
        assertTrue(backend.cart.isEmpty());
        ((FlowLayout) sheet.findViewById(R.id.fl_dialog_boutique_goods_standard)).getChildAt(1).performClick();
        settle();
        // The plus button raises the quantity from 1 to 2, and the added cart row is stored with
        // buy_num 2.
        sheet.findViewById(R.id.goods_stand_add).performClick();
        sheet.findViewById(R.id.add_shop_cart).performClick();
        settle();
        assertEquals("添加成功", toast());
        assertEquals(2, backend.cart.get(0).getInt("buy_num"));

        MainFragmentActivity main = open(MainFragmentActivity.class);
        // Nav icon 1 opens the cart tab, whose list shows the one line just added.
        main.getNavBarViewManager().getNavBarIcon(1).performClick();
        settle();
        ListView cart = (ListView) main.findViewById(R.id.shoping_cart_lv);
        assertEquals(1, cart.getAdapter().getCount() - cart.getHeaderViewsCount());

        // Buy now on the same detail screen, with spec 0 picked, starts ConfirmOrderActivity with
        // buyType 2.
        click(detail, R.id.to_buy);
        sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((FlowLayout) sheet.findViewById(R.id.fl_dialog_boutique_goods_standard)).getChildAt(0).performClick();
        settle();
        sheet.findViewById(R.id.to_buy).performClick();
        Intent confirm = nextStarted(detail);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(2, confirm.getIntExtra("buyType", 0));
        // The guest screen's add-to-cart shows the goodStandard sheet fragment.
        click(guest, R.id.add_shop_cart);
        assertTrue(guest.getSupportFragmentManager().findFragmentByTag("goodStandard") != null);
    }

    @Test
    public void cartQuantitiesSelectionDeleteAndCheckout() throws Exception {
        loginAs("13800000003");
        // Two cart lines of user 3: goods 1 with quantity 1 as shopp_id 1, and goods 3 with
        // quantity 2 as shopp_id 2.
        backend.cart.add(new JSONObject().put("shopp_id", "1").put("u_id", "3").put("goods", "1").put("norm", "1001").put("buy_num", 1));
        backend.cart.add(new JSONObject().put("shopp_id", "2").put("u_id", "3").put("goods", "3").put("norm", "3001").put("buy_num", 2));
        MainFragmentActivity main = open(MainFragmentActivity.class);
        main.getNavBarViewManager().getNavBarIcon(1).performClick();
        settle();
        ListView cart = (ListView) main.findViewById(R.id.shoping_cart_lv);
        shadowOf(cart).populateItems();
        View first = cart.getChildAt(cart.getHeaderViewsCount());
        // The plus button on the first row sends the new quantity, so the backend row now holds
        // buy_num 2.
        first.findViewById(R.id.shop_cart_add).performClick();
        settle();
        assertEquals(2, backend.cart.get(0).getInt("buy_num"));

        shadowOf(cart).populateItems();
        // Selecting the first row makes the total 256, which is 2 times 128. The substring drops
        // the label's first two characters before parsing.
        cart.getChildAt(cart.getHeaderViewsCount()).findViewById(R.id.ll_shop_cart_item).performClick();
        settle();
        assertEquals(256.0, Double.parseDouble(text(main, R.id.total_price).substring(2)), 0.001);
        // Select all selects both rows and flips its label to 取消全选.
        click(main, R.id.ll_all_checkbox);
        assertEquals("取消全选", text(main, R.id.tv_all_checkbox));

        // Checkout passes the selected shopp_ids joined by commas, here 1,2.
        click(main, R.id.close_cart);
        Intent checkout = nextStarted(main);
        assertEquals("1,2", checkout.getStringExtra("shopIds"));

        // The title's right button enters edit mode with both rows still selected. Clicking the
        // first row deselects it, so delete removes only shopp_id 2 and leaves shopp_id 1.
        click(main, R.id.common_title_right_tv);
        shadowOf(cart).populateItems();
        cart.getChildAt(cart.getHeaderViewsCount()).findViewById(R.id.ll_shop_cart_item).performClick();
        click(main, R.id.shop_cart_delete);
        assertEquals(1, backend.cart.size());
        assertEquals("1", backend.cart.get(0).getString("shopp_id"));
    }

    @Test
    public void confirmBoutiqueOrderCreatesItAndOpensPay() throws Exception {
        loginAs("13800000003");
        AddressTest.addSecondAddress();
        ConfirmOrderActivity early;
        // Built while the backend is held, the screen has no address reply yet, yet tapping its
        // address bar still starts SelectAddressActivity.
        synchronized (backend) {
            early = Robolectric.buildActivity(ConfirmOrderActivity.class, ScreensTest.extras(ConfirmOrderActivity.class)).setup().get();
            early.findViewById(R.id.lin_address_info).performClick();
        }
        assertEquals(SelectAddressActivity.class.getName(), nextStarted(early).getComponent().getClassName());
        ConfirmOrderActivity order = open(ConfirmOrderActivity.class, ScreensTest.extras(ConfirmOrderActivity.class));
        assertEquals("王五", text(order, R.id.user_name));
        // Picks row 0 and then row 1, so the final choice is 赵六, which the placed order carries
        // with money 128.
        for (int row = 0; row < 2; row++) {
            click(order, R.id.lin_address_info);
            shadowOf(order).receiveResult(nextStarted(order), Activity.RESULT_OK, AddressTest.picked(row));
        }
        type(order, R.id.user_leave, "包装好一点");
        click(order, R.id.boutique_confirm_order);
        JSONObject placed = backend.orders.get(0);
        assertEquals("赵六", placed.getJSONObject("address_info").getString("link_man"));
        assertEquals(128, placed.getInt("money"));
        // Placing the order shows the dialog fragment tagged pay.
        DialogFragment pay = (DialogFragment) order.getSupportFragmentManager().findFragmentByTag("pay");
        assertTrue(pay.getDialog().isShowing());

        // Result code 3 with an empty addressList leaves no chosen address. A second confirm then
        // shows the select_address_info dialog, and no second order reaches the backend.
        backend.addresses.clear();
        click(order, R.id.lin_address_info);
        shadowOf(order).receiveResult(nextStarted(order), 3, new Intent().putExtra("addressList", new java.util.ArrayList<AddressInfo>()));
        settle();
        click(order, R.id.boutique_confirm_order);
        assertEquals(order.getString(R.string.select_address_info), dialogMessage());
        assertEquals(1, backend.orders.size());
    }

    @Test
    public void applyForAnExchangeWithReasonTextAndPhoto() throws Exception {
        loginAs("13800000003");
        addBoutiqueOrder("81", 3, 0);
        // Camera and storage permissions are granted before opening, and after settle the photo
        // slot's tap leads to a camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ApplyChangeGoodsActivity apply = open(ApplyChangeGoodsActivity.class, new Intent().putExtra("orderId", "81")
                .putExtra("goodsId", "81-1001").putExtra("goodsName", "真丝围巾").putExtra("imgPath", ""));
        // Submitting with no reason chosen shows 请选择换货原因.
        click(apply, R.id.commit_change_goods);
        assertEquals("请选择换货原因", dialogMessage());
        click(apply, R.id.re_change_goods_cause);
        DialogFragment causes = (DialogFragment) apply.getSupportFragmentManager().findFragmentByTag("cause");
        // Position 1 of the cause list shows 商品破损 and is sent as barter_reason 2.
        shadowOf((ListView) causes.getDialog().findViewById(R.id.lv_select_cause)).performItemClick(1);
        assertEquals("商品破损", text(apply, R.id.select_cause));
        type(apply, R.id.change_goods_state, "收到时包装破了");

        android.widget.GridView photos = (android.widget.GridView) apply.findViewById(R.id.apply_grid_layout);
        shadowOf(photos).populateItems();
        photos.getChildAt(0).findViewById(R.id.item_grida_image).performClick();
        settle();
        Intent camera = shadowOf(apply).getNextStartedActivityForResult().intent;
        // The camera result carries a 20 by 20 bitmap in the data extra. The saved barter's
        // img_path comes back under the backend's files path.
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        shadowOf(apply).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        JSONObject line = backend.orders.get(0).getJSONArray("goods_info").getJSONObject(0);
        // With the order line's barter_status set to 1, submitting answers 已申请换货. Setting it back
        // to 0 lets the next submit create the barter.
        line.put("barter_status", 1);
        click(apply, R.id.commit_change_goods);
        waitUntil(() -> "已申请换货".equals(toast()));
        line.put("barter_status", 0);
        click(apply, R.id.commit_change_goods);
        waitUntil(() -> !backend.barters.isEmpty());
        settle();
        JSONObject barter = backend.barters.get(0);
        assertEquals("2", barter.getString("barter_reason"));
        assertEquals("收到时包装破了", barter.getString("barter_remark"));
        assertTrue(barter.getString("img_path").startsWith("https://127.0.0.1:8083/files/"));
        // After a successful apply the app opens ChangeGoodsDetailsActivity at status 1.
        Intent status = nextStarted(apply);
        assertEquals(ChangeGoodsDetailsActivity.class.getName(), status.getComponent().getClassName());
        assertEquals(1, status.getIntExtra("status", 0));
    }

    @Test
    public void followAnExchangeThroughItsStates() throws Exception {
        loginAs("13800000003");
        addBarter("91", 2);
        ChangeGoodsDetailsActivity approved = open(ChangeGoodsDetailsActivity.class, exchange("91", 2));
        // Status 2 reads 审核通过, and its submit asks for an express company before anything is sent.
        assertEquals("审核通过", text(approved, R.id.change_goods_details_status));
        click(approved, R.id.commit_change_goods);
        assertEquals("请选择快递公司", dialogMessage());
        ((NiceSpinner) approved.findViewById(R.id.change_goods_nice_spinner)).setSelectedIndex(1);
        type(approved, R.id.change_goods_express_number, "SF12345");
        click(approved, R.id.commit_change_goods);
        assertEquals("操作成功", toast());
        assertEquals(3, backend.barters.get(0).getInt("barter_status"));
        assertEquals("顺丰速运", backend.barters.get(0).getString("tracking_name"));

        ChangeGoodsDetailsActivity shipped = open(ChangeGoodsDetailsActivity.class, exchange("91", 3));
        assertEquals("快递单号：SF12345", text(shipped, R.id.change_goods_ourier));
        // Statuses 4 and 5 are set directly on the backend row. Status 5 shows that row's remark
        // as the message.
        backend.barters.get(0).put("barter_status", 4);
        assertEquals("待收货", text(open(ChangeGoodsDetailsActivity.class, exchange("91", 4)), R.id.change_goods_details_status));
        backend.barters.get(0).put("barter_status", 5);
        assertEquals("商品已影响二次销售", text(open(ChangeGoodsDetailsActivity.class, exchange("91", 5)), R.id.change_goods_details_msg));

        // Barter 92 is added in status 1, so it can be cancelled. Cancelling deletes its row and
        // leaves only the barter of order 91.
        addBarter("92", 1);
        ChangeGoodsDetailsActivity pending = open(ChangeGoodsDetailsActivity.class, exchange("92", 1));
        assertEquals("待审核", text(pending, R.id.change_goods_details_status));
        click(pending, R.id.cancel_apply);
        assertEquals("操作成功", toast());
        assertEquals(1, backend.barters.size());
    }

    @Test
    public void afterSaleOrdersListAndOpen() throws Exception {
        loginAs("13800000003");
        addBarter("95", 1);
        AfterSaleOrderActivity list = open(AfterSaleOrderActivity.class);
        ListView view = (ListView) list.findViewById(R.id.after_sale_lv);
        shadowOf(view).populateItems();
        assertEquals(1, view.getAdapter().getCount() - view.getHeaderViewsCount());
        // The first row after the headers is barter 95. Its check link opens the detail screen for
        // order 95.
        View row = view.getChildAt(view.getHeaderViewsCount());
        assertEquals("真丝围巾", text(row, R.id.after_sale_item_goods_name));
        row.findViewById(R.id.after_sale_item_check).performClick();
        Intent open = nextStarted(list);
        assertEquals(ChangeGoodsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("95", open.getStringExtra("orderId"));
        addBarter("96", 2);
        view = (ListView) open(AfterSaleOrderActivity.class).findViewById(R.id.after_sale_lv);
        shadowOf(view).populateItems();
        // The second data row, barter 96 in status 2, is drawn into the first row's view. Its
        // status label has to change to 审核通过 rather than keep the first row's text.
        View approved = view.getAdapter().getView(view.getHeaderViewsCount() + 1, view.getChildAt(view.getHeaderViewsCount()), view);
        assertEquals("审核通过", text(approved, R.id.after_sale_item_status));
    }
}
