/*
 * Robolectric tests for the home feed, banner, member notice, mall tiles, search, goods detail,
 * spec selection and goods ratings. Each test drives real activities, checks the intents they
 * start, and edits the lists of the inherited backend object directly to set up server-side data.
 * The static helpers are reused by the other test classes. all walks a view tree and collects
 * views of one type. cards lays out a list's rows and keeps only goods cards that have a title.
 * addGoods appends synthetic goods to backend.goods, so it must run before the screen that loads
 * them is opened.
 */
package com.evdafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.evdafen.app.ui.avtivity.AccountLoginActivity;
import com.evdafen.app.ui.avtivity.ActivityDetailActivity;
import com.evdafen.app.ui.avtivity.ConfirmOrderActivity;
import com.evdafen.app.ui.avtivity.GoodsClassifyActivity;
import com.evdafen.app.ui.avtivity.GoodsDetailActivity;
import com.evdafen.app.ui.avtivity.GoodsDetailItemActivity;
import com.evdafen.app.ui.avtivity.GoodsEvaluateActivity;
import com.evdafen.app.ui.avtivity.MainFragmentActivity;
import com.evdafen.app.ui.avtivity.MessageDetailActivity;
import com.evdafen.app.ui.avtivity.SearchActivity;
import com.evdafen.app.ui.avtivity.shoppingMallTestActivity;
import com.evdafen.app.ui.listview.DirectionPullListView;
import com.evdafen.app.util.DensityUtils;
import com.evdafen.app.util.ScreenUtils;
import com.evdafen.app.widget.FlowLayout;
import com.evdafen.app.widget.HomePageRowItemLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeGoodsTest extends AppTest {

    /**
     * Walks the tree depth-first and checks the root before each child subtree in index order, so
     * results come in pre-order. The root itself is included when it matches. A root that is not a
     * ViewGroup yields at most itself.
     */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** The goods cards a list shows. */
    static List<HomePageRowItemLayout> cards(ListView list) {
        // populateItems makes the Robolectric shadow build the adapter's rows as child views.
        // Without it the list has no children for all() to find.
        shadowOf(list).populateItems();
        List<HomePageRowItemLayout> out = new ArrayList<>();
        for (HomePageRowItemLayout card : all(list, HomePageRowItemLayout.class)) {
            // Only cards whose title view holds text are counted. Any instance of the layout with
            // an empty title is left out.
            if (!text(card, R.id.widget_home_page_row_item_title).isEmpty()) out.add(card);
        }
        return out;
    }

    /**
     * Item i gets id "x" + i, class_id 11, buy_num i and one norm with stock 5 and a four-entry
     * prices object. For count 32 the ids run from x0 to x31.
     */
    static void addGoods(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            backend.goods.add(new JSONObject().put("id", "x" + i).put("name", "商品" + i).put("class_id", "11").put("type", 1)
                    .put("buy_num", i).put("img", "").put("norms", new JSONArray().put(new JSONObject().put("norm", "n" + i)
                            .put("norm_name", "标准").put("stock_num", 5).put("prices", new JSONObject().put("1", "9").put("2", "90").put("3", "1").put("4", "0")))));
        }
    }

    @Test
    public void homeFeedPagesRefreshesAndOpensGoods() throws Exception {
        addGoods(32);
        MainFragmentActivity main = open(MainFragmentActivity.class);
        DirectionPullListView list = (DirectionPullListView) main.findViewById(R.id.lv_home_page);
        // Headers are subtracted because getAdapter().getCount() includes them. After the first
        // load the feed holds 15 goods rows.
        assertEquals(15, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // A touch-scroll state followed by a scroll whose visible range reaches the adapter's last
        // item imitates dragging to the bottom, which should request the next page.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        settle();
        // The next page adds 3 rows, so the feed grows from 15 to 18.
        assertEquals(18, list.getAdapter().getCount() - list.getHeaderViewsCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

        // With one goods removed from the backend, pulling to refresh must reset the feed to its
        // first page. The count falls back to 15 instead of staying at 18.
        backend.goods.remove(backend.goods.size() - 1);
        pull(list);
        assertEquals(15, list.getAdapter().getCount() - list.getHeaderViewsCount());

        HomePageRowItemLayout card = cards(list).get(0);
        // A card's width is half of the screen width less 24dp, using integer division. On a 480
        // px screen where 24dp converts to 24 px, that is (480 - 24) / 2 = 228.
        assertEquals((ScreenUtils.getScreenWidth(main) - DensityUtils.dp2px(main, 24f)) / 2, card.getLayoutParams().width);
        card.performClick();
        Intent detail = nextStarted(main);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first card carries goodsId 1, a goods already in the backend, not one of the
        // x-prefixed items added above.
        assertEquals("1", detail.getStringExtra("goodsId"));
    }

    @Test
    public void bannerOpensItsLink() throws Exception {
        MainFragmentActivity main = open(MainFragmentActivity.class);
        // Only a banner ImageView with a click listener is used, so listener-less images in the
        // banner frame are skipped. get() fails the test if none has a listener.
        ImageView banner = all(main.findViewById(R.id.fl_home_page_banner), ImageView.class).stream()
                .filter(View::hasOnClickListeners).findFirst().get();
        banner.performClick();
        Intent intent = nextStarted(main);
        assertEquals(MessageDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is replayed into a real MessageDetailActivity to check that the
        // banner's link reaches its WebView.
        MessageDetailActivity page = open(MessageDetailActivity.class, intent);
        assertEquals("https://127.0.0.1:8083/page/new", shadowOf((WebView) page.findViewById(R.id.activity_detail_webview)).getLastLoadedUrl());
    }

    @Test
    public void memberNoticeOpensItsPageAndGoodsLinks() throws Exception {
        loginAs("13800000001");
        MainFragmentActivity main = open(MainFragmentActivity.class);
        assertEquals("会员日活动开始啦", text(main, R.id.tv_home_page_notice_message));
        click(main, R.id.re_home_page_notice);
        Intent intent = nextStarted(main);
        ActivityDetailActivity page = open(ActivityDetailActivity.class, intent);
        WebView web = (WebView) page.findViewById(R.id.activity_detail_webview);
        assertEquals("https://127.0.0.1:8083/page/msg1", shadowOf(web).getLastLoadedUrl());
        // Calling the WebViewClient directly imitates the page following a good_id link. The
        // segments after good_id: carry goods 2 and norm 201, which must come out as the extras of
        // a GoodsDetailActivity intent.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://127.0.0.1:8083/page/good_id:2:201/");
        Intent goods = nextStarted(page);
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2", goods.getStringExtra("goodsId"));
        assertEquals("201", goods.getStringExtra("norm"));
    }

    @Test
    public void mallTileLeadsToCategoryGoodsAndHiddenTilesStayHidden() throws Exception {
        MainFragmentActivity main = open(MainFragmentActivity.class);
        click(main, R.id.tv_home_page_second_one);
        assertEquals(shoppingMallTestActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        shoppingMallTestActivity mall = open(shoppingMallTestActivity.class);
        android.widget.GridView grid = (android.widget.GridView) mall.findViewById(R.id.shop_mall_test_gridview);
        // The grid's rows must be laid out before a child exists for performItemClick to use.
        shadowOf(grid).populateItems();
        assertEquals(2, grid.getAdapter().getCount());
        // Position 0 opens the category with classId 11, the same class_id that addGoods uses.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent category = nextStarted(mall);
        assertEquals("11", category.getStringExtra("classId"));
        GoodsClassifyActivity goods = open(GoodsClassifyActivity.class, category);
        List<HomePageRowItemLayout> cards = cards((ListView) goods.findViewById(R.id.lv_goods_list));
        // This test adds no goods, so class 11 yields exactly one card from the existing backend
        // data.
        assertEquals(1, cards.size());
        cards.get(0).performClick();
        assertEquals("1", nextStarted(goods).getStringExtra("goodsId"));

        // hidden_modules 2 and 3 on the first user must hide the second and third tiles and leave
        // tile one visible. The login and main screen are redone after the edit so the new screen
        // is built for the changed user record.
        backend.users.get(0).put("hidden_modules", new JSONArray().put(2).put(3));
        loginAs("13800000001");
        MainFragmentActivity member = open(MainFragmentActivity.class);
        assertEquals(View.GONE, member.findViewById(R.id.tv_home_page_second_two).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.tv_home_page_second_three).getVisibility());
        assertEquals(View.VISIBLE, member.findViewById(R.id.tv_home_page_second_one).getVisibility());
    }

    @Test
    public void searchListsMatchingGoods() throws Exception {
        SearchActivity search = open(SearchActivity.class);
        type(search, R.id.et_search_key, "耳机");
        click(search, R.id.bt_search);
        List<HomePageRowItemLayout> found = cards((ListView) search.findViewById(R.id.lv_search_goods));
        assertEquals(1, found.size());
        found.get(0).performClick();
        assertEquals("2", nextStarted(search).getStringExtra("goodsId"));
        // A second search with a term that matches nothing must replace the earlier result, so the
        // list ends with zero cards.
        type(search, R.id.et_search_key, "冰箱");
        click(search, R.id.bt_search);
        assertEquals(0, cards((ListView) search.findViewById(R.id.lv_search_goods)).size());
    }

    @Test
    public void goodsDetailShowsPriceStockDescriptionAndReviews() throws Exception {
        // Goods 1 with norm 101 shows a text label in the price field instead of a ¥ amount. The
        // paid goods 2 with norm 201 below shows ¥59 for comparison.
        GoodsDetailActivity free = open(GoodsDetailActivity.class, new Intent().putExtra("goodsId", "1").putExtra("norm", "101"));
        assertEquals("不锈钢保温杯", text(free, R.id.tv_goods_detail_goods_name));
        assertEquals("免费领", text(free, R.id.tv_goods_detail_goods_price));
        assertEquals("120人领取", text(free, R.id.tv_goods_detail_pay_people_num));
        assertEquals("库存50件", text(free, R.id.tv_goods_detail_goods_inventory));
        ListView reviews = (ListView) free.findViewById(R.id.lv_goods_evaluate);
        assertEquals(1, reviews.getAdapter().getCount());
        assertEquals("https://127.0.0.1:8083/page/goods1", shadowOf((WebView) free.findViewById(R.id.viewpage_goods_detail)
                .findViewById(R.id.goods_detail_webview)).getLastLoadedUrl());
        // The details tab opens a separate GoodsDetailItemActivity, which must load the same
        // description URL as the WebView embedded in the pager.
        click(free, R.id.rb_goods_tails_detail);
        Intent page = nextStarted(free);
        GoodsDetailItemActivity item = open(GoodsDetailItemActivity.class, page);
        assertEquals("https://127.0.0.1:8083/page/goods1", shadowOf((WebView) item.findViewById(R.id.goods_detail_webview)).getLastLoadedUrl());

        GoodsDetailActivity paid = open(GoodsDetailActivity.class, new Intent().putExtra("goodsId", "2").putExtra("norm", "201"));
        assertEquals("¥59", text(paid, R.id.tv_goods_detail_goods_price));
    }

    @Test
    public void chooseSpecAndQuantityOpensConfirmOrder() throws Exception {
        GoodsDetailActivity guest = open(GoodsDetailActivity.class, new Intent().putExtra("goodsId", "1").putExtra("norm", "101"));
        // Without a login, the buy button sends the guest to the login screen instead of opening
        // the spec sheet.
        click(guest, R.id.bt_goods_detail_me_replace);
        assertEquals(AccountLoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());

        loginAs("13800000003");
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, new Intent().putExtra("goodsId", "1").putExtra("norm", "101"));
        closeBeforeReply(detail.findViewById(R.id.bt_goods_detail_me_replace), R.id.iv_select_goods_standard_cancel);
        // The sheet this tap opens is the latest dialog, which is why later lookups go through
        // ShadowDialog.getLatestDialog().
        click(detail, R.id.bt_goods_detail_me_replace);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        FlowLayout specs = (FlowLayout) sheet.findViewById(R.id.fl_dialog_select_goods_standard);
        assertEquals(2, specs.getChildCount());
        specs.getChildAt(1).performClick();
        settle();
        // For the click on spec 0 the domain points at port 1 on the loopback address instead of
        // the backend, so that spec's request cannot reach the backend. The saved value is
        // restored right after, so later steps talk to the backend again.
        String server = Contants.domainAddress;
        Contants.domainAddress = "127.0.0.1:1/backendApi";
        specs.getChildAt(0).performClick();
        settle();
        Contants.domainAddress = server;
        // Because the spec 0 request failed, no spec counts as chosen, and buying shows the
        // choose-spec toast.
        sheet.findViewById(R.id.bt_select_goods_standard_buy).performClick();
        assertEquals("请选择颜色尺寸", toast());
        specs.getChildAt(1).performClick();
        settle();
        // Reselecting spec 1 and adding one to the count gives buyNum 2 and goodsNorm 102 in the
        // order intent.
        sheet.findViewById(R.id.iv_select_goods_standard_add_count).performClick();
        sheet.findViewById(R.id.bt_select_goods_standard_buy).performClick();
        settle();
        Intent confirm = nextStarted(detail);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("2", confirm.getStringExtra("buyNum"));
        assertEquals("102", confirm.getStringExtra("goodsNorm"));
        assertEquals("黑色", text(detail, R.id.tv_goods_detail_select_parmas));
        ConfirmOrderActivity order = open(ConfirmOrderActivity.class, confirm);
        assertEquals("黑色", text(order, R.id.tv_confirm_goods_norm));
    }

    @Test
    public void rateAReceivedItemAndTheReviewShows() throws Exception {
        loginAs("13800000003");
        // Order 9 belongs to user 3 with status 4 and holds goods 4, norm 401. Its order_g_n
        // value, 9-401, is what the rating screen takes as goodsId.
        backend.orders.add(new JSONObject().put("id", "9").put("order_no", "NO9").put("u_id", "3").put("status", 4)
                .put("goods_info", new JSONArray().put(new JSONObject().put("goods", "4").put("goods_name", "洗衣液").put("norm", "401")
                        .put("norm_name", "2kg").put("order_g_n", "9-401").put("img", "").put("buy_num", 1))));
        GoodsEvaluateActivity rate = open(GoodsEvaluateActivity.class, new Intent().putExtra("goodsId", "9-401").putExtra("img", ""));
        type(rate, R.id.et_goods_evaluate_context, "很好用");
        click(rate, R.id.bt_goods_evaluate_commit);
        // Text alone is refused with a toast. Only after setRating(4) does the commit succeed.
        assertEquals("请对商品进行评分", toast());
        ((RatingBar) rate.findViewById(R.id.rb_goods_evaluate)).setRating(4);
        click(rate, R.id.bt_goods_evaluate_commit);
        assertEquals("评价成功", toast());

        GoodsDetailActivity detail = open(GoodsDetailActivity.class, new Intent().putExtra("goodsId", "4").putExtra("norm", "401"));
        ListView reviews = (ListView) detail.findViewById(R.id.lv_goods_evaluate);
        // The new rating must appear on goods 4's detail list, found by matching the submitted
        // text in any TextView of its rows.
        shadowOf(reviews).populateItems();
        assertEquals(1, reviews.getAdapter().getCount());
        assertTrue(all(reviews, android.widget.TextView.class).stream().anyMatch(v -> "很好用".equals(v.getText().toString())));
    }
}
