/*
 * Starts each activity listed in the manifest, first logged out and then logged in, and checks
 * that it reaches a content view without throwing. openAll reads the activity list from the
 * package manager and builds each activity with the extras that extras supplies for its type. It
 * runs each one through setup and back down, and records any failure as a text line instead of
 * stopping. The single test gathers both passes into one list and fails once with all of them, so
 * one run names every broken screen.
 */
package com.evdafen.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.evdafen.app.bean.GoodsDetailInfo;
import com.evdafen.app.bean.PkItem;
import com.evdafen.app.boutique.Entity.BoutiqueGoodsDetail;
import com.evdafen.app.recycle.Entity.AssessResult;
import com.evdafen.app.recycle.Entity.IdentityBean;
import com.evdafen.app.recycle.ui.FinishRecycleActivity;
import com.evdafen.app.recycle.ui.LookAssessAvtivity;
import com.evdafen.app.ui.avtivity.ConfirmOrderActivity;
import com.evdafen.app.ui.avtivity.MyPkActivity;
import com.evdafen.app.ui.avtivity.SettingActivity;



import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Every activity the manifest declares starts and shows its layout, logged out and logged in. */
public class ScreensTest extends AppTest {
    /** Screens that only the logged-in personal centre opens. */
    private static final List<Class<?>> LOGIN_ONLY = Arrays.<Class<?>>asList(SettingActivity.class);

    /** The extras each screen's callers put. */
    static Intent extras(Class<?> type) throws Exception {
        // Types without a branch get an empty Intent, so only screens that read required extras
        // need one here.
        Intent intent = new Intent();
        if (type == ConfirmOrderActivity.class) {
            // The goods JSON uses single quotes and unquoted keys, which the org.json parser
            // accepts.
            intent.putExtra("goodsDetail", new GoodsDetailInfo(new JSONObject("{goods:'1',norm:'101',goods_name:'不锈钢保温杯',norm_name:'白色',"
                    + "img:'',stock_num:50,prices:{'1':'39','2':'390','3':'1','4':'0'},imgs:[]}")));
            intent.putExtra("buyNum", "1").putExtra("coupon", "1").putExtra("buyType", 2).putExtra("goodsId", "1").putExtra("goodsNorm", "101");
        } else if (type == com.evdafen.app.boutique.ui.ConfirmOrderActivity.class) {
            BoutiqueGoodsDetail goods = new BoutiqueGoodsDetail();
            goods.goodsId = "1";
            goods.normId = "1001";
            goods.goodsName = "真丝围巾";
            goods.normName = "红色";
            goods.buyNum = 1;
            goods.sellPrice = 128.0;
            intent.putExtra("buyType", 2).putExtra("goodsList", new ArrayList<>(Collections.singletonList(goods)));
        } else if (type == FinishRecycleActivity.class) {
            IdentityBean bean = new IdentityBean();
            bean.setOrderId("1");
            bean.setRelMoney(1000.0);
            bean.setDisMoney(900.0);
            intent.putExtra("bean", bean);
        } else if (type == LookAssessAvtivity.class) {
            AssessResult result = new AssessResult();
            result.phoneModel = "华为 Mate 40";
            result.money = "1400";
            result.options.add("轻微划痕");
            intent.putExtra("json", result);
        } else if (type == MyPkActivity.class) {
            PkItem item = new PkItem();
            item.shopName = "王府井店";
            intent.putExtra("pk", item);
        }
        return intent;
    }

    @Test
    public void everyActivityStartsLoggedOutAndLoggedIn() throws Exception {
        // Both passes append to this list, so the final assertion reports every failing screen
        // together, one per line.
        List<String> failures = new ArrayList<>();
        openAll(failures, false);
        loginAs("13800000003");
        openAll(failures, true);
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    @SuppressWarnings("unchecked")
    private void openAll(List<String> failures, boolean loggedIn) throws Exception {
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // Activity aliases have targetActivity set and a name that is not a class, so
            // Class.forName would fail on them; the real activity is reached through its own
            // entry.
            if (info.targetActivity != null) continue;
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
                // Screens in LOGIN_ONLY are skipped on the logged-out pass only.
                if (!loggedIn && LOGIN_ONLY.contains(type)) continue;
                // setup drives the activity through create, start, postCreate, resume and visible;
                // settle then lets posted work and backend replies finish before the content view
                // is checked.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, extras(type)).setup();
                settle();
                assertTrue(controller.get().getWindow().getDecorView().findViewById(android.R.id.content) != null);
                // Running pause, stop and destroy also exercises the teardown path, so a crash
                // there is recorded as well.
                controller.pause().stop().destroy();
            } catch (Throwable t) {
                StringBuilder trace = new StringBuilder();
                // Only the first frame inside the app's own package is kept, which points at the
                // app line that failed rather than at framework internals.
                for (StackTraceElement e : t.getStackTrace()) {
                    if (e.getClassName().startsWith("com.evdafen")) {
                        trace.append(" at ").append(e);
                        break;
                    }
                }
                failures.add(info.name + ": " + t + trace);
            }
        }
    }
}
