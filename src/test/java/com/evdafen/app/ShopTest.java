/*
 * Tests the shop, merchant and agent management screens. These include dashboards with sales
 * counts, adding clerks, shops and merchants with their form checks, list search, and sales lists
 * filtered by a start date. sale seeds a paid order straight into the backend's upOrders so
 * dashboards and lists have data. pickArea drives the three-wheel area picker that the shop and
 * merchant forms share. Each test logs in as the account for its role, fills fields with type,
 * submits, and checks the toast or dialog it gets or the record that reaches the backend.
 */
package com.evdafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TableLayout;

import com.evdafen.app.ui.avtivity.AddCommercialActivity;
import com.evdafen.app.ui.avtivity.AddPersonActivity;
import com.evdafen.app.ui.avtivity.AddShopActivity;
import com.evdafen.app.ui.avtivity.AgentCommercialManagerActivity;
import com.evdafen.app.ui.avtivity.AgentManagerActivity;
import com.evdafen.app.ui.avtivity.AgentSalesListActivity;
import com.evdafen.app.ui.avtivity.MainFragmentActivity;
import com.evdafen.app.ui.avtivity.SalesListActivity;
import com.evdafen.app.ui.avtivity.ShopListActivity;
import com.evdafen.app.ui.avtivity.ShopManageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ShopTest extends AppTest {

    /**
     * Seeds one paid order for member 2 with rank 3, money 199 and status 2. The clerk, tier and
     * day come from the caller, and the day fills both the create and update time.
     */
    static void sale(String id, String clerk, String tier, String day) throws Exception {
        backend.upOrders.add(new JSONObject().put("id", id).put("auth_id", "A" + id).put("member", "2").put("clerk", clerk).put("rank", 3)
                .put("money", "199").put("paid", true).put("status", 2).put("c_time", day).put("u_time", day).put("phone_model", "P").put("tier", tier));
    }

    /** Picks 广东省 / 深圳市 / 南山区 on the area picker the view opens. */
    static void pickArea(android.app.Activity activity, int id) throws Exception {
        click(activity, id);
        // The picker is the latest alert dialog, and its ListViews are taken as the wheels in the
        // order returned.
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        java.util.List<android.widget.ListView> wheels = HomeGoodsTest.all(picker.getWindow().getDecorView(), android.widget.ListView.class);
        // Rows 1, 1 and 0 choose the province, city and district; the shop form then stores
        // area_id 440305.
        int[] rows = {1, 1, 0};
        for (int i = 0; i < rows.length; i++) shadowOf(wheels.get(i)).performItemClick(rows[i]);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the picker's result reach the form before the caller goes on.
        settle();
    }

    @Test
    public void shopOwnerDashboardAddsAClerkWithSales() throws Exception {
        // The sale is dated today so that it falls in every period the dashboard counts, and it
        // names clerk 4.
        sale("1", "4", "hj", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        loginAs("13800000005");
        MainFragmentActivity main = MembershipTest.personalCentre();
        click(main, R.id.shop);
        Intent dashboard = nextStarted(main);
        assertEquals(ShopManageActivity.class.getName(), dashboard.getComponent().getClassName());
        ShopManageActivity shop = open(ShopManageActivity.class, dashboard);
        // With one seeded sale, the amount reads 1 and both tier figures end in 1.
        assertEquals("1", text(shop, R.id.amount));
        assertTrue(text(shop, R.id.mhj).endsWith("1"));
        assertTrue(text(shop, R.id.dhj).endsWith("1"));
        click(shop, R.id.add);
        AddPersonActivity add = open(AddPersonActivity.class, nextStarted(shop));
        // The form checks the name first and then the account, each with its own toast, before
        // anything is sent.
        click(add, R.id.common_title_right_tv);
        assertEquals("请填写姓名", toast());
        type(add, R.id.name, "小王");
        click(add, R.id.common_title_right_tv);
        assertEquals("请填写账号", toast());
        type(add, R.id.account, "13900000020");
        type(add, R.id.password, "abc123");
        type(add, R.id.repassword, "abc123");
        click(add, R.id.common_title_right_tv);
        assertEquals("添加店员成功", toast());
        click(shop, R.id.list);
        ShopListActivity clerks = open(ShopListActivity.class, nextStarted(shop));
        TableLayout table = (TableLayout) clerks.findViewById(R.id.shop_list);
        // The list now has two rows, and the first row's sales cell shows one sale for the seeded
        // tier.
        assertEquals(2, table.getChildCount());
        assertTrue(text(table.getChildAt(0), R.id.sales).contains("黄金:1"));
    }

    @Test
    public void merchantAddsAShopAndFindsIt() throws Exception {
        loginAs("13800000006");
        // The merchant's dashboard and list are both opened with nature 4.
        ShopManageActivity dashboard = open(ShopManageActivity.class, new Intent().putExtra("nature", 4));
        assertEquals("1", text(dashboard, R.id.amount));
        AddShopActivity add = open(AddShopActivity.class);
        click(add, R.id.common_title_right_tv);
        // The address is the first field checked, so an empty form is refused on it.
        assertEquals("请选择门店地址", toast());
        pickArea(add, R.id.area_id);
        type(add, R.id.duty_phone, "13900000021");
        type(add, R.id.shop_name, "西单店");
        type(add, R.id.shop_address, "西单北大街1号");
        type(add, R.id.password, "abc123");
        type(add, R.id.duty_name, "赵店长");
        click(add, R.id.common_title_right_tv);
        assertEquals("添加门店成功", toast());
        // The picked area reaches the backend as area_id 440305 on the newest shop.
        assertEquals("440305", backend.shops.get(backend.shops.size() - 1).getString("area_id"));

        ShopListActivity shops = open(ShopListActivity.class, new Intent().putExtra("nature", 4));
        assertEquals(2, ((TableLayout) shops.findViewById(R.id.shop_list)).getChildCount());
        // A search by name narrows two shops to the new one; clearing the name and searching by
        // phone finds it as well.
        type(shops, R.id.name, "西单");
        click(shops, R.id.btn);
        TableLayout found = (TableLayout) shops.findViewById(R.id.shop_list);
        assertEquals(1, found.getChildCount());
        assertEquals("西单店", text(found.getChildAt(0), R.id.name));
        type(shops, R.id.name, "");
        type(shops, R.id.phone, "13900000021");
        click(shops, R.id.btn);
        assertEquals(1, ((TableLayout) shops.findViewById(R.id.shop_list)).getChildCount());
    }

    @Test
    public void agentAddsAMerchantAndFindsIt() throws Exception {
        loginAs("13800000007");
        MainFragmentActivity main = MembershipTest.personalCentre();
        click(main, R.id.shop);
        AgentManagerActivity dashboard = open(AgentManagerActivity.class, nextStarted(main));
        assertEquals("1", text(dashboard, R.id.amount));
        String server = Contants.domainAddress;
        // Pointing the server address at port 1 on localhost makes the module request fail, which
        // leaves getModuleId empty. The real address is restored before the next screen opens.
        Contants.domainAddress = "127.0.0.1:1/backendApi";
        assertEquals("", Robolectric.buildActivity(AddCommercialActivity.class).setup().get().getModuleId());
        Contants.domainAddress = server;
        AddCommercialActivity add = open(AddCommercialActivity.class);
        click(add, R.id.common_title_right_tv);
        assertEquals("请输入商户名称", dialogMessage());
        type(add, R.id.com_name, "东城商贸");
        pickArea(add, R.id.com_address);
        type(add, R.id.detail_address, "东四十条1号");
        type(add, R.id.principal_name, "钱老板");
        type(add, R.id.principal_phone, "13900000022");
        type(add, R.id.principal_pwd, "abc123");
        type(add, R.id.product_one, "999");
        type(add, R.id.product_two, "699");
        type(add, R.id.product_three, "399");
        type(add, R.id.product_four, "199");
        java.util.List<CheckBox> modules = HomeGoodsTest.all(add.findViewById(R.id.lin_moudle), CheckBox.class);
        // Every module box except the first is unticked, so model_ids holds only 1.
        for (int i = 1; i < modules.size(); i++) modules.get(i).setChecked(false);
        click(add, R.id.common_title_right_tv);
        JSONObject merchant = backend.users.get(backend.users.size() - 1);
        assertEquals("东城商贸", merchant.getString("name"));
        // The stored address is the three picked names joined to the detail address.
        assertEquals("广东省深圳市南山区东四十条1号", merchant.getString("address"));
        assertEquals("1", merchant.getString("model_ids"));

        AgentCommercialManagerActivity list = open(AgentCommercialManagerActivity.class);
        assertEquals(2, ((TableLayout) list.findViewById(R.id.shop_list)).getChildCount());
        type(list, R.id.phone, "13900000022");
        click(list, R.id.btn);
        TableLayout found = (TableLayout) list.findViewById(R.id.shop_list);
        assertEquals(1, found.getChildCount());
        assertEquals("东城商贸", text(found.getChildAt(0), R.id.name));
    }

    @Test
    public void membersSoldBetweenTwoDates() throws Exception {
        sale("1", "4", "hj", "2026-11-10");
        sale("2", "4", "by", "2026-12-01");
        loginAs("13800000005");
        SalesListActivity sales = open(SalesListActivity.class);
        click(sales, R.id.begin);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 10 shows as 11 in the begin field.
        picker.updateDate(2026, 10, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        click(sales, R.id.btn);
        assertEquals("2026-11-01", text(sales, R.id.begin));
        // Both seeded sales fall on or after the chosen start, so two rows show.
        assertEquals(2, ((TableLayout) sales.findViewById(R.id.member_list)).getChildCount());

        loginAs("13800000007");
        AgentSalesListActivity agent = open(AgentSalesListActivity.class);
        click(agent, R.id.begin);
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Starting from day 15 of the same month leaves only the later sale, shown with its tier's
        // card name.
        picker.updateDate(2026, 10, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        click(agent, R.id.btn);
        TableLayout rows = (TableLayout) agent.findViewById(R.id.member_list);
        assertEquals(1, rows.getChildCount());
        assertEquals("白银卡", text(rows.getChildAt(0), R.id.card));
    }
}
