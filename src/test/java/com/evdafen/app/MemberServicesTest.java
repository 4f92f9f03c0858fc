/*
 * Robolectric tests for member services that span accounts or screens. They cover a phone change
 * confirmed by a clerk's scan, the screen-break repair stages, gift offers, the monthly and share
 * vouchers, the employee PK boards and a clerk's binding QR. Tests switch accounts with loginAs
 * and move server-side state by editing the backend's lists (users, goods, brokens, pks, changes)
 * directly. They reuse helpers from MembershipTest, HomeGoodsTest and WalletTest to open the
 * personal centre, take photos and read tabbed list pages.
 */
package com.evdafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdafen.app.ui.avtivity.ChangeMobilePhoneActivity;
import com.evdafen.app.ui.avtivity.EmployeeActivity;
import com.evdafen.app.ui.avtivity.GetVipCouponActivity;
import com.evdafen.app.ui.avtivity.GoodsDetailActivity;
import com.evdafen.app.ui.avtivity.HappyActivity;
import com.evdafen.app.ui.avtivity.MainFragmentActivity;
import com.evdafen.app.ui.avtivity.MemberActivity;
import com.evdafen.app.ui.avtivity.MyPkActivity;
import com.evdafen.app.ui.avtivity.MyWeChatCodeActivity;
import com.evdafen.app.ui.avtivity.ScoreActivity;
import com.evdafen.app.ui.avtivity.ScreenBreakApplyActivity;
import com.evdafen.app.ui.avtivity.ScreenBreakStatusActivity;
import com.evdafen.app.ui.avtivity.UploadingImgActivity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.URL;

import javax.imageio.ImageIO;

public class MemberServicesTest extends AppTest {

    @Test
    public void seniorPhoneChangeConfirmedByAClerk() throws Exception {
        // The member's token is kept so the stored account can be switched back to the member
        // after acting as the clerk.
        String memberToken = loginAs("13800000003").getToken();
        MainFragmentActivity member = MembershipTest.personalCentre();
        org.robolectric.android.controller.ActivityController<ChangeMobilePhoneActivity> left;
        // A first change screen is set up and paused while this thread holds the backend's
        // monitor, so any backend code locking on the same object waits until setup returns. It is
        // destroyed before the screen under test is opened from the personal centre.
        synchronized (backend) {
            left = Robolectric.buildActivity(ChangeMobilePhoneActivity.class).setup().pause();
        }
        settle();
        left.destroy();
        click(member, R.id.ib_changge_phone);
        ChangeMobilePhoneActivity change = open(ChangeMobilePhoneActivity.class, nextStarted(member));
        // The QR value is the auth_id of the newest change record, read after the change screen
        // under test has opened.
        String qr = backend.changes.get(backend.changes.size() - 1).getString("auth_id");

        loginAs("13800000004");
        MainFragmentActivity clerk = MembershipTest.personalCentre();
        scanFromMenu(clerk, "换机服务", qr);
        Intent upload = nextStarted(clerk);
        assertEquals(2, upload.getIntExtra("openType", 0));
        UploadingImgActivity photos = open(UploadingImgActivity.class, upload);
        MembershipTest.takePhotos(photos);
        click(photos, R.id.bt_iv_up_commit);
        assertEquals("换机成功", toast());

        // Back on the member's phone, whose screen has been polling all along.
        LoginStoreHelper.storeAccount(RuntimeEnvironment.getApplication(), memberToken);
        // Restoring the member's token lets the still-running change screen see the completed
        // change. Within the 20000 limit it must finish and start MainFragmentActivity.
        waitUntil(change::isFinishing, 20000);
        assertEquals(MainFragmentActivity.class.getName(), nextStarted(change).getComponent().getClassName());
    }

    @Test
    public void screenBreakRepairThroughItsStages() throws Exception {
        loginAs("13800000001");
        MainFragmentActivity junior = MembershipTest.personalCentre();
        // The first account is refused with an upgrade toast, while the senior account 3 reaches
        // the apply screen.
        click(junior, R.id.tv_member_bottom_one);
        assertEquals("请升级到高级会员", toast());

        loginAs("13800000003");
        MainFragmentActivity main = MembershipTest.personalCentre();
        click(main, R.id.tv_member_bottom_one);
        ScreenBreakApplyActivity apply = open(ScreenBreakApplyActivity.class, nextStarted(main));
        // Applying with an empty reason shows a dialog with the screen_break_reson message instead
        // of submitting.
        click(apply, R.id.bt_screen_break_apply);
        assertEquals(apply.getString(R.string.screen_break_reson), dialogMessage());
        type(apply, R.id.et_screen_break_content, "屏幕摔碎了");
        click(apply, R.id.bt_screen_break_apply);
        assertEquals("申请成功", toast());
        // A new application is stored with status 0.
        assertEquals(0, backend.brokens.get(0).getInt("status"));

        // Setting status 1 by hand moves the repair to the sending stage. Reopening from the
        // personal centre then shows the company address and a return-address form, whose contact
        // name is saved into return_address.
        backend.brokens.get(0).put("status", 1);
        click(main, R.id.tv_member_bottom_one);
        ScreenBreakStatusActivity send = open(ScreenBreakStatusActivity.class, nextStarted(main));
        assertEquals("地址:深圳市南山区科技园1号", text(send, R.id.tv_screen_break_status_company_address));
        type(send, R.id.et_screen_break_status_user, "王五");
        type(send, R.id.et_screen_break_status_address, "北京市东城区");
        type(send, R.id.et_screen_break_status_phone, "13900000003");
        click(send, R.id.bt_screen_break_commit_address);
        assertEquals("提交成功", toast());
        assertEquals("王五", backend.brokens.get(0).getJSONObject("return_address").getString("link_man"));

        // Status 3 with tracking fields must show the tracking number. Status 5 with a reject
        // reason then shows the rejected label.
        backend.brokens.get(0).put("status", 3).put("tracking_number", "SF777").put("tracking_name", "顺丰");
        click(main, R.id.tv_member_bottom_one);
        ScreenBreakStatusActivity shipped = open(ScreenBreakStatusActivity.class, nextStarted(main));
        assertEquals("快递单号：SF777", text(shipped, R.id.tv_status_check_route_number));
        backend.brokens.get(0).put("status", 5).put("reject_reason", "非碎屏问题");
        click(main, R.id.tv_member_bottom_one);
        assertEquals("审核失败", text(open(ScreenBreakStatusActivity.class, nextStarted(main)), R.id.tv_status_one_detail));
    }

    @Test
    public void memberGiftsShowOffersAndGoods() throws Exception {
        loginAs("13800000003");
        MemberActivity gifts = open(MemberActivity.class);
        ListView list = (ListView) gifts.findViewById(R.id.lv_home_page);
        JSONObject offer = backend.goods.get(2);
        // The remaining days are the offer span rounded up to whole days of 86400000 ms. For
        // example, a span of 129600000 ms (1.5 days) gives 2.
        long days = (long) Math.ceil((offer.getLong("end_time") - offer.getLong("start_time")) / 86400000d);
        assertEquals("剩余" + days + "天", text(list.findViewById(R.id.time)));
        assertEquals("8人已购买", text(list.findViewById(R.id.info)));
        ((View) list.findViewById(R.id.time).getParent()).performClick();
        assertEquals(GoodsDetailActivity.class.getName(), nextStarted(gifts).getComponent().getClassName());
        assertEquals(1, HomeGoodsTest.cards(list).size());
    }

    @Test
    public void claimTheMonthlyVoucherOnce() throws Exception {
        loginAs("13800000001");
        GetVipCouponActivity claim = open(GetVipCouponActivity.class);
        click(claim, R.id.bt_get_vip_coupon);
        assertEquals("领取成功", toast());
        // The first claim of the month raises the first user's voucher_num to 2. A second claim is
        // refused and sends the user to ScoreActivity.
        assertEquals(2, backend.users.get(0).getInt("voucher_num"));
        GetVipCouponActivity again = open(GetVipCouponActivity.class);
        click(again, R.id.bt_get_vip_coupon);
        assertEquals("本月已领取", toast());
        assertEquals(ScoreActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void shareForAVoucherOnceADay() throws Exception {
        loginAs("13800000001");
        ScoreActivity share = open(ScoreActivity.class);
        click(share, R.id.btn);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.weixin).performClick();
        settle();
        Intent chooser = nextStarted(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/page/share/1"));
        // Opening the chooser alone grants nothing. Only the chooser's result callback raises
        // voucher_num from 1 to 2, and a second share on the same day leaves it at 2.
        assertEquals(1, backend.users.get(0).getInt("voucher_num"));
        chooseTarget(share, chooser);
        assertEquals(2, backend.users.get(0).getInt("voucher_num"));
        popup.findViewById(R.id.pengyou).performClick();
        settle();
        chooseTarget(share, nextStarted(share));
        assertEquals(2, backend.users.get(0).getInt("voucher_num"));
    }

    /** The user picks a target on the share chooser, which reports it to the chooser's sender. */
    private static void chooseTarget(android.app.Activity activity, Intent chooser) throws Exception {
        // The chooser carries an IntentSender under EXTRA_CHOOSER_RESULT_INTENT_SENDER. Sending it
        // with EXTRA_CHOSEN_COMPONENT set to a fixed component imitates the system reporting the
        // picked target, and settle lets the app handle that report.
        android.content.IntentSender sender = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        sender.sendIntent(activity, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new android.content.ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")), null, null);
        settle();
    }

    @Test
    public void employeePkBoardsAndAcceptingADraft() throws Exception {
        loginAs("13800000005");
        HappyActivity happy = open(HappyActivity.class);
        click(happy, R.id.employee);
        EmployeeActivity boards = open(EmployeeActivity.class, nextStarted(happy));
        // Before the draft is accepted, board tab 0 has one row and tab 1 has none.
        assertEquals(1, WalletTest.rows(WalletTest.page(boards, R.id.moretab_viewPager, R.id.moretab_indicator, 0)));
        assertEquals(0, WalletTest.rows(WalletTest.page(boards, R.id.moretab_viewPager, R.id.moretab_indicator, 1)));
        // Opening the boards also started a MyPkActivity for a pending draft, which the test opens
        // and accepts.
        Intent draft = nextStarted(boards);
        MyPkActivity pk = open(MyPkActivity.class, draft);
        click(pk, R.id.ok);
        // Accepting sets the status of pks entry 3 to 1. A freshly opened board then lists that
        // entry in tab 1, with its shop name among the row texts.
        assertEquals(1, backend.pks.get(3).getInt("status"));
        EmployeeActivity after = open(EmployeeActivity.class);
        ListView middle = WalletTest.page(after, R.id.moretab_viewPager, R.id.moretab_indicator, 1);
        assertEquals(1, WalletTest.rows(middle));
        assertTrue(HomeGoodsTest.all(middle, TextView.class).stream().anyMatch(t -> "王府井店".contentEquals(t.getText())));
    }

    @Test
    public void clerkShowsTheBindingQr() throws Exception {
        loginAs("13800000004");
        MainFragmentActivity main = MembershipTest.personalCentre();
        click(main, R.id.my_qr_code);
        // Opening the QR screen must add exactly one upload to the backend server's count.
        int before = backend.server.uploads();
        MyWeChatCodeActivity code = open(MyWeChatCodeActivity.class, nextStarted(main));
        assertEquals(before + 1, backend.server.uploads());
        ImageView image = (ImageView) code.findViewById(R.id.img_qrcode);
        waitUntil(() -> image.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
        // The picture Glide put in the view, read from the address the view's request loaded.
        Field model = image.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        BufferedImage shown = ImageIO.read(new URL((String) model.get(image.getTag())));
        // The image's ARGB pixels go through a HybridBinarizer into ZXing's QRCodeReader, and the
        // decoded text must be B4.
        int[] pixels = shown.getRGB(0, 0, shown.getWidth(), shown.getHeight(), null, 0, shown.getWidth());
        BinaryBitmap qr = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)));
        assertEquals("B4", new QRCodeReader().decode(qr).getText());
    }
}
