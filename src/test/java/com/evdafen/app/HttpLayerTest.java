package com.evdafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.manager.LoginManager;
import com.evdafen.app.manager.UpdateManager;
import com.evdafen.app.util.MyBase64;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app's managers and HttpRequestProxy against the backend stand-in. */
public class HttpLayerTest extends AppTest {

    @Test
    public void loginWithRightPasswordReturnsAccountAndToken() throws Exception {
        AccountInfo info = loginAs("13800000003");
        assertEquals(Integer.valueOf(3), info.getRole());
        assertFalse(info.getToken().isEmpty());
        assertEquals(info.getToken(), MyApplication.getApptoken(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void wrongPasswordAndDeadAddressReachTheirCallbacks() throws Exception {
        final String[] fail = new String[1];
        LoginManager.accountManualLogin(RuntimeEnvironment.getApplication(), MyBase64.toBase("13800000003:abc+654321:123456"), "654321",
                new Callback<JSONObject>() {
                    @Override
                    public void httpResponseFail(String errorMsg) {
                        fail[0] = errorMsg;
                    }
                });
        waitUntil(() -> fail[0] != null);
        assertEquals("密码错误", fail[0]);

        Contants.domainAddress = "127.0.0.1:1/backendApi";
        final String[] error = new String[1];
        UpdateManager.loadUserInfo(RuntimeEnvironment.getApplication(), new Callback<JSONObject>() {
            @Override
            public void httpResponseEror(String errorTip) {
                error[0] = errorTip;
            }
        });
        waitUntil(() -> error[0] != null);
    }

    @Test
    public void callThatNeedsLoginFailsWithoutTokenAndPassesWithIt() throws Exception {
        final String[] fail = new String[1];
        UpdateManager.loadUserInfo(RuntimeEnvironment.getApplication(), new Callback<JSONObject>() {
            @Override
            public void httpResponseFail(String errorMsg) {
                fail[0] = errorMsg;
            }
        });
        waitUntil(() -> fail[0] != null);
        assertEquals("请先登录", fail[0]);

        loginAs("13800000001");
        final JSONObject[] info = new JSONObject[1];
        UpdateManager.loadUserInfo(RuntimeEnvironment.getApplication(), new Callback<JSONObject>() {
            @Override
            public void httpResponseSuccess(JSONObject json) {
                info[0] = json;
            }
        });
        waitUntil(() -> info[0] != null);
        assertEquals("13800000001", new AccountInfo(info[0]).getPhone());
        assertNotNull(new AccountInfo(info[0]).getMap());
    }
}
