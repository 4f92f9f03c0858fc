package com.evdafen.app;

import static org.junit.Assert.assertEquals;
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

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evdafen.app.boutique.dialog.SelectBoutiqueGoods;
import com.evdafen.app.boutique.dialog.SelectCauseDialog;
import com.evdafen.app.recycle.ui.AllRecycleOrderFragment;
import com.evdafen.app.recycle.ui.CancelFragment;
import com.evdafen.app.recycle.ui.ClassifyPhoneFragment;
import com.evdafen.app.recycle.ui.CompleteFragment;
import com.evdafen.app.recycle.ui.MemberRecycleOrderActivity;
import com.evdafen.app.recycle.ui.PhoneClassifyActivity;
import com.evdafen.app.recycle.ui.UnWayFragment;
import com.evdafen.app.recycle.ui.WaitDealFragment;
import com.evdafen.app.ui.avtivity.AllOrderFragment;
import com.evdafen.app.ui.avtivity.GoodsDetailActivity;
import com.evdafen.app.ui.avtivity.GoodsEvaluateFragment;
import com.evdafen.app.ui.avtivity.HomePageFragment;
import com.evdafen.app.ui.avtivity.MainFragmentActivity;
import com.evdafen.app.ui.avtivity.MessagePageFragment;
import com.evdafen.app.ui.avtivity.MyOrderTest;
import com.evdafen.app.ui.avtivity.MyPageFragment;
import com.evdafen.app.ui.avtivity.ShoppingCartFragment;
import com.evdafen.app.ui.avtivity.WaitEvaluateFragment;
import com.evdafen.app.ui.avtivity.WaitGetGoodsFragment;
import com.evdafen.app.ui.avtivity.WaitPayFragment;
import com.evdafen.app.ui.avtivity.WaitSendGoodsFragment;
import com.evdafen.app.ui.dialog.CustomDialog;
import com.evdafen.app.ui.dialog.LoadingDialog;
import com.evdafen.app.ui.dialog.SelectAddressDialog;
import com.evdafen.app.ui.dialog.SelectGoodsStandardDialog;
import com.evdafen.app.ui.dialog.SelectPayDialog;
import com.evdafen.app.ui.dialog.SyMultiButtonDialog;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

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
        Intent intent = new Intent();
        if (type == ConfirmOrderActivity.class) {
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
        List<String> failures = new ArrayList<>();
        openAll(failures, false);
        loginAs("13800000003");
        openAll(failures, true);
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    @Test
    public void everyFragmentAndDialogShowsInItsHost() throws Exception {
        loginAs("13800000003");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        for (int tab = 0; tab < 4; tab++) {
            main.getNavBarViewManager().getNavBarIcon(tab).performClick();
            settle();
            Fragment shown = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) shown = f;
            }
            assertEquals(TABS[tab], shown.getClass());
        }
        for (int page = 0; page < 5; page++) {
            FragmentActivity orders = Robolectric.buildActivity(MyOrderTest.class, new Intent().putExtra("current", page)).setup().get();
            FragmentActivity recycle = Robolectric.buildActivity(MemberRecycleOrderActivity.class, new Intent().putExtra("current", page)).setup().get();
            settle();
            assertShown(orders, ORDER_PAGES[page]);
            assertShown(recycle, RECYCLE_PAGES[page]);
        }
        assertShown(Robolectric.buildActivity(PhoneClassifyActivity.class).setup().get(), ClassifyPhoneFragment.class);
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goodsId", "1").putExtra("norm", "101")).setup().get();
        settle();
        assertShown(goods, GoodsEvaluateFragment.class);

        Bundle pay = new Bundle();
        pay.putString("money", "10");
        pay.putString("orderId", "1");
        pay.putInt("btype", 1);
        assertDialog(goods, new SelectPayDialog(), pay);
        Bundle standard = new Bundle();
        standard.putString("goodsId", "1");
        assertDialog(goods, new SelectGoodsStandardDialog(), standard);
        assertDialog(goods, new SelectAddressDialog(), new Bundle());
        Bundle boutique = new Bundle();
        boutique.putString("goodsId", "1");
        assertDialog(goods, new SelectBoutiqueGoods(), boutique);
        assertDialog(goods, new SelectCauseDialog(), new Bundle());
        LoadingDialog.createDialog("加载中", LoadingDialog.TYPE_1, goods, false).show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        new SyMultiButtonDialog.Builder(goods).setTitle("扫一扫").addButton("手机回收", null).create().show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        new CustomDialog.Builder(goods).setTitle(null).setMessage("是否退出登录").setPositiveButton("取消", null).create().show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static final Class<?>[] TABS = {HomePageFragment.class, ShoppingCartFragment.class, MessagePageFragment.class, MyPageFragment.class};
    private static final Class<?>[] ORDER_PAGES = {AllOrderFragment.class, WaitPayFragment.class, WaitSendGoodsFragment.class,
            WaitGetGoodsFragment.class, WaitEvaluateFragment.class};
    private static final Class<?>[] RECYCLE_PAGES = {AllRecycleOrderFragment.class, WaitDealFragment.class, UnWayFragment.class,
            CompleteFragment.class, CancelFragment.class};

    private static void assertShown(FragmentActivity host, Class<?> type) throws Exception {
        settle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type && f.isAdded() && f.getView() != null) return;
        }
        throw new AssertionError(type.getSimpleName() + " not shown in " + host.getClass().getSimpleName());
    }

    private static void assertDialog(FragmentActivity host, DialogFragment dialog, Bundle args) throws Exception {
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), dialog.getClass().getSimpleName());
        settle();
        assertTrue(dialog.getClass().getSimpleName(), dialog.getDialog() != null && dialog.getDialog().isShowing());
        dialog.dismiss();
        settle();
    }

    @SuppressWarnings("unchecked")
    private void openAll(List<String> failures, boolean loggedIn) throws Exception {
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            if (info.targetActivity != null) continue;
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
                if (!loggedIn && LOGIN_ONLY.contains(type)) continue;
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, extras(type)).setup();
                settle();
                assertTrue(controller.get().getWindow().getDecorView().findViewById(android.R.id.content) != null);
                controller.pause().stop().destroy();
            } catch (Throwable t) {
                StringBuilder trace = new StringBuilder();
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
