/*
 * Robolectric tests for member upgrades, clerk upgrade orders and profile editing, plus static
 * helpers the other test classes reuse. personalCentre opens the main screen on nav tab index 3.
 * memberQr logs in as a member and returns the newest upgrade auth_id. takePhoto stands in for the
 * camera by writing a JPEG to external storage, returning RESULT_OK and waiting for the backend
 * server's upload count to grow. Because the helpers log in and open screens, calling one changes
 * the current account and the recorded started activities.
 */
package com.evdafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import com.evdafen.app.ui.avtivity.AccountLoginActivity;
import com.evdafen.app.ui.avtivity.EditMemberInfoActivity;
import com.evdafen.app.ui.avtivity.HighRegisterNextActivity;
import com.evdafen.app.ui.avtivity.HighRegisterSuccessActivity;
import com.evdafen.app.ui.avtivity.MainFragmentActivity;
import com.evdafen.app.ui.avtivity.MemberOrderActivity;
import com.evdafen.app.ui.avtivity.NearbyShopActivity;
import com.evdafen.app.ui.avtivity.PayTypeActivity;
import com.evdafen.app.ui.avtivity.UpdateHighActivity;
import com.evdafen.app.ui.avtivity.UploadingImgActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class MembershipTest extends AppTest {

    static MainFragmentActivity personalCentre() throws Exception {
        MainFragmentActivity main = open(MainFragmentActivity.class);
        // Tab index 3 is the personal centre. settle runs after the click so callers can look up
        // that tab's views.
        main.getNavBarViewManager().getNavBarIcon(3).performClick();
        settle();
        return main;
    }

    /** The member's upgrade QR, as MyQRCodeActivity asks for it. */
    static String memberQr(String phone) throws Exception {
        loginAs(phone);
        open(com.evdafen.app.ui.avtivity.MyQRCodeActivity.class);
        // Opening MyQRCodeActivity makes the backend record an upgrade auth, and the last entry of
        // upAuths is that record.
        return backend.upAuths.get(backend.upAuths.size() - 1).getString("auth_id");
    }

    /** Takes the two photos of the upload screen. */
    static void takePhotos(UploadingImgActivity upload) throws Exception {
        takePhoto(upload, R.id.bt_up_img_one, "upload_one.jpg");
        takePhoto(upload, R.id.bt_up_img_two, "upload_two.jpg");
    }

    /** Taps the view; the camera writes the file the screen names, and the screen uploads it. */
    static void takePhoto(Activity screen, int view, String file) throws Exception {
        click(screen, view);
        // The camera intent is the activity started for result by the tap. It is handed back
        // unchanged so the screen can match the result to its request.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The 40x30 JPEG is written under the caller's file name before the result is delivered,
        // so the file exists when the screen handles RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), file))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The upload count is read before the result so waitUntil can detect the upload the screen
        // makes.
        int before = backend.server.uploads();
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitUntil(() -> backend.server.uploads() > before);
        settle();
    }

    @Test
    public void memberUpgradesWithAPromotionCode() throws Exception {
        // A fixed location is set before the nearby-shop screen loads, which must list the shop
        // asserted below first.
        AccountTest.setLocation(39.912, 116.41);
        loginAs("13800000001");
        MainFragmentActivity main = personalCentre();
        click(main, R.id.ib_member_update);
        assertEquals(NearbyShopActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        NearbyShopActivity shops = open(NearbyShopActivity.class);
        ListView list = (ListView) shops.findViewById(R.id.lv_near_shop);
        shadowOf(list).populateItems();
        assertEquals("王府井店", text(list.getChildAt(0), R.id.tv_near_shop_name));
        click(shops, R.id.bt_near_shop_update);

        HighRegisterNextActivity register = open(HighRegisterNextActivity.class, nextStarted(shops));
        type(register, R.id.et_high_register_code, "BAD");
        click(register, R.id.bt_high_register_check);
        // An unknown code is refused with a toast before the valid code is checked.
        assertEquals("奖品码无效", toast());
        type(register, R.id.et_high_register_code, "PRO3000");
        click(register, R.id.bt_high_register_check);
        type(register, R.id.et_high_register_name, "张三");
        type(register, R.id.et_high_register_card, "110105194912310021");
        click(register, R.id.bt_high_register_commit);
        // The card number ending in 1 is rejected with update_card_num, while the same number
        // ending in X passes. Role 3 is then stored on the first user's record.
        assertEquals(register.getString(R.string.update_card_num), toast());
        type(register, R.id.et_high_register_card, "11010519491231002X");
        click(register, R.id.bt_high_register_commit);
        HighRegisterSuccessActivity done = open(HighRegisterSuccessActivity.class, nextStarted(register));
        assertEquals(3, backend.users.get(0).getInt("role"));
        click(done, R.id.bt_resgiter_success);
        assertEquals(AccountLoginActivity.class.getName(), nextStarted(done).getComponent().getClassName());
    }

    @Test
    public void clerkUpgradesAScannedMemberAfterPayment() throws Exception {
        String qr = memberQr("13800000002");
        loginAs("13800000004");
        MainFragmentActivity main = personalCentre();
        scanFromMenu(main, "升级到高级会员", qr);
        Intent pay = nextStarted(main);
        assertEquals(qr, pay.getStringExtra("authId"));

        // The pay screen is built with a controller instead of open so the test can pause and
        // resume it, which is when it checks the order's payment.
        ActivityController<PayTypeActivity> controller = Robolectric.buildActivity(PayTypeActivity.class, pay).setup();
        PayTypeActivity payType = controller.get();
        settle();
        click(payType, R.id.online);
        // The price dialog option whose text starts with the senior-member label is picked, and
        // that must show the payment sheet tagged pay.
        android.view.View prices = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.widget.TextView first = HomeGoodsTest.all(prices, android.widget.TextView.class).stream()
                .filter(t -> t.getText().toString().startsWith("高级会员")).findFirst().get();
        first.performClick();
        settle();
        DialogFragment sheet = (DialogFragment) payType.getSupportFragmentManager().findFragmentByTag("pay");
        assertTrue(sheet.getDialog().isShowing());
        // Resuming while the order is unpaid gives the unpaid toast and starts nothing.
        controller.pause().resume();
        settle();
        assertEquals("订单未支付", toast());

        // Marking the first upgrade order paid makes the next resume start the upload screen.
        backend.upOrders.get(0).put("paid", true);
        controller.pause().resume();
        settle();
        Intent upload = nextStarted(payType);
        assertEquals(UploadingImgActivity.class.getName(), upload.getComponent().getClassName());
        // With the started list cleared, one more resume must start nothing, so the upload screen
        // is not launched a second time.
        shadowOf(payType).clearNextStartedActivities();
        controller.pause().resume();
        settle();
        assertTrue(nextStarted(payType) == null);
        UploadingImgActivity photos = open(UploadingImgActivity.class, upload);
        takePhotos(photos);
        // Photo one is taken again before committing, which replaces the first upload.
        takePhoto(photos, R.id.bt_up_img_one, "upload_one.jpg");
        click(photos, R.id.bt_iv_up_commit);
        UpdateHighActivity high = open(UpdateHighActivity.class, nextStarted(photos));
        type(high, R.id.et_update_name, "李四");
        type(high, R.id.et_update_person_number, "11010519491231002X");
        click(high, R.id.bt_update_high_update);
        assertEquals("完成升级", toast());
        // Role 3 is stored on the second user, the scanned member.
        assertEquals(3, backend.users.get(1).getInt("role"));
    }

    @Test
    public void clerkUpgradeOrdersByStateAndResume() throws Exception {
        String qr = memberQr("13800000002");
        loginAs("13800000004");
        // Both orders are paid and belong to clerk 4. The first has status 1 and is for the
        // scanned member, and the second has status 2 and is for another member.
        backend.upOrders.add(new JSONObject().put("id", "1").put("auth_id", qr).put("member", "2").put("clerk", "4").put("rank", 2)
                .put("money", "99").put("paid", true).put("status", 1).put("c_time", "2026-12-01").put("phone_model", "P40").put("tier", "by"));
        backend.upOrders.add(new JSONObject().put("id", "2").put("auth_id", "UPX").put("member", "1").put("clerk", "4").put("rank", 3)
                .put("money", "199").put("paid", true).put("status", 2).put("c_time", "2026-11-01").put("u_time", "2026-11-01").put("phone_model", "M40").put("tier", "hj"));
        MemberOrderActivity orders = open(MemberOrderActivity.class);
        // Tab 0 lists both orders, while tabs 1 and 2 hold one each.
        int[] expected = {2, 1, 1};
        for (int tab = 0; tab < 3; tab++) {
            assertEquals(expected[tab], WalletTest.rows(WalletTest.page(orders, R.id.moretab_viewPager, R.id.moretab_indicator, tab)));
        }
        ListView unfinished = WalletTest.page(orders, R.id.moretab_viewPager, R.id.moretab_indicator, 1);
        // performItemClick positions include headers, so the first data row is at
        // getHeaderViewsCount(). Tapping it resumes the unfinished upgrade.
        shadowOf(unfinished).performItemClick(unfinished.getHeaderViewsCount());
        settle();
        assertEquals("完成升级", toast());
        // The member's role becomes 2, the rank stored on the resumed order.
        assertEquals(2, backend.users.get(1).getInt("role"));
    }

    @Test
    public void editMyProfileFromTheAvatar() throws Exception {
        // Camera permission is granted before the avatar tap that starts the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        loginAs("13800000001");
        MainFragmentActivity main = personalCentre();
        click(main, R.id.iv_my_page_head_img);
        EditMemberInfoActivity edit = open(EditMemberInfoActivity.class, nextStarted(main));
        click(edit, R.id.iv_edit_member_head);
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The camera result carries a 20x20 bitmap under data. The upload is awaited through its
        // toast before the name is edited.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        waitUntil(() -> "头像已上传".equals(toast()));
        type(edit, R.id.et_edit_member_name, "新名字");
        click(edit, R.id.bt_edit_member_save);
        assertEquals("修改成功", toast());
        JSONObject user = backend.users.get(0);
        assertEquals("新名字", user.getString("name"));
        // The avatar URL must point into the server's files, and the cached account info must also
        // carry the new name.
        assertTrue(user.getString("h_img").startsWith("https://127.0.0.1:8083/files/up"));
        assertEquals("新名字", MyApplication.getsAccountInfo().getName());
    }
}
