package com.evdafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evdafen.app.bean.ChatEntity;
import com.evdafen.app.db.ChatDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void applicationStartsWithAddressFromCfgProperties() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        assertEquals("api.backend.example/backendApi", Contants.domainAddress);
        assertEquals("1.0.8", Contants.APP_VERSION_NAME);
    }

    @Test
    public void chatDaoKeepsRowsInOrder() {
        ChatDao dao = new ChatDao(RuntimeEnvironment.getApplication());
        dao.add("13800000001", "2026-01-01 10:00:00", "你好", 0);
        dao.add("客服", "2026-01-01 10:00:05", "您好，请问有什么可以帮您？", 1);
        List<ChatEntity> rows = dao.findAll();
        assertEquals(2, rows.size());
        assertEquals("你好", rows.get(0).getText());
        assertFalse(rows.get(0).isComMsg());
        assertEquals("客服", rows.get(1).getName());
        assertTrue(rows.get(1).isComMsg());
    }
}
