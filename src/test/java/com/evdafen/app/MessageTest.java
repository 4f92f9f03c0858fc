/*
 * Robolectric tests for the messages area: the message tab's unread badges and red dot, opening a
 * system message, and the customer-service chat. Each test logs in, seeds or drives the fake
 * backend, then reads widgets after settle() has let pending work run. messagesTab and redDot are
 * shared by the first two tests, so both inspect nav-bar icon 2.
 */
package com.evdafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evdafen.app.db.ChatDao;
import com.evdafen.app.ui.avtivity.MainFragmentActivity;
import com.evdafen.app.ui.avtivity.MessageDetailActivity;
import com.evdafen.app.ui.avtivity.ServiceChatActivity;
import com.evdafen.app.ui.avtivity.SystemMessageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MessageTest extends AppTest {

    /**
     * Reopens the main activity on the messages tab; settle() after the click lets the tab load
     * its unread counts before callers read them.
     */
    private static MainFragmentActivity messagesTab() throws Exception {
        MainFragmentActivity main = open(MainFragmentActivity.class);
        main.getNavBarViewManager().getNavBarIcon(2).performClick();
        settle();
        return main;
    }

    /**
     * Reads the dot inside nav-bar icon 2 itself, not anything on the tab's page.
     */
    private static boolean redDot(MainFragmentActivity main) {
        return main.getNavBarViewManager().getNavBarIcon(2).findViewById(R.id.imgv_point).getVisibility() == View.VISIBLE;
    }

    @Test
    public void messagesTabShowsUnreadCountsAndRedDot() throws Exception {
        loginAs("13800000001");
        // Adds one message for u_id 1 on top of whatever the backend already holds for this user;
        // the badge values below count both together.
        backend.messages.add(new JSONObject().put("id", "7").put("type", 1).put("u_id", "1").put("title", "已发货").put("url", "u").put("c_time", "t"));
        MainFragmentActivity main = messagesTab();
        assertTrue(redDot(main));
        assertEquals("2", text(main, R.id.tv_message_system_count));
        assertEquals("1", text(main, R.id.tv_message_route_count));
        assertEquals(View.GONE, main.findViewById(R.id.tv_message_service_count).getVisibility());
        click(main, R.id.rl_message_system);
        assertEquals(SystemMessageActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void openingAMessageShowsItsPageAndReadsIt() throws Exception {
        loginAs("13800000001");
        SystemMessageActivity list = open(SystemMessageActivity.class);
        ListView view = (ListView) list.findViewById(R.id.lv_system_message);
        shadowOf(view).populateItems();
        assertEquals(2, view.getAdapter().getCount());
        shadowOf(view).performItemClick(1);
        Intent detail = nextStarted(list);
        MessageDetailActivity page = open(MessageDetailActivity.class, detail);
        assertEquals("https://127.0.0.1:8083/page/msg1",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.activity_detail_webview)).getLastLoadedUrl());
        // The tab is reopened after the detail page, so these checks pass only if viewing the
        // message changed the read state the tab loads.
        MainFragmentActivity main = messagesTab();
        assertEquals(View.GONE, main.findViewById(R.id.tv_message_system_count).getVisibility());
        assertTrue(!redDot(main));
    }

    @Test
    public void chatWithServiceSendsStoresAndShowsReplies() throws Exception {
        loginAs("13800000003");
        // Built through a controller rather than open() so the test can later drive pause, stop
        // and destroy and check what survives.
        ActivityController<ServiceChatActivity> controller = Robolectric.buildActivity(ServiceChatActivity.class).setup();
        ServiceChatActivity chat = controller.get();
        settle();
        click(chat, R.id.bt_service_chat_send);
        assertEquals("请输入内容", toast());
        type(chat, R.id.et_service_chat_input, "我的订单什么时候发货？");
        click(chat, R.id.bt_service_chat_send);
        ListView rows = (ListView) chat.findViewById(R.id.lv_service_chat);
        shadowOf(rows).populateItems();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("我的订单什么时候发货？", text(rows.getChildAt(0), R.id.tv_chat_my_context));
        assertEquals("我的订单什么时候发货？", backend.chats.get(0).getString("msg"));
        assertEquals("", text(chat, R.id.et_service_chat_input));

        backend.serviceReply("3", "明天发货");
        // Advances the main looper's clock by five seconds so delayed or repeating work posted by
        // the chat can pick up the reply queued just above.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        settle();
        shadowOf(rows).populateItems();
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("明天发货", text(rows.getChildAt(1), R.id.tv_chat_friend_context));
        controller.pause().stop().destroy();

        // ChatDao is read after destroy, so both messages must be in the local store; the reopened
        // chat rebuilds its two rows from there.
        assertEquals(2, new ChatDao(chat).findAll().size());
        ServiceChatActivity again = open(ServiceChatActivity.class);
        assertEquals(2, ((ListView) again.findViewById(R.id.lv_service_chat)).getAdapter().getCount());
    }
}
