package com.evdafen.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdafen.app.ui.avtivity.AppSplashActivity;
import com.evdafen.app.ui.avtivity.MainFragmentActivity;

import org.junit.Test;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Starts the app as its users do here: the launcher activity under Robolectric, with the backend
 * stand-in running, follows it to the main screen and prints what that screen shows.
 * Run: mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        AppSplashActivity splash = open(AppSplashActivity.class);
        Intent next = nextStarted(splash);
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        MainFragmentActivity main = open(MainFragmentActivity.class, next);
        Set<String> shown = new LinkedHashSet<>();
        for (TextView view : HomeGoodsTest.all(main.getWindow().getDecorView(), TextView.class)) {
            if (view.isShown() && view.getText().length() > 0) shown.add(view.getText().toString());
        }
        ListView goods = (ListView) main.findViewById(R.id.lv_home_page);
        System.out.println("Main screen (" + main.getClass().getSimpleName() + ") shows: " + String.join(" | ", shown)
                + "; home goods rows loaded: " + (goods.getCount() - goods.getHeaderViewsCount() - goods.getFooterViewsCount()));
        assertEquals(View.VISIBLE, goods.getVisibility());
    }
}
