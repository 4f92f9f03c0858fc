/*
 * Robolectric tests that drive the account screens end to end against the backend object: user
 * login and logout, registration after a scanned shop code, password reset and change, clerk
 * sign-up and login, shop position update, the QR scanner and static pages. Each test opens
 * activities, types into fields and clicks by view id. It then checks toasts, dialogs, the next
 * started intent, the account stored in MyApplication and the records on backend. setLocation
 * supplies a fake GPS fix and a fake geocoder address, which the location-dependent tests rely on.
 */
package com.evdafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocationClient;
import com.evdafen.app.manager.LoginManager;
import com.evdafen.app.ui.avtivity.AboutUsActivity;
import com.evdafen.app.ui.avtivity.AccountLoginActivity;
import com.evdafen.app.ui.avtivity.AccountRegisterActivity;
import com.evdafen.app.ui.avtivity.AlertPasswordActivity;
import com.evdafen.app.ui.avtivity.AppSplashActivity;
import com.evdafen.app.ui.avtivity.FindStaffPwdActivity;
import com.evdafen.app.ui.avtivity.MainFragmentActivity;
import com.evdafen.app.ui.avtivity.MyQRCodeActivity;
import com.evdafen.app.ui.avtivity.ResetPwdActivity;
import com.evdafen.app.ui.avtivity.ResetPwdNextActivity;
import com.evdafen.app.ui.avtivity.ScanActivity;
import com.evdafen.app.ui.avtivity.SettingActivity;
import com.evdafen.app.ui.avtivity.StaffLoginActivity;
import com.evdafen.app.ui.avtivity.StaffRegisterActivity;
import com.evdafen.app.ui.avtivity.TermsOfServiceActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

public class AccountTest extends AppTest {

    /**
     * Opens the user login screen, fills in phone and password and presses OK. It returns the
     * activity so callers can inspect what the screen started.
     */
    private static Activity login(String phone, String pwd) throws Exception {
        AccountLoginActivity activity = open(AccountLoginActivity.class);
        type(activity, R.id.et_account_login_phone_number, phone);
        type(activity, R.id.et_account_login_input_pwd, pwd);
        click(activity, R.id.bt_account_login_ok);
        return activity;
    }

    @Test
    public void logInKeepsTheAccountAndOpensTheMainScreen() throws Exception {
        Activity activity = login("13800000001", "123456");
        // A successful login stores the account in MyApplication, and its token must equal the one
        // getApptoken returns for the activity.
        assertEquals("13800000001", MyApplication.getsAccountInfo().getPhone());
        assertEquals(MyApplication.getsAccountInfo().getToken(), MyApplication.getApptoken(activity));
        assertEquals(MainFragmentActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void loginIsRefusedForWrongPasswordAndShortPhone() throws Exception {
        // With a wrong password, the toast text is asserted and no account may be stored.
        login("13800000001", "654321");
        assertEquals("密码错误", toast());
        assertNull(MyApplication.getsAccountInfo());
        // A seven-digit phone is refused on the screen itself: the dialog shows the phone-format
        // string and nothing is started.
        Activity activity = login("1380000", "123456");
        assertEquals(activity.getString(R.string.account_input_right_phone_no_tip), dialogMessage());
        assertNull(nextStarted(activity));
    }

    @Test
    public void loginWithTheBackendOutOfReachShowsTheNetworkError() throws Exception {
        // Points the backend address at a local port where nothing answers, so the request fails
        // with a connection error.
        Contants.domainAddress = "127.0.0.1:1/backendApi";
        login("13800000001", "123456");
        // The error arrives asynchronously, so the test polls until the toast shows the
        // network-failure text.
        waitUntil(() -> "网络好像不太给力，请检查网络连接".equals(toast()));
        assertNull(MyApplication.getsAccountInfo());
        // Logs out through LoginManager and settles before the test finishes.
        LoginManager.accountExit(RuntimeEnvironment.getApplication(), null);
        settle();
    }

    @Test
    public void registerAfterScanningAShopQrShowsMyQrCode() throws Exception {
        AccountRegisterActivity activity = open(AccountRegisterActivity.class);
        // The title's right button starts the scanner. The test answers the scan intent itself,
        // with RESULT_OK and a result extra.
        click(activity, R.id.common_title_right_tv);
        Intent scan = nextStarted(activity);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanned text B4 is what later appears as parent 4 on the new backend user.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "B4"));
        settle();
        type(activity, R.id.et_account_register_common_phone_number, "13900000009");
        type(activity, R.id.et_account_register_common_input_pwd, "abc123");
        // The second password differs from the first by one character, so the first submit must be
        // refused with the dialog message asserted below.
        type(activity, R.id.et_account_register_common_input_pwd_two, "abc124");
        ((android.widget.CheckBox) activity.findViewById(R.id.cb_account_register_protocol_common)).setChecked(true);
        click(activity, R.id.bt_account_register_common);
        assertEquals(activity.getString(R.string.account_register_input_check_code_hint_tip), dialogMessage());

        // With matching passwords the registration goes through. waitUntil polls because the
        // account is stored only after the backend replies.
        type(activity, R.id.et_account_register_common_input_pwd_two, "abc123");
        click(activity, R.id.bt_account_register_common);
        waitUntil(() -> MyApplication.getsAccountInfo() != null);
        // The last entry in backend.users is the user just created.
        assertEquals("4", backend.users.get(backend.users.size() - 1).getString("parent"));
        assertEquals(MyQRCodeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        MyQRCodeActivity qr = open(MyQRCodeActivity.class);
        // Opening the QR screen must record exactly one entry in backend.upAuths.
        assertEquals(1, backend.upAuths.size());
        click(qr, R.id.finish);
        Intent home = nextStarted(qr);
        assertEquals(MainFragmentActivity.class.getName(), home.getComponent().getClassName());
        // The flags are compared for equality, so the home intent must carry exactly NEW_TASK and
        // CLEAR_TASK and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void scannerReturnsTheCodeInThePreview() throws Exception {
        // Camera permission is granted first so that ScanActivity can open its camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity activity = open(ScanActivity.class);
        // mCamera is private, so reflection reads it to reach the shadow camera and its preview
        // size.
        Field field = ScanActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(activity);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A preview frame holds width*height luminance bytes followed by half as many chroma
        // bytes; a 4x2 preview gives 12 bytes. Only the luminance part is filled below, and the
        // chroma bytes stay zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // The QR matrix is encoded at the preview size, so each matrix cell maps to one luminance
        // byte.
        BitMatrix qr = new QRCodeWriter().encode("UP1001", BarcodeFormat.QR_CODE, size.width, size.height);
        for (int y = 0; y < size.height; y++) {
            // Dark modules become 0 and light ones 255, written row by row at index y*width + x.
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
        }
        // An all-zero frame holds no code, so the activity must still be running after it.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertTrue(!activity.isFinishing());
        // The real frame must set RESULT_OK with the encoded text in the result extra.
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("UP1001", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void termsAboutAndQrPagesShow() throws Exception {
        TermsOfServiceActivity terms = open(TermsOfServiceActivity.class);
        // Reads the URL that the terms WebView was told to load.
        String page = shadowOf((android.webkit.WebView) terms.findViewById(R.id.terms_webview)).getLastLoadedUrl();
        // Fetches that URL over a real connection and reads the whole body, because the \A
        // delimiter matches only at the start of input. The page must contain serviceclause.
        try (java.util.Scanner served = new java.util.Scanner(new java.net.URL(page).openStream(), "UTF-8")) {
            assertTrue(served.useDelimiter("\\A").next().contains("serviceclause"));
        }
        android.webkit.WebView web = (android.webkit.WebView) terms.findViewById(R.id.terms_webview);
        // A link to another site must not load in the WebView. The last loaded URL stays the terms
        // page, and the link becomes the data of a started intent.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page");
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://other.example/page", String.valueOf(nextStarted(terms).getData()));
        assertEquals("关于我们", text(open(AboutUsActivity.class), R.id.common_title_name_tv));
    }

    @Test
    public void forgotPasswordResetsItWithTheSmsCode() throws Exception {
        ResetPwdActivity activity = open(ResetPwdActivity.class);
        type(activity, R.id.et_reset_pwd_phone, "13800000002");
        // Asking for a code disables the button; this is checked right after the click.
        click(activity, R.id.bt_reset_pwd_get_check_code);
        assertTrue(!activity.findViewById(R.id.bt_reset_pwd_get_check_code).isEnabled());
        // An all-zero code is rejected with the toast asserted next.
        type(activity, R.id.et_reset_pwd_input_check_code, "000000");
        click(activity, R.id.bt_reset_pwd_next);
        assertEquals("验证码错误", toast());
        click(activity, R.id.bt_reset_pwd_get_check_code);
        // backend.smsCode gives the code the backend issued to this phone after the second
        // request.
        type(activity, R.id.et_reset_pwd_input_check_code, backend.smsCode("13800000002"));
        click(activity, R.id.bt_reset_pwd_next);
        Intent next = nextStarted(activity);
        assertEquals(ResetPwdNextActivity.class.getName(), next.getComponent().getClassName());

        // The second step is opened with the intent the first step started, so it receives
        // whatever extras that intent carries.
        ResetPwdNextActivity second = open(ResetPwdNextActivity.class, next);
        type(second, R.id.et_reset_pwd_next_one, "abc123");
        type(second, R.id.et_reset_pwd_next_two, "abc123");
        click(second, R.id.bt_reset_pwd_next_commit);
        // After the commit the user is sent back to login. The new password must log in and the
        // old one must not.
        assertEquals(AccountLoginActivity.class.getName(), nextStarted(second).getComponent().getClassName());
        assertNotNull(loginAs("13800000002", "abc123"));
        assertNull(loginAs("13800000002", "123456"));
    }

    @Test
    public void changePasswordInSettings() throws Exception {
        // The test starts with a logged-in user, so the password screen has an account to change.
        loginAs("13800000001");
        AlertPasswordActivity activity = open(AlertPasswordActivity.class);
        type(activity, R.id.alert_input_old_pwd, "111111");
        type(activity, R.id.alert_input_new_pwd_one, "abc456");
        type(activity, R.id.alert_input_new_pwd_two, "abc456");
        click(activity, R.id.bt_alert_pwd_commit);
        // A wrong old password is rejected. The filled new-password fields are then reused with
        // the right old password.
        assertEquals("原密码错误", toast());
        type(activity, R.id.alert_input_old_pwd, "123456");
        click(activity, R.id.bt_alert_pwd_commit);
        assertEquals("修改成功", toast());
        // Afterwards only the new password is checked.
        assertNotNull(loginAs("13800000001", "abc456"));
    }

    @Test
    public void logOutEndsTheSessionForTheNextStart() throws Exception {
        loginAs("13800000001");
        SettingActivity activity = open(SettingActivity.class);
        click(activity, R.id.bt_setting_exit_login);
        // button2 is the platform id of an AlertDialog's negative button, so the logout is
        // confirmed through that button of the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        settle();
        assertNull(MyApplication.getsAccountInfo());
        assertEquals(AccountLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Logout must also release the token on the backend, leaving no token in use.
        assertTrue(backend.tokensInUse().isEmpty());

        AppSplashActivity splash = open(AppSplashActivity.class);
        // Waits over a second in real time and settles, then checks that starting from the splash
        // screen did not restore an account.
        Thread.sleep(1100);
        settle();
        assertNull(MyApplication.getsAccountInfo());
    }

    /** The clerk sign-up form, filled in for this phone and account. */
    private static StaffRegisterActivity staffRegister(String phone, String account) throws Exception {
        // Fills every field of the clerk form except the address. It requests an SMS code first,
        // so the code typed is the one the backend issued; the caller submits the form.
        StaffRegisterActivity register = open(StaffRegisterActivity.class);
        type(register, R.id.et_staff_register_phone, phone);
        click(register, R.id.bt_staff_register_get_check_code);
        type(register, R.id.et_staff_register_sms_code, backend.smsCode(phone));
        type(register, R.id.et_staff_register_account, account);
        type(register, R.id.et_staff_register_staff_name, "小张");
        type(register, R.id.et_staff_register_shop, "东华门店");
        type(register, R.id.et_staff_register_pwd, "abc123");
        type(register, R.id.et_staff_register_pwd_two, "abc123");
        return register;
    }

    @Test
    public void clerkSignsUpLogsInAndResetsPassword() throws Exception {
        // Without a location fix, the text typed into the address field is stored as the user's
        // city.
        StaffRegisterActivity unlocated = staffRegister("13900000011", "clerk03");
        type(unlocated, R.id.tv_staff_register_address, "北京市东城区");
        click(unlocated, R.id.bt_staff_register_commit);
        waitUntil(() -> MyApplication.getsAccountInfo() != null);
        assertEquals("北京市东城区", backend.users.get(backend.users.size() - 1).getString("city"));

        // Clearing the stored account makes the next waitUntil wait for the second registration
        // instead of passing at once.
        MyApplication.setsAccountInfo(null);
        // With a fix and a geocoder address set, this form is submitted without a typed address.
        setLocation(39.91, 116.40);
        StaffRegisterActivity register = staffRegister("13900000010", "clerk02");
        click(register, R.id.bt_staff_register_commit);
        waitUntil(() -> MyApplication.getsAccountInfo() != null);
        assertEquals(Integer.valueOf(2), MyApplication.getsAccountInfo().getNature());
        // The city stored now is the geocoder address from setLocation: admin area, locality,
        // sub-locality and thoroughfare joined with no separator.
        assertEquals("北京市北京市东城区东华门大街", backend.users.get(backend.users.size() - 1).getString("city"));

        StaffLoginActivity login = open(StaffLoginActivity.class);
        type(login, R.id.et_staff_login_account, "clerk02");
        type(login, R.id.et_staff_login_pwd, "abc123");
        click(login, R.id.bt_staff_login);
        // The clerk logs in with the account name rather than the phone.
        assertEquals(MainFragmentActivity.class.getName(), nextStarted(login).getComponent().getClassName());

        FindStaffPwdActivity find = open(FindStaffPwdActivity.class);
        type(find, R.id.et_find_staff_pwd_phone, "13900000010");
        click(find, R.id.bt_find_staff_pwd_get_check_code);
        // The code button is disabled after the request, as on the user reset screen.
        assertTrue(!find.findViewById(R.id.bt_find_staff_pwd_get_check_code).isEnabled());
        type(find, R.id.et_find_staff_pwd_input_check_code, backend.smsCode("13900000010"));
        type(find, R.id.et_find_staff_pwd_input_pwd, "xyz789");
        click(find, R.id.bt_find_staff_pwd_ok);
        // The reset password then works for a login by phone.
        assertNotNull(loginAs("13900000010", "xyz789"));
    }

    @Test
    public void shopOwnerUpdatesTheShopPosition() throws Exception {
        // The fix is set before logging in so that the update uses these coordinates.
        setLocation(22.54, 113.93);
        loginAs("13800000005");
        SettingActivity activity = open(SettingActivity.class);
        click(activity, R.id.update_shop_address);
        assertEquals("更新成功", toast());
        // The first shop on the backend must have this latitude to within 0.001.
        assertEquals(22.54, backend.shops.get(0).getDouble("latitude"), 0.001);
    }

    /**
     * Gives the Robolectric location manager an enabled GPS provider with a fix at the given
     * coordinates. It also makes the static geocoder field of AMapLocationClient answer reverse
     * lookups with one fixed address.
     */
    static void setLocation(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        try {
            // The field is static, so it is set and read with a null target; setAccessible is
            // needed to reach it.
            Field field = AMapLocationClient.class.getDeclaredField("geocoder");
            field.setAccessible(true);
            field.set(null, new Geocoder(RuntimeEnvironment.getApplication()));
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("北京市");
            address.setLocality("北京市");
            address.setSubLocality("东城区");
            address.setThoroughfare("东华门大街");
            shadowOf((Geocoder) field.get(null)).setFromLocation(Collections.singletonList(address));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
