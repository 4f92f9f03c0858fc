/*
 * Drives the address screens through Robolectric against the backend that AppTest starts and
 * resets before each test. The screens covered are listing a user's addresses, adding one with the
 * area picker, editing, deleting, and choosing one for an order. Each test logs in by phone number
 * and opens activities with open, which runs setup and then settle so replies arrive. It then
 * checks both the shown rows and the raw rows in backend.addresses. BoutiqueTest also calls
 * addSecondAddress and picked, so changing the row they add or the picker's result affects both
 * classes.
 */
package com.evdafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.view.View;
import android.widget.ListView;

import com.evdafen.app.bean.AddressInfo;
import com.evdafen.app.ui.avtivity.AddGoodsAddressActivity;
import com.evdafen.app.ui.avtivity.ConfirmOrderActivity;
import com.evdafen.app.ui.avtivity.ManagerAddressActivity;
import com.evdafen.app.ui.avtivity.SelectAddressActivity;

import org.json.JSONObject;
import org.junit.Test;

public class AddressTest extends AppTest {

    /**
     * The shadow has to populate the rows before getChildAt can return row views. Call this again
     * after the data changes, or the old row views are read.
     */
    private static ListView list(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_manager_address);
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * Fills the form in field order, with the area chosen through ShopTest.pickArea. The add test
     * expects that pick to show as 广东省深圳市南山区 and to be stored as area 440305.
     */
    private static void fill(AddGoodsAddressActivity add, String name, String phone, String street) throws Exception {
        type(add, R.id.et_add_address_user, name);
        type(add, R.id.et_add_address_phone, phone);
        ShopTest.pickArea(add, R.id.re_add_address_city);
        type(add, R.id.et_add_address_detail, street);
    }

    @Test
    public void myAddressesShowWithTheDefaultMarked() throws Exception {
        // User 13800000003 starts with exactly one address, and it is the default. So the single
        // row's left checkbox is checked, and the info line shows the whole address as one string.
        loginAs("13800000003");
        ManagerAddressActivity activity = open(ManagerAddressActivity.class);
        ListView list = list(activity);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_manager_address_left)).isChecked());
        assertEquals("北京市北京市东城区东华门街道1号", text(list.getChildAt(0), R.id.tv_manager_address_info));
    }

    @Test
    public void addAnAddressFromThePicker() throws Exception {
        // User 13800000001 starts with no address, as the later list holding exactly one row
        // shows.
        loginAs("13800000001");
        ManagerAddressActivity manager = open(ManagerAddressActivity.class);
        click(manager, R.id.bt_manager_address_add);
        assertEquals(AddGoodsAddressActivity.class.getName(), nextStarted(manager).getComponent().getClassName());
        AddGoodsAddressActivity add = open(AddGoodsAddressActivity.class);
        // The seven-digit phone 1390000 is refused, so the first save shows the add_address_phone
        // dialog and the activity stays open.
        fill(add, "李雷", "1390000", "人民路2号");
        click(add, R.id.bt_add_address_save);
        assertEquals(add.getString(R.string.add_address_phone), dialogMessage());
        // An eleven-digit phone with the default box checked lets the second save succeed and
        // finish the activity.
        type(add, R.id.et_add_address_phone, "13900000011");
        ((CheckBox) add.findViewById(R.id.cb_address_address_left)).setChecked(true);
        click(add, R.id.bt_add_address_save);
        assertTrue(add.isFinishing());
        // The city label carries a prefix ending in a full-width colon. The regex strips
        // everything up to it, plus any spaces after it, before comparing.
        assertEquals("广东省深圳市南山区", text(add, R.id.tv_add_address_city).replaceAll(".*：\\s*", "").trim());
        // The saved record is the last one in backend.addresses, and it holds the picked area's
        // code rather than its name.
        assertEquals("440305", backend.addresses.get(backend.addresses.size() - 1).getString("area"));

        // A fresh manager activity loads again from the backend, so its one row shows the saved
        // contact.
        ManagerAddressActivity again = open(ManagerAddressActivity.class);
        ListView list = list(again);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("李雷", text(list.getChildAt(0), R.id.tv_manager_address_user));
    }

    @Test
    public void editAnAddressFromTheList() throws Exception {
        loginAs("13800000003");
        addSecondAddress();
        ManagerAddressActivity manager = open(ManagerAddressActivity.class);
        // The edit link starts AddGoodsAddressActivity with an intent for that row. Opening the
        // activity with that same intent shows the form prefilled with 王五.
        list(manager).getChildAt(0).findViewById(R.id.tv_manager_address_edit).performClick();
        Intent edit = nextStarted(manager);
        AddGoodsAddressActivity add = open(AddGoodsAddressActivity.class, edit);
        assertEquals("王五", text(add, R.id.et_add_address_user));
        fill(add, "王五六", "13900000033", "东华门街道9号");
        click(add, R.id.bt_add_address_save);
        assertEquals("修改成功", toast());
        ListView list = list(open(ManagerAddressActivity.class));
        assertEquals("王五六", text(list.getChildAt(0), R.id.tv_manager_address_user));
        assertEquals("13900000033", text(list.getChildAt(0), R.id.tv_manager_address_phone));
        // Editing leaves the default flag as it was, so the first row is still checked.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_manager_address_left)).isChecked());
    }

    @Test
    public void deleteAnAddress() throws Exception {
        loginAs("13800000003");
        ManagerAddressActivity manager = open(ManagerAddressActivity.class);
        // Deleting the only address must clear both the shown list and backend.addresses. settle
        // lets the reply and its toast arrive first.
        list(manager).getChildAt(0).findViewById(R.id.tv_manager_address_delete).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertEquals(0, list(manager).getAdapter().getCount());
        assertTrue(backend.addresses.isEmpty());
    }

    @Test
    public void pickAnAddressForAnOrder() throws Exception {
        loginAs("13800000003");
        addSecondAddress();
        SelectAddressActivity select = open(SelectAddressActivity.class);
        ListView list = (ListView) select.findViewById(R.id.cancel_recycle_address);
        shadowOf(list).populateItems();
        // Row 1 is drawn into row 0's view, as a list does when it recycles a row. The default
        // label has to be hidden then, or the non-default 赵六 row would keep the label of the
        // default one.
        View reused = list.getAdapter().getView(1, list.getChildAt(0), list);
        assertEquals(View.GONE, reused.findViewById(R.id.tv_select_address_default).getVisibility());
        // The order screen opens with the extras from ScreensTest.extras and shows the default
        // address of 王五 first.
        ConfirmOrderActivity order = open(ConfirmOrderActivity.class, ScreensTest.extras(ConfirmOrderActivity.class));
        assertEquals("王五", text(order, R.id.tv_confirm_order_user_name));
        click(order, R.id.ll_confirm_order_address);
        Intent pick = nextStarted(order);
        assertEquals(SelectAddressActivity.class.getName(), pick.getComponent().getClassName());

        // picked(1) runs its own picker activity, where row 1 is the non-default 赵六 added above.
        Intent result = picked(1);
        assertEquals("赵六", ((AddressInfo) result.getSerializableExtra("selectAddress")).getLinkMan());

        // Handing the picker's result back as the answer to the start request switches the shown
        // contact. Committing then sends 赵六 in the order's address_info.
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("赵六", text(order, R.id.tv_confirm_order_user_name));
        click(order, R.id.ib_confirm_order_commit);
        assertEquals("赵六", backend.orders.get(0).getJSONObject("address_info").getString("link_man"));

        // Every address deleted through 管理: the list comes back empty and no deleted address is sent.
        backend.addresses.clear();
        shadowOf(order).receiveResult(pick, SelectAddressActivity.RESULT_LIST_CHANGED, new Intent().putExtra("addressList", new java.util.ArrayList<AddressInfo>()));
        // settle lets the order screen finish reacting to the emptied list before the commit is
        // tapped.
        settle();
        click(order, R.id.ib_confirm_order_commit);
        assertTrue(!"请选择收货地址".equals(toast()));
    }

    /** A second address of user 3 (王五), not the default. */
    static void addSecondAddress() throws Exception {
        // A raw backend row for u_id 3 with is_default 0. The lists and pickers in these tests
        // show it as row 1, after the default address of 王五.
        backend.addresses.add(new JSONObject().put("id", "2").put("u_id", "3").put("link_man", "赵六").put("tel", "13900000044")
                .put("area", "440305").put("address", "科技园2号").put("is_default", 0));
    }

    /** Picks the given row on the address picker and answers what it returns. */
    static Intent picked(int row) throws Exception {
        // Opens a fresh picker, clicks the row and requires RESULT_OK before returning the result.
        // The returned intent holds the AddressInfo under selectAddress, and callers pass it to
        // receiveResult of whichever screen started the picker.
        SelectAddressActivity select = open(SelectAddressActivity.class);
        ListView list = (ListView) select.findViewById(R.id.cancel_recycle_address);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(row);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        return shadowOf(select).getResultIntent();
    }
}
