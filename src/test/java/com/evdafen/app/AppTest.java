package com.evdafen.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.http.util.HttpRequestProxy;
import com.evdafen.app.manager.LoginManager;
import com.evdafen.app.util.MyBase64;
import com.evdafen.stub.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Base of the app's tests: the backend stand-in runs on 127.0.0.1:8083 (the shop hosts reach it
 * through the hosts file named in surefire's argLine) and is reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static BackendServer server;
    protected static com.evdafen.stub.Backend backend;

    @Before
    public void startBackend() throws Exception {
        synchronized (AppTest.class) {
            if (server == null) {
                server = new BackendServer().start(BackendServer.DEFAULT_PORT);
                backend = server.backend;
            }
        }
        backend.reset();
        // The chat store is a process-wide singleton: start each test with no chat lines.
        com.evdafen.app.db.ChatDBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("server_chat", null, null);
        Contants.domainAddress = "127.0.0.1:" + BackendServer.DEFAULT_PORT + "/backendApi";
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /**
     * The device's media store, which this host lacks: it scans the file:// output of a camera
     * intent, as the platform does for apps targeting below Android 11, and answers its content URI.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, MediaStore.Files.getContentUri("external").buildUpon().appendPath(path).build());
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        waitUntil(condition, 10000);
    }

    protected static void waitUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(15);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** Logs in through the app's own login call, as AccountLoginActivity does. */
    protected static AccountInfo loginAs(String phone) throws Exception {
        return loginAs(phone, "123456");
    }

    /** The same with a password; null when the backend refuses it. */
    protected static AccountInfo loginAs(String phone, String pwd) throws Exception {
        final JSONObject[] result = new JSONObject[1];
        final boolean[] refused = new boolean[1];
        LoginManager.accountManualLogin(RuntimeEnvironment.getApplication(), MyBase64.toBase(phone + ":abc+" + pwd + ":123456"), pwd,
                new Callback<JSONObject>() {
                    @Override
                    public void httpResponseSuccess(JSONObject json) {
                        result[0] = json;
                    }

                    @Override
                    public void httpResponseFail(String errorMsg) {
                        refused[0] = true;
                    }
                });
        waitUntil(() -> result[0] != null || refused[0]);
        if (refused[0]) return null;
        AccountInfo info = new AccountInfo(result[0]);
        MyApplication.setsAccountInfo(info);
        LoginStoreHelper.storeAccount(RuntimeEnvironment.getApplication(), info.getToken());
        return info;
    }

    /** Picks an action on the personal centre's scan menu, and the scanner reads this code. */
    protected static void scanFromMenu(Activity main, String action, String code) throws Exception {
        click(main, R.id.ib_my_page_scan);
        for (TextView option : HomeGoodsTest.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            if (action.contentEquals(option.getText())) option.performClick();
        }
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", code));
        settle();
    }

    /** Lets replies to the requests in flight arrive. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a sheet with the view and closes it with the given button while the backend holds its reply. */
    protected static void closeBeforeReply(View opener, int close) throws Exception {
        synchronized (backend) {
            opener.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    /** Scrolls the list to its top, pulls it down to refresh it and lets the reply arrive. */
    protected static void pull(android.widget.ListView list) throws Exception {
        list.setSelection(0);
        shadowOf(list).populateItems();
        long t = android.os.SystemClock.uptimeMillis();
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 400, 0));
        settle();
    }

    protected static <T extends Activity> T open(Class<T> type) throws Exception {
        return open(type, new Intent());
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message of the dialog shown last. */
    protected static String dialogMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("view " + id + " not shown", view != null);
        view.performClick();
        try {
            settle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A callback that fails the test on any error reply unless overridden. */
    protected static class Callback<T> implements HttpRequestProxy.IHttpResponseCallback<T> {
        @Override
        public void httpResponseSuccess(T json) {
        }

        @Override
        public void httpResponseFail(String errorMsg) {
            throw new AssertionError("FAIL: " + errorMsg);
        }

        @Override
        public void httpResponseError(String errorTip) {
            throw new AssertionError("error: " + errorTip);
        }
    }
}
