/*
 * Covers the shell around the main activity: splash start-up with and without a stored login, old
 * log cleanup, and the tab bar's login gate. It also covers the version check with download and
 * install, the personal centre, the scan menu and back handling. Tests change a backend entry,
 * such as version or hidden_modules, before opening the screen that reads it. The version test
 * plays the system's part itself: it copies the requested file to its destination and calls the
 * download-complete receiver by hand.
 */
package com.evdafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.evdafen.app.recycle.ui.IntegralDetailActivity;
import com.evdafen.app.ui.avtivity.AccountLoginActivity;
import com.evdafen.app.ui.avtivity.AppSplashActivity;
import com.evdafen.app.ui.avtivity.MainFragmentActivity;
import com.evdafen.app.ui.avtivity.MyOrderTest;
import com.evdafen.app.ui.avtivity.SettingActivity;
import com.evdafen.app.boutique.ui.AfterSaleOrderActivity;
import com.evdafen.app.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class ShellTest extends AppTest {

    @Test
    public void startGoesThroughSplashWithOrWithoutAStoredToken() throws Exception {
        // With no login, the splash goes straight to the main activity.
        AppSplashActivity guest = open(AppSplashActivity.class);
        assertEquals(MainFragmentActivity.class.getName(), nextStarted(guest).getComponent().getClassName());
        // Storage is marked mounted before CommonPath.init, which fills the mLogPath used below.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        CommonPath.init();
        java.io.File logs = new java.io.File(CommonPath.mLogPath);
        logs.mkdirs();
        java.io.File old = new java.io.File(logs, "2020-01-01.txt"), notes = new java.io.File(logs, "notes");
        old.createNewFile();
        notes.createNewFile();
        // clearOldLog(7) deletes the log named after a long-past day and leaves the file whose
        // name is not a day.
        com.evdafen.app.util.XnLog.clearOldLog(7);
        assertTrue(!old.exists() && notes.exists());

        loginAs("13800000003");
        // Clearing the in-memory account means the phone checked below must come from what the
        // splash restores.
        MyApplication.setsAccountInfo(null);
        AppSplashActivity splash = open(AppSplashActivity.class);
        // Advancing the clock one second and then settling lets the splash load the account and
        // start the main activity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settle();
        assertEquals("13800000003", MyApplication.getsAccountInfo().getPhone());
        MainFragmentActivity main = open(MainFragmentActivity.class, nextStarted(splash));
        assertTrue(main.findViewById(R.id.lv_home_page).isShown());
    }

    @Test
    public void tabsNeedALogin() throws Exception {
        MainFragmentActivity main = open(MainFragmentActivity.class);
        // Tabs 1 to 3 each send a guest to login and leave tab 0 selected.
        for (int tab = 1; tab < 4; tab++) {
            main.getNavBarViewManager().getNavBarIcon(tab).performClick();
            assertEquals(AccountLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
            assertEquals(0, main.getNavBarViewManager().getSelectedId());
        }
        loginAs("13800000001");
        main.getNavBarViewManager().getNavBarIcon(3).performClick();
        settle();
        assertEquals(3, main.getNavBarViewManager().getSelectedId());
        assertTrue(main.findViewById(R.id.tv_vip_type).isShown());
    }

    @Test
    public void versionCheckOffersDownloadsAndInstallsOrForces() throws Exception {
        open(MainFragmentActivity.class);
        // Without a version entry in the backend, no update dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        // Status 1 gives an advisory dialog; status 2, set further down, makes the dialog
        // compulsory and not cancelable.
        backend.accounts.put("version", new JSONObject().put("version", "1.0.9").put("status", 1)
                .put("down_url", "https://127.0.0.1:8083/files/evdafen1.0.9.apk"));
        MainFragmentActivity main = open(MainFragmentActivity.class);
        assertEquals("发现新版本,建议更新!", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // The app keeps the request id in shared preferences under download_id, and the test reads
        // it back to find the request.
        long id = (Long) SharedPreferencesUtil.get(main, "download_id", -1L);
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals("https://127.0.0.1:8083/files/evdafen1.0.9.apk", shadowOf(request).getUri().toString());

        // The system's download: fetch the APK from the stand-in to the requested place, then report.
        File apk = new File(shadowOf(request).getDestination().getPath());
        apk.getParentFile().mkdirs();
        // Copies the file in 4096-byte chunks to the destination the request named, so the
        // receiver finds it where the app asked for it.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream(); FileOutputStream out = new FileOutputStream(apk)) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        // The receiver is called directly with the request id, as the system would call it after a
        // finished download, and it then starts the installer Intent.
        new com.evdafen.app.download.app.AppDownloadManager.DownloadCompleteReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle();
        // The install Intent is ACTION_VIEW with the package-archive MIME type.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Changing the stored entry in place is seen by the next main activity that is opened.
        backend.accounts.getJSONObject("version").put("status", 2);
        open(MainFragmentActivity.class);
        assertEquals("发现新版本,您必须更新才能继续使用!", dialogMessage());
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
    }

    @Test
    public void personalCentreShowsTheAccountAndOpensItsTiles() throws Exception {
        // Module 6 is hidden for the third backend user before the login; the assertions below
        // show which views end up hidden or absent.
        backend.users.get(2).put("hidden_modules", new JSONArray().put(6));
        loginAs("13800000003");
        MainFragmentActivity main = MembershipTest.personalCentre();
        // The member number, level, insurance period, coupon count and notice all come from the
        // logged-in account's backend record.
        assertEquals("会员号：M0003", text(main, R.id.tv_vip_phone_num));
        assertEquals("高级会员", text(main, R.id.tv_vip_type));
        assertEquals("2026-01-01-2027-01-01", text(main, R.id.tv_insurance_time));
        assertEquals("2张兑换券", text(main, R.id.tv_vip_coupon_count));
        assertEquals("会员日活动开始啦", text(main, R.id.tv_my_page_notice_message));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ib_changge_phone).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ib_my_page_scan).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ib_member_update).getVisibility());
        assertNull(main.findViewById(R.id.tv_member_bottom_two));

        click(main, R.id.tv_setting);
        assertEquals(SettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(main, R.id.my_page_integral);
        assertEquals(IntegralDetailActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        int[] mid = {R.id.tv_home_page_second_one, R.id.tv_home_page_second_two, R.id.tv_home_page_second_three, R.id.tv_home_page_second_four};
        // The four order tiles open the order list at tabs 0, 1, 3 and 4, so tab 2 has no tile
        // here.
        int[] tabs = {0, 1, 3, 4};
        // The tiles are found by looking up the MemberMidView by type and then each tile id inside
        // it.
        View midView = HomeGoodsTest.all(main.findViewById(android.R.id.content), com.evdafen.app.widget.MemberMidView.class).get(0);
        for (int i = 0; i < mid.length; i++) {
            midView.findViewById(mid[i]).performClick();
            Intent intent = nextStarted(main);
            assertEquals(MyOrderTest.class.getName(), intent.getComponent().getClassName());
            assertEquals(tabs[i], intent.getIntExtra("current", -1));
        }
        midView.findViewById(R.id.tv_home_page_second_five).performClick();
        assertEquals(AfterSaleOrderActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void scanMenuIsForClerksAndShops() throws Exception {
        // This account sees the scan button, which the personal centre test shows as gone for its
        // account.
        loginAs("13800000004");
        MainFragmentActivity main = MembershipTest.personalCentre();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ib_my_page_scan).getVisibility());
        click(main, R.id.ib_my_page_scan);
        // Counts non-empty dialog texts that appear within the space-separated label string;
        // exactly three must match, one for each action.
        long actions = HomeGoodsTest.all(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.TextView.class)
                .stream().filter(t -> "升级到高级会员 换机服务 手机回收".contains(t.getText()) && t.getText().length() > 0).count();
        assertEquals(3, actions);
    }

    @Test
    public void backReturnsHomeThenCloses() throws Exception {
        loginAs("13800000001");
        MainFragmentActivity main = MembershipTest.personalCentre();
        // From the personal centre, back first returns to tab 0, and only a second back finishes
        // the activity.
        main.onBackPressed();
        assertEquals(0, main.getNavBarViewManager().getSelectedId());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
