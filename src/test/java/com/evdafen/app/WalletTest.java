/*
 * Robolectric tests of the points, withdrawal and WeChat-binding screens. Each test logs in as a
 * test user, opens a screen, then checks its texts, toasts and list row counts against records
 * held in the backend lists (users, integrals, withdrawals, balances). Tabbed screens are read
 * through page, which clicks a tab and returns the pager's list tagged with that tab index, and
 * rows, which counts that list's data rows. Several tests add a backend record only after a screen
 * has loaded, so a row count changes only once the list is pulled to refresh. reuseAndPull hands a
 * loaded list to the adapter for another tab, checking that a reused view reloads for its new tab.
 * Binding needs installWeChat first; weChatLogin then builds the reply that WXEntryActivity
 * receives.
 */
package com.evdafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evdafen.app.recycle.ui.ChangeWeChatActivity;
import com.evdafen.app.recycle.ui.IntegralDetailActivity;
import com.evdafen.app.recycle.ui.IntegralWithActivity;
import com.evdafen.app.recycle.ui.RecycleOrderActivity;
import com.evdafen.app.recycle.ui.WithdrawDepositBalanceActivity;
import com.evdafen.app.recycle.ui.WithdrawalRecordActivity;
import com.evdafen.app.wxapi.WXEntryActivity;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class WalletTest extends AppTest {

    /** A WeChat app on the device, as the SDK recognises it. */
    static void installWeChat() throws Exception {
        // Reads the SDK's own private static signature string by reflection (get(null) because the
        // field is static), so the fake package carries exactly the signature the SDK compares
        // against.
        Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) field.get(null))};
        // Registering the package with Robolectric's shadow package manager lets later package
        // lookups for com.tencent.mm find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** WeChat answering the login request with an authorisation code. */
    static Intent weChatLogin(String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        // An errCode of 0 is the WeChat SDK's success code, so the app treats the reply as a
        // granted login.
        resp.errCode = 0;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        Bundle bundle = new Bundle();
        // toBundle writes the response fields under the keys the SDK reads back when
        // WXEntryActivity parses the intent.
        resp.toBundle(bundle);
        // Command type 1 marks the extras as a SendAuth response; the class name routes the intent
        // to the app's own WXEntryActivity.
        return OrderTest.weChatResult(0).putExtras(bundle).putExtra("_wxapi_command_type", 1)
                .setClassName("com.evdafen.app", WXEntryActivity.class.getName());
    }

    /** The list on the given tab of an indicator screen. */
    static ListView page(Activity activity, int pager, int indicator, int tab) throws Exception {
        // The strip's first child is the row holding the tabs, so child tab of that row is the tab
        // at that index; clicking it makes the indicator switch the pager.
        ScrollIndicatorView tabs = (ScrollIndicatorView) activity.findViewById(indicator);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        // The pager is searched only after settle, because the page for the clicked tab may only
        // be created as part of the switch.
        settle();
        ViewPager viewPager = (ViewPager) activity.findViewById(pager);
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            // Pager children are not kept in tab order, so the page is matched by its tag; a null
            // or non-Integer tag never matches.
            if (Integer.valueOf(tab).equals(child.getTag())) {
                // populateItems makes Robolectric build the list's child row views, which later
                // getChildAt calls rely on.
                shadowOf((ListView) child).populateItems();
                return (ListView) child;
            }
        }
        throw new AssertionError("no page " + tab);
    }

    /** The list of one tab handed to the screen's adapter for another tab, as a pager reuses it, then pulled down. */
    static ListView reuseAndPull(com.shizhefei.view.indicator.IndicatorViewPager.IndicatorViewPagerAdapter adapter, ListView page, int tab) throws Exception {
        // The page's own parent is passed as the container, imitating a pager that recycles the
        // view into another position.
        ListView shown = (ListView) adapter.getViewForPage(tab, page, (ViewGroup) page.getParent());
        settle();
        pull(shown);
        return shown;
    }

    /**
     * Subtracts only header rows from the adapter count, so footer rows, if any, still count; a
     * list with no adapter yet counts as 0. Example: 5 adapter items with 1 header gives 4.
     */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void pointsHistoryByFilter() throws Exception {
        loginAs("13800000001");
        IntegralDetailActivity points = open(IntegralDetailActivity.class);
        assertEquals("120", text(points, R.id.integral));
        // Expected rows per tab for this user: 3 on the first tab, then 1 on each of the other
        // three.
        int[] expected = {3, 1, 1, 1};
        for (int tab = 0; tab < 4; tab++) {
            assertEquals("tab " + tab, expected[tab], rows(page(points, R.id.integral_viewPager, R.id.integral_indicator, tab)));
        }
        // A new income record of 50 points for user 1; the already loaded lists do not show it
        // until refreshed.
        backend.integrals.add(new JSONObject().put("id", "9").put("u_id", "1").put("money", "50").put("accout", "x").put("c_time", "t")
                .put("type_name", "收入").put("source_name", "手机回收").put("source", 1));
        ListView all = page(points, R.id.integral_viewPager, R.id.integral_indicator, 0);
        pull(all);
        // After the pull, the first tab shows the 3 old records plus the new one, giving 4.
        assertEquals(4, rows(page(points, R.id.integral_viewPager, R.id.integral_indicator, 0)));
        // Tab 1 held 1 row before; 2 after reuse and pull shows that the reused list reloaded tab
        // 1's data, now including the new record.
        assertEquals(2, rows(reuseAndPull(points.new MyAdapter(), all, 1)));
    }

    @Test
    public void bindWeChatThenWithdrawPoints() throws Exception {
        loginAs("13800000001");
        IntegralWithActivity withdraw = open(IntegralWithActivity.class);
        assertEquals("未绑定", text(withdraw, R.id.bound_wx));
        click(withdraw, R.id.withdraw);
        // android.R.id.button2 is the dialog's negative button, which in this flow is the one that
        // goes on to WeChat binding.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        // With no WeChat package installed, the binding stops at this toast and nothing is
        // launched.
        assertEquals("请先安装微信客户端", toast());

        installWeChat();
        click(withdraw, R.id.withdraw);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        // Once WeChat is installed, the same click starts an activity in the WeChat package: the
        // login request.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());

        // Delivering code AUTH1 makes the backend bind the account, whose name appears as wx_ plus
        // the code.
        open(WXEntryActivity.class, weChatLogin("AUTH1"));
        assertEquals("绑定成功", toast());
        // The withdraw screen updates only after the binding work has run, so settle comes before
        // reading its texts.
        settle();
        assertEquals("wx_AUTH1", text(withdraw, R.id.bound_wx));
        assertEquals("120", text(withdraw, R.id.may_money));

        // Now bound, the withdraw click submits directly, with no dialog.
        click(withdraw, R.id.withdraw);
        assertEquals("提取申请成功,等待审核", toast());
        // The whole 120 points are withdrawn: the user's money drops to 0 and one pending
        // withdrawal record is created.
        assertEquals("0", backend.users.get(0).getString("money"));
        assertEquals("待审核", backend.withdrawals.get(0).getString("status_name"));
        // A freshly opened screen reads the new balance of 0, so withdrawing is refused.
        IntegralWithActivity again = open(IntegralWithActivity.class);
        click(again, R.id.withdraw);
        assertEquals("没有可提取的积分", toast());
    }

    @Test
    public void changeTheBoundWeChat() throws Exception {
        // User 13800000003 is users index 2 and is already bound to wx_senior.
        loginAs("13800000003");
        installWeChat();
        ChangeWeChatActivity change = open(ChangeWeChatActivity.class);
        assertEquals("wx_senior", text(change, R.id.account_name));
        click(change, R.id.change_account);
        // The new code NEW2 replaces the stored we_chat value, which a reopened screen then shows.
        open(WXEntryActivity.class, weChatLogin("NEW2"));
        assertEquals("wx_NEW2", backend.users.get(2).getString("we_chat"));
        change = open(ChangeWeChatActivity.class);
        assertEquals("wx_NEW2", text(change, R.id.account_name));
    }

    @Test
    public void withdrawalRecordsByState() throws Exception {
        loginAs("13800000001");
        // Two records for user 1, one with status 1 and one with status 2, so each status tab gets
        // one row.
        backend.withdrawals.add(new JSONObject().put("u_id", "1").put("name", "提现").put("money", "10").put("status", 1).put("status_name", "待审核").put("c_time", "t"));
        backend.withdrawals.add(new JSONObject().put("u_id", "1").put("name", "提现").put("money", "20").put("status", 2).put("status_name", "已提现").put("c_time", "t"));
        // The screen shows the two amounts passed as extras without changing them.
        WithdrawalRecordActivity records = open(WithdrawalRecordActivity.class, new Intent().putExtra("canMoney", "120").putExtra("allMoney", "300"));
        assertEquals("120", text(records, R.id.integral));
        assertEquals("300", text(records, R.id.all_integral));
        // Tab 0 lists both records; tabs 1 and 2 each list the single record of their status.
        int[] expected = {2, 1, 1};
        for (int tab = 0; tab < 3; tab++) {
            assertEquals(expected[tab], rows(page(records, R.id.with_viewPager, R.id.with_indicator, tab)));
        }
        // A second status-1 record; the reused and pulled list for tab 1 should then show 2 rows.
        backend.withdrawals.add(new JSONObject().put("u_id", "1").put("name", "提现").put("money", "30").put("status", 1).put("status_name", "待审核").put("c_time", "t"));
        assertEquals(2, rows(reuseAndPull(records.new MyAdapter(), page(records, R.id.with_viewPager, R.id.with_indicator, 0), 1)));
    }

    @Test
    public void clerkRecycleIncomeAndBalanceWithdrawal() throws Exception {
        loginAs("13800000004");
        // Extra istrue of 1 opens the screen for this clerk user, whose income list has 2 rows.
        RecycleOrderActivity income = open(RecycleOrderActivity.class, new Intent().putExtra("istrue", 1));
        assertEquals(2, rows((ListView) income.findViewById(R.id.listview)));
        click(income, R.id.common_title_right_tv);
        assertEquals(WithdrawDepositBalanceActivity.class.getName(), nextStarted(income).getComponent().getClassName());

        WithdrawDepositBalanceActivity balance = open(WithdrawDepositBalanceActivity.class);
        // The balance is displayed in floating-point form, hence "300.0".
        assertEquals("300.0", text(balance, R.id.integral));
        ListView all = page(balance, R.id.with_viewPager, R.id.with_indicator, 0);
        // A row view built for the second item is passed back as convertView for the first, so the
        // check fails if the first row keeps a tixian button left visible by reuse.
        View reused = all.getAdapter().getView(all.getHeaderViewsCount() + 1, null, all);
        assertEquals(View.GONE, all.getAdapter().getView(all.getHeaderViewsCount(), reused, all).findViewById(R.id.tixian).getVisibility());
        ListView pending = page(balance, R.id.with_viewPager, R.id.with_indicator, 1);
        assertEquals(1, rows(pending));
        // The row's tixian button submits the pending balance for withdrawal; settle lets the
        // request finish before the toast is read.
        pending.getChildAt(pending.getHeaderViewsCount()).findViewById(R.id.tixian).performClick();
        settle();
        assertEquals("提交申请成功，等待审核", toast());
        // The submitted balance record moves to status 2.
        assertEquals(2, backend.balances.get(0).getInt("status"));
        WithdrawDepositBalanceActivity again = open(WithdrawDepositBalanceActivity.class);
        all = page(again, R.id.with_viewPager, R.id.with_indicator, 0);
        // A copy of that record with id 9 and status 1 is added, so after reuse and pull tab 1
        // lists only the copy: 1 row.
        backend.balances.add(new JSONObject(backend.balances.get(0).toString()).put("id", "9").put("status", 1));
        assertEquals(1, rows(reuseAndPull(again.new MyAdapter(), all, 1)));
    }
}
