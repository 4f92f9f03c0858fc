/*
 * Exercises the phone recycling flow screen by screen: the entry from the home page, brand and
 * model choice, the questionnaire and its estimate, the on-device self check, and recycling by
 * express or in a store. Each test logs in with loginAs, opens activities with open, acts with
 * click or performClick, and reads the Intent each screen starts with nextStarted. That Intent is
 * then passed into the next screen's open, so data moves along as it would between real screens.
 * Orders and assessments the app posts are checked in the backend's recorded lists. The assess
 * helper reaches an estimate quickly and is shared by three tests.
 */
package com.evdafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evdafen.app.manager.RecycleManager;
import com.evdafen.app.recycle.Entity.AssessResult;
import com.evdafen.app.recycle.server.CheckIntentService;
import com.evdafen.app.recycle.ui.CheckScreenActivity;
import com.evdafen.app.recycle.ui.ExpressRecycleActivity;
import com.evdafen.app.recycle.ui.LocalCheckActivity;
import com.evdafen.app.recycle.ui.LookAssessAvtivity;
import com.evdafen.app.recycle.ui.MemberRecycleOrderActivity;
import com.evdafen.app.recycle.ui.PhoneAssessActivity;
import com.evdafen.app.recycle.ui.PhoneClassifyActivity;
import com.evdafen.app.recycle.ui.RecycleActivity;
import com.evdafen.app.recycle.ui.SelectRecycleTypeAvtivity;
import com.evdafen.app.recycle.ui.SelectStoreActivity;
import com.evdafen.app.recycle.ui.StoreRecycleActivity;
import com.evdafen.app.ui.avtivity.AccountLoginActivity;
import com.evdafen.app.ui.avtivity.MainFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class RecycleTest extends AppTest {

    /** Answers the questionnaire: first option of each single choice, the given boxes of the multi choice. */
    static Intent assess(PhoneAssessActivity activity, boolean answerAll, int... boxes) throws Exception {
        // Indices below refer to positions in the lists HomeGoodsTest.all returns for the
        // questionnaire container.
        List<RadioButton> radios = HomeGoodsTest.all(activity.findViewById(R.id.assess_lin_head), RadioButton.class);
        List<CheckBox> checks = HomeGoodsTest.all(activity.findViewById(R.id.assess_lin_head), CheckBox.class);
        // Drops from the box list any view that is also among the radios, so box indices count
        // only the multiple-choice boxes.
        checks.removeAll(radios);
        // With answerAll the radios at positions 1 and 3 are clicked; otherwise only position 0 is
        // clicked, which leaves other single choices unanswered.
        radios.get(answerAll ? 1 : 0).performClick();
        if (answerAll) radios.get(3).performClick();
        for (int b : boxes) checks.get(b).performClick();
        // Submitting starts the result screen; its Intent carries the estimate as a serializable
        // under json, which the tests pass on to the result and store screens.
        click(activity, R.id.look_access);
        return nextStarted(activity);
    }

    @Test
    public void recycleHomeShowsEntriesAndHotModels() throws Exception {
        // A guest taps the recycle entry first, and without an account the tap leads to the login
        // screen.
        MainFragmentActivity guest = open(MainFragmentActivity.class);
        click(guest, R.id.tv_home_page_second_three);
        assertEquals(AccountLoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());
        // The same guest activity now opens the recycle home, so the login check happens at tap
        // time rather than when the activity was created.
        loginAs("13800000001");
        click(guest, R.id.tv_home_page_second_three);
        assertEquals(RecycleActivity.class.getName(), nextStarted(guest).getComponent().getClassName());
        MainFragmentActivity main = open(MainFragmentActivity.class);
        click(main, R.id.tv_home_page_second_three);
        assertEquals(RecycleActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        RecycleActivity home = open(RecycleActivity.class);
        assertTrue(HomeGoodsTest.all(home.findViewById(R.id.banner), android.widget.ImageView.class).size() > 0);
        click(home, R.id.pad_recycle);
        // This entry passes openType 1, while chooseBrandAndModelOpensTheQuestionnaire opens the
        // classify screen with openType 0.
        assertEquals(1, nextStarted(home).getIntExtra("openType", -1));
        ((android.view.ViewGroup) home.findViewById(R.id.lin_imageView)).getChildAt(0).performClick();
        // The first hot-model tile goes straight to the questionnaire for model 1001, skipping the
        // brand and model choice.
        Intent hot = nextStarted(home);
        assertEquals(PhoneAssessActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals("1001", hot.getStringExtra("modelId"));
    }

    @Test
    public void chooseBrandAndModelOpensTheQuestionnaire() throws Exception {
        loginAs("13800000001");
        PhoneClassifyActivity classify = open(PhoneClassifyActivity.class, new Intent().putExtra("openType", 0));
        ListView brands = (ListView) classify.findViewById(R.id.menu_listview);
        // Two brands come back; tapping the second loads its models, and settle lets that load
        // finish before the model list is read.
        assertEquals(2, brands.getAdapter().getCount());
        shadowOf(brands).performItemClick(1);
        settle();
        ListView models = (ListView) classify.findViewById(R.id.model_listview);
        // populateItems makes the shadow list build its rows, which performItemClick needs.
        shadowOf(models).populateItems();
        assertEquals(2, models.getAdapter().getCount());
        shadowOf(models).performItemClick(0);
        Intent questions = nextStarted(classify);
        // The first model of the second brand has id 2001, the model recycleInAStoreNearMe later
        // uses.
        assertEquals("2001", questions.getStringExtra("modelId"));
    }

    @Test
    public void answeringGivesTheComputedEstimate() throws Exception {
        loginAs("13800000001");
        Intent start = new Intent().putExtra("modelId", "1001").putExtra("modelName", "华为 Mate 40");
        PhoneAssessActivity partial = open(PhoneAssessActivity.class, start);
        List<RadioButton> radios = HomeGoodsTest.all(partial.findViewById(R.id.assess_lin_head), RadioButton.class);
        // The questionnaire for model 1001 has five radios; answering only the first must block
        // submission with a dialog.
        assertEquals(5, radios.size());
        radios.get(0).performClick();
        click(partial, R.id.look_access);
        assertEquals("还有未选择的选项", dialogMessage());
        // A one-slot array lets the anonymous callback hand its message back to the test.
        final String[] refused = new String[1];
        // Calling RecycleManager directly with an empty answer list shows that the refusal also
        // reaches httpResponseFail with its own message.
        RecycleManager.postRecycleInfo(partial, new java.util.ArrayList<String>(), null, null, new Callback<org.json.JSONObject>() {
            @Override
            public void httpResponseFail(String errorMsg) {
                refused[0] = errorMsg;
            }
        });
        // The reply arrives asynchronously, so the test polls until the failure message is set.
        waitUntil(() -> refused[0] != null);
        assertEquals("请完成估价选项", refused[0]);
        // For model 9999, submitting at once brings the same refusal as a toast instead of the
        // dialog.
        PhoneAssessActivity unknown = open(PhoneAssessActivity.class, new Intent().putExtra("modelId", "9999"));
        click(unknown, R.id.look_access);
        assertEquals("请完成估价选项", toast());

        PhoneAssessActivity activity = open(PhoneAssessActivity.class, start);
        // Worked case: all single choices answered plus box 1 gives 1150. The same answers without
        // box 1 lead to an order of 1400 in recycleByExpressCreatesTheOrder, so box 1 lowers the
        // estimate by 250.
        Intent look = assess(activity, true, 1);
        AssessResult result = (AssessResult) look.getSerializableExtra("json");
        assertEquals("1150", result.getMoney());
        LookAssessAvtivity page = open(LookAssessAvtivity.class, look);
        // The result screen reads the model name and money from the passed AssessResult and
        // prefixes the money with a yuan sign.
        assertEquals("华为 Mate 40", text(page, R.id.brand));
        assertEquals("¥1150", text(page, R.id.price));
        android.widget.GridLayout options = (android.widget.GridLayout) page.findViewById(R.id.grid_layout);
        // Two radios and one box were chosen, so the grid lists three answers.
        assertEquals(3, options.getChildCount());
        assertEquals("轻微划痕", text(options.getChildAt(0)));
    }

    @Test
    public void selfCheckRunsEachCheckUploadsAndOpensTheDetectedModel() throws Exception {
        loginAs("13800000001");
        // The self check reports the build model set here; the questionnaire it finally opens is
        // for model 1001.
        org.robolectric.shadows.ShadowBuild.setModel("NOH-AN00");
        LocalCheckActivity check = open(LocalCheckActivity.class);
        // Sending this broadcast once and idling the looper lets its receiver run before the
        // checks are stepped through.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LocalCheckActivity.FINISH_BROADCAST));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Each of the eight checks is started as a CheckIntentService call tagged with its index,
        // 1 to 8, after about 1600 ms. The test runs the service by hand and idles, so its result
        // reaches the activity before the next step.
        for (int i = 1; i <= 8; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(i, service.getIntExtra("IntentAction", 0));
            Robolectric.buildIntentService(CheckIntentService.class, service).create().handleIntent();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // After the eighth check the ring's content description reads 88%.
        assertEquals("88%", check.findViewById(R.id.donut_progress).getContentDescription());
        // A further 1600 ms makes the activity start a call to 112 for a result.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        assertEquals("tel:112", String.valueOf(shadowOf(check).getNextStartedActivityForResult().intent.getData()));
        // next posts exactly one assessment with touch set to 1, and the questionnaire it opens
        // carries that assessment's local_id as localId.
        click(check, R.id.next);
        assertEquals(1, backend.assessments.size());
        assertEquals(1, backend.assessments.get(0).getInt("touch"));
        Intent questions = nextStarted(check);
        assertEquals(PhoneAssessActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals("1001", questions.getStringExtra("modelId"));
        assertEquals(backend.assessments.get(0).getString("local_id"), questions.getStringExtra("localId"));
    }

    @Test
    public void recycleByExpressCreatesTheOrder() throws Exception {
        loginAs("13800000001");
        Intent look = assess(open(PhoneAssessActivity.class, new Intent().putExtra("modelId", "1001")), true);
        LookAssessAvtivity page = open(LookAssessAvtivity.class, look);
        click(page, R.id.recycle);
        SelectRecycleTypeAvtivity type = open(SelectRecycleTypeAvtivity.class, nextStarted(page));
        // Choosing express creates the order at once with recycle_type 1 and the 1400 estimate,
        // then opens the express page.
        click(type, R.id.express);
        assertEquals(1, backend.recycleOrders.get(0).getInt("recycle_type"));
        assertEquals("1400", backend.recycleOrders.get(0).getString("money"));
        ExpressRecycleActivity done = open(ExpressRecycleActivity.class, nextStarted(type));
        click(done, R.id.call_sf);
        // button2 is the dialog's negative button, and here it is the one that dials.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertEquals(Intent.ACTION_DIAL, nextStarted(done).getAction());
    }

    @Test
    public void recycleInAStoreNearMe() throws Exception {
        // The location and an installed maps package are put in place before login and before the
        // store screen, so the map chooser can offer that app.
        AccountTest.setLocation(39.913, 116.405);
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        loginAs("13800000001");
        Intent look = assess(open(PhoneAssessActivity.class, new Intent().putExtra("modelId", "2001")), true);
        // Only the estimate from the result Intent is passed on, under the same json key.
        SelectStoreActivity stores = open(SelectStoreActivity.class, new Intent().putExtra("json", look.getSerializableExtra("json")));
        ListView list = (ListView) stores.findViewById(R.id.select_store);
        shadowOf(list).populateItems();
        // The count excludes header views. getChildAt(headerCount) below is the first row after
        // the headers, and it holds the store that is later ordered with shop_id 2.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        View second = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("王府井店", text(second, R.id.store_name));
        click(stores, R.id.confirm_select);
        // Confirming before any store is ticked is refused with a dialog.
        assertEquals("请选择门店", dialogMessage());

        second.findViewById(R.id.conne_store).performClick();
        // Contact opens a confirm dialog, and its negative button places the call to the store's
        // number.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertEquals("tel:01065550002", String.valueOf(nextStarted(stores).getData()));
        second.findViewById(R.id.find_map).performClick();
        // The map choice is a dialog of text options; clicking the one whose text matches starts
        // an Intent aimed at that app's package.
        for (android.widget.TextView option : HomeGoodsTest.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.TextView.class)) {
            if ("高德地图".contentEquals(option.getText())) option.performClick();
        }
        assertEquals("com.autonavi.minimap", nextStarted(stores).getPackage());
        maps.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        // With checkActivities on, the shadow application throws ActivityNotFoundException for
        // Intents that no activity resolves; it is turned off again before the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        second.findViewById(R.id.find_map).performClick();
        for (android.widget.TextView option : HomeGoodsTest.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.TextView.class)) {
            if ("百度地图".contentEquals(option.getText())) option.performClick();
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        ((CheckBox) second.findViewById(R.id.checkbox)).setChecked(true);
        list.getAdapter().getView(list.getHeaderViewsCount(), list.getChildAt(list.getHeaderViewsCount() + 1), list);
        // Confirming with a store ticked creates an in-store order, recycle_type 2, for shop 2,
        // and opens the store page.
        click(stores, R.id.confirm_select);
        assertEquals(2, backend.recycleOrders.get(0).getInt("recycle_type"));
        assertEquals("2", backend.recycleOrders.get(0).getString("shop_id"));
        StoreRecycleActivity store = open(StoreRecycleActivity.class, nextStarted(stores));
        // The address view holds a label before a full-width colon, and the regex strips it so
        // only the address is compared.
        assertEquals("北京市东城区王府井大街20号", text(store, R.id.address).replaceAll("^.*：", ""));
        click(store, R.id.look_order);
        // look_order opens the member's recycle order list.
        assertEquals(MemberRecycleOrderActivity.class.getName(), nextStarted(store).getComponent().getClassName());
    }

    @Test
    public void touchedScreenCellsTurnGreen() throws Exception {
        CheckScreenActivity screen = open(CheckScreenActivity.class);
        View cell = screen.findViewById(R.id.top_hor_three);
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1, 1) inside the cell is enough to paint it; no move or up
        // event is sent.
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(screen.getResources().getColor(R.color.font_green), ((ColorDrawable) cell.getBackground()).getColor());
        // A neighbouring cell keeps a background that is not a plain colour, so only the touched
        // cell changes.
        assertTrue(!(screen.findViewById(R.id.top_hor_four).getBackground() instanceof ColorDrawable));
    }
}
