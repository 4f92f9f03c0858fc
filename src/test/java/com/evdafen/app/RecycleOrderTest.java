/*
 * Robolectric tests for phone recycling: the recycle centre's shortcuts, member recycle orders
 * listed by state, cancelling, sending an express number, confirming or cancelling an inspected
 * order, and the in-store path where a clerk account scans the member's QR, takes photos, enters
 * identity and finishes. addOrder seeds backend.recycleOrders for u_id 1, and orders(), rows() and
 * row() read the chosen tab's fragment list while skipping header views. Steps that cross accounts
 * log in again partway through, and each action settles before the backend rows are checked.
 */
package com.evdafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evdafen.app.bean.AddressInfo;
import com.evdafen.app.recycle.ui.ExpressNumberActivity;
import com.evdafen.app.recycle.ui.FinishRecycleActivity;
import com.evdafen.app.recycle.ui.IdentityInformationActivity;
import com.evdafen.app.recycle.ui.LocalCheckActivity;
import com.evdafen.app.recycle.ui.LookAssessAvtivity;
import com.evdafen.app.recycle.ui.MailingAddress;
import com.evdafen.app.recycle.ui.MemberRecycleOrderActivity;
import com.evdafen.app.recycle.ui.PhoneAssessActivity;
import com.evdafen.app.recycle.ui.RecycleActivity;
import com.evdafen.app.recycle.ui.RecycleManagerActivity;
import com.evdafen.app.recycle.ui.RecycleShootCardActivity;
import com.evdafen.app.recycle.ui.WalletActivity;
import com.evdafen.app.ui.avtivity.AboutUsActivity;
import com.evdafen.app.ui.avtivity.MainFragmentActivity;
import com.evdafen.app.ui.avtivity.ScanActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


public class RecycleOrderTest extends AppTest {
    /**
     * Fragment classes indexed by the same tab number the shortcuts pass as current; orders()
     * matches on the exact class, so a subclass of one of these would not be found.
     */
    private static final Class<?>[] PAGES = {com.evdafen.app.recycle.ui.AllRecycleOrderFragment.class, com.evdafen.app.recycle.ui.WaitDealFragment.class,
            com.evdafen.app.recycle.ui.UnWayFragment.class, com.evdafen.app.recycle.ui.CompleteFragment.class, com.evdafen.app.recycle.ui.CancelFragment.class};

    /**
     * Seeds one recycle order for u_id 1 with a fixed quoted money; status, recycle_type and
     * rel_money vary per test, and group_id is G followed by the id.
     */
    static void addOrder(String id, int status, int type, String relMoney) throws Exception {
        backend.recycleOrders.add(new JSONObject().put("id", id).put("order_no", "RC" + id).put("u_id", "1").put("c_time", "2026-12-01")
                .put("order_name", "华为 Mate 40").put("money", "1400").put("status", status).put("recycle_type", type)
                .put("rel_money", relMoney).put("tracking_number", "").put("group_id", "G" + id));
    }

    static ListView orders(Activity activity, int tab) throws Exception {
        settle();
        ListView list = null;
        // Scans every fragment the activity holds and keeps the last one whose class equals the
        // tab's page; if none matches, list stays null and the populateItems call below throws.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.getClass() == PAGES[tab]) list = (ListView) f.getView().findViewById(R.id.lv_recycle_order_all);
        }
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * Counts data rows only: the adapter count includes header views, so those are subtracted, and
     * a list with no adapter yet counts as 0.
     */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /**
     * Child index of data row i, shifted past the headers; only rows that are laid out have a
     * child, so an index beyond them gives null.
     */
    static View row(ListView list, int i) {
        return list.getChildAt(list.getHeaderViewsCount() + i);
    }

    @Test
    public void recycleCentreShortcuts() throws Exception {
        loginAs("13800000001");
        MainFragmentActivity main = open(MainFragmentActivity.class);
        // Nav-bar icon 3 holds the page with the recycle entry; settle lets it load before the
        // click.
        main.getNavBarViewManager().getNavBarIcon(3).performClick();
        settle();
        click(main, R.id.recycle);
        assertEquals(RecycleManagerActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        RecycleManagerActivity centre = open(RecycleManagerActivity.class);
        // Each shortcut must start the order screen with current equal to its position here, which
        // follows the PAGES order.
        int[] shortcuts = {R.id.all_order, R.id.wait_order, R.id.un_way, R.id.finish_order, R.id.cancel_order};
        for (int i = 0; i < shortcuts.length; i++) {
            click(centre, shortcuts[i]);
            assertEquals(i, nextStarted(centre).getIntExtra("current", -1));
        }
        click(centre, R.id.wallet);
        assertEquals(WalletActivity.class.getName(), nextStarted(centre).getComponent().getClassName());
        click(centre, R.id.address);
        assertEquals(MailingAddress.class.getName(), nextStarted(centre).getComponent().getClassName());
        click(centre, R.id.us);
        assertEquals(AboutUsActivity.class.getName(), nextStarted(centre).getComponent().getClassName());
        click(centre, R.id.tel);
        // The phone entry asks first; button2 is the choice that starts the dial intent checked
        // next.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertEquals("tel:075555501234", String.valueOf(nextStarted(centre).getData()));
    }

    @Test
    public void myRecycleOrdersByState() throws Exception {
        loginAs("13800000001");
        addOrder("1", 1, 1, "");
        addOrder("2", 2, 1, "");
        addOrder("3", 3, 1, "1300");
        addOrder("4", 4, 2, "1350");
        addOrder("5", 5, 1, "");
        // Five orders, one per status from 1 to 5, give 5 on the all tab and 1, 2, 1 and 1 on the
        // state tabs, so one state tab covers two statuses.
        int[] expected = {5, 1, 2, 1, 1};
        for (int tab = 0; tab < 5; tab++) {
            MemberRecycleOrderActivity orders = open(MemberRecycleOrderActivity.class, new Intent().putExtra("current", tab));
            assertEquals("tab " + tab, expected[tab], rows(orders(orders, tab)));
        }
        ListView all = orders(open(MemberRecycleOrderActivity.class, new Intent().putExtra("current", 0)), 0);
        // Renders data position 3 into the view of data row 4, then position 1 into row 2's view;
        // the checks pass only if getView hides the cancel and confirm buttons and drops the
        // status click listener on recycled rows.
        View reused = all.getAdapter().getView(all.getHeaderViewsCount() + 3, row(all, 4), all);
        assertEquals(View.GONE, reused.findViewById(R.id.cancel_order).getVisibility());
        assertTrue(!reused.findViewById(R.id.status).hasOnClickListeners());
        reused = all.getAdapter().getView(all.getHeaderViewsCount() + 1, row(all, 2), all);
        assertEquals(View.GONE, reused.findViewById(R.id.confirm_order).getVisibility());
    }

    @Test
    public void cancelAWaitingOrder() throws Exception {
        loginAs("13800000001");
        addOrder("1", 1, 1, "");
        MemberRecycleOrderActivity orders = open(MemberRecycleOrderActivity.class, new Intent().putExtra("current", 1));
        row(orders(orders, 1), 0).findViewById(R.id.cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        settle();
        // Cancelling from the wait tab leaves the order at status 5, which is what places it on
        // the cancel tab.
        assertEquals(5, backend.recycleOrders.get(0).getInt("status"));
        MemberRecycleOrderActivity cancelled = open(MemberRecycleOrderActivity.class, new Intent().putExtra("current", 4));
        assertEquals(1, rows(orders(cancelled, 4)));
    }

    @Test
    public void enterOrScanTheExpressNumber() throws Exception {
        loginAs("13800000001");
        addOrder("1", 1, 1, "");
        MemberRecycleOrderActivity orders = open(MemberRecycleOrderActivity.class, new Intent().putExtra("current", 0));
        row(orders(orders, 0), 0).findViewById(R.id.status).performClick();
        Intent intent = nextStarted(orders);
        ExpressNumberActivity express = open(ExpressNumberActivity.class, intent);
        click(express, R.id.commit);
        assertEquals(express.getString(R.string.input_express_number), dialogMessage());
        click(express, R.id.scan_express_num);
        // The scan is started for a result, so the test hands back the scanned text itself through
        // receiveResult rather than running the scanner.
        Intent scan = shadowOf(express).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(express).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "SF8888"));
        click(express, R.id.commit);
        assertEquals("提交成功，等待平台审核", toast());
        JSONObject order = backend.recycleOrders.get(0);
        assertEquals("SF8888", order.getString("tracking_number"));
        // Besides the number, the submit is expected to store a carrier name on the order and move
        // it to status 2.
        assertEquals("顺丰速运", order.getString("tracking_name"));
        assertEquals(2, order.getInt("status"));
    }

    @Test
    public void confirmOrCancelAnInspectedOrder() throws Exception {
        loginAs("13800000001");
        addOrder("1", 2, 1, "");
        addOrder("2", 2, 1, "");
        // Gives both waiting orders an inspected price; row 1 is then confirmed and row 0
        // cancelled, and the backend checks expect these to be orders 1 and 2 respectively.
        backend.inspect("1", 1300);
        backend.inspect("2", 900);
        MemberRecycleOrderActivity orders = open(MemberRecycleOrderActivity.class, new Intent().putExtra("current", 0));
        ListView all = orders(orders, 0);
        row(all, 1).findViewById(R.id.confirm_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        settle();
        assertEquals(4, backend.recycleOrders.get(0).getInt("status"));
        // Confirming also changes the member's balance, checked as the stored money string.
        assertEquals("1420", backend.users.get(0).getString("money"));

        all = orders(orders, 0);
        row(all, 0).findViewById(R.id.cancel_order).performClick();
        // Cancelling an inspected order first asks for a return address: the positive button
        // starts the address picker for a result, answered here with a hand-built AddressInfo
        // under the selectAddress extra.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent pick = shadowOf(orders).getNextStartedActivityForResult().intent;
        AddressInfo address = new AddressInfo(new JSONObject().put("id", "1").put("link_man", "张三").put("tel", "13900000001").put("address", "北京一号院"));
        shadowOf(orders).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectAddress", address));
        // A third order is seeded before the list is pulled to refresh; the cancel is confirmed
        // only after that refresh, and the chosen address must end up as return_address.
        addOrder("3", 1, 1, "");
        pull(all);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        settle();
        JSONObject cancelled = backend.recycleOrders.get(1);
        assertEquals(5, cancelled.getInt("status"));
        assertEquals("北京一号院", cancelled.getJSONObject("return_address").getString("address"));
    }

    @Test
    public void inStoreOrderStartsTheCheckAndShowsTheClerkQr() throws Exception {
        loginAs("13800000001");
        addOrder("1", 1, 2, "");
        MemberRecycleOrderActivity orders = open(MemberRecycleOrderActivity.class, new Intent().putExtra("current", 0));
        row(orders(orders, 0), 0).findViewById(R.id.status).performClick();
        Intent check = nextStarted(orders);
        // For a recycle_type 2 order, the status button leads to the local check and carries the
        // order id along.
        assertEquals(LocalCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("1", check.getStringExtra("orderId"));
        Intent look = RecycleTest.assess(open(PhoneAssessActivity.class,
                new Intent().putExtra("modelId", "1001").putExtra("orderId", "1")), true);
        LookAssessAvtivity result = open(LookAssessAvtivity.class, look);
        assertEquals("请用店员账号扫描此二维码", text(result, R.id.server_tip));
        assertEquals(View.VISIBLE, result.findViewById(R.id.server_qr_code).getVisibility());
    }

    @Test
    public void clerkScansPhotographsPricesAndFinishes() throws Exception {
        loginAs("13800000001");
        addOrder("1", 1, 2, "");
        Intent look = RecycleTest.assess(open(PhoneAssessActivity.class,
                new Intent().putExtra("modelId", "1001").putExtra("orderId", "1")), true);
        // The QR content is the group_id the backend gave the assessment, and the clerk account
        // scans exactly this string.
        String qr = backend.assessments.get(0).getString("group_id");

        // From here on, account 4 acts as the clerk, working on the state the member's session
        // left on the backend.
        loginAs("13800000004");
        MainFragmentActivity main = MembershipTest.personalCentre();
        scanFromMenu(main, "手机回收", qr);
        Intent shoot = nextStarted(main);
        assertEquals(qr, shoot.getStringExtra("qrcodeId"));

        RecycleShootCardActivity photos = open(RecycleShootCardActivity.class, shoot);
        click(photos, R.id.common_title_right_tv);
        assertEquals("请您拍摄照片审核", dialogMessage());
        // Cell one is shot twice; the retake does not count as a second photo, so the submit still
        // fails until cell three is filled.
        int[] cells = {R.id.iv_up_img_one, R.id.iv_up_img_one, R.id.iv_up_img_two};
        for (int cell : cells) MembershipTest.takePhoto(photos, cell, "recycle_upload.jpg");
        click(photos, R.id.common_title_right_tv);
        assertEquals("请您拍摄照片审核", dialogMessage());
        MembershipTest.takePhoto(photos, R.id.iv_up_img_three, "recycle_upload.jpg");
        click(photos, R.id.common_title_right_tv);
        IdentityInformationActivity identity = open(IdentityInformationActivity.class, nextStarted(photos));
        type(identity, R.id.name, "张三");
        // A blank card number must be rejected with the ID-number prompt before the valid one is
        // accepted.
        type(identity, R.id.card_number, " ");
        click(identity, R.id.bt_account_register_common);
        assertEquals("请输入正确的身份证号码", dialogMessage());
        type(identity, R.id.card_number, "11010519491231002X");
        click(identity, R.id.bt_account_register_common);
        Intent finish = nextStarted(identity);
        assertEquals(FinishRecycleActivity.class.getName(), finish.getComponent().getClassName());

        FinishRecycleActivity choose = open(FinishRecycleActivity.class, finish);
        click(choose, R.id.btn_two);
        // The second option, once confirmed, finishes the recycle: a success toast, a return to
        // the recycle screen, and the same order, still id 1, completed at status 4 with its final
        // price set.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        settle();
        assertEquals("操作成功", toast());
        assertEquals(RecycleActivity.class.getName(), nextStarted(choose).getComponent().getClassName());
        JSONObject order = backend.recycleOrders.get(0);
        assertEquals(4, order.getInt("status"));
        assertEquals("1260", order.getString("rel_money"));
        assertTrue(order.getString("id").equals("1"));
    }
}
