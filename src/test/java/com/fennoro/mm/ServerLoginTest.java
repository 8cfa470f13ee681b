/*
 * Runs the app's HTTP wrapper against a local test server under Robolectric. It checks a login
 * with the right password, a login with a wrong one, and a POST after the server is stopped. setUp
 * points the app at the server and registers one account whose uid the login test compares
 * against. A replaced uiHandler stores the app's toast and hide-loading messages in fields that
 * the tests check.
 */
package com.fennoro.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.fennoro.mm.net.GKHttpWrapper;
import com.fennoro.mm.net.NetDataCallback;
import com.loopj.android.http.RequestParams;
import com.fennoro.mm.util.CommonUtils;
import com.fennoro.mm.util.NativeBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerLoginTest {
    private StubServer server;
    private Application app;
    /**
     * Computed once in setUp and sent by every call, so login reaches the account registered
     * there.
     */
    private String pno;
    private String uid;
    /**
     * Written on the main looper by the handler from setUp; stays null until a message with what 0
     * has been handled.
     */
    private String toast;
    private boolean loadingHidden;

    /** Records what the app's callbacks receive. */
    static class Result implements NetDataCallback {
        JSONObject response;
        Integer failure;
        public void onSuccess(JSONObject r) { response = r; }
        public void onFailure(int status, Throwable e) { failure = status; }
        boolean done() { return response != null || failure != null; }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("test-device");
        // Replaces the app's static handler so that its toast (what 0) and hide-loading (what 2)
        // messages land in this test's fields; other codes are dropped.
        MainActivity.uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) toast = (String) msg.obj;
                if (msg.what == 2) loadingHidden = true;
            }
        };
        // setCustomUrl comes first so that initUrl, given the app, can set the wrapper up with
        // this server's base URL.
        AppPreferences.getInstance(app).setCustomUrl(server.baseUrl());
        GKHttpWrapper.initUrl(app);
        pno = new NativeBridge().ab(app, Long.parseLong(CommonUtils.normalizePhone("+86 138-0013-8000")));
        Result reg = call("app/register", "secret");
        assertNotNull(reg.response);
        uid = reg.response.getString("uid");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends the login screen's params through the app's wrapper and waits for the callback. */
    private Result call(String path, String pwd) throws Exception {
        RequestParams params = new RequestParams();
        params.put("device", "test-device");
        params.put("pno", pno);
        params.put("pwd", pwd);
        Result result = new Result();
        GKHttpWrapper.get(path, params, result);
        // Pumps the main looper up to 500 times, 10 ms apart, which gives a reply about 5 seconds;
        // if none comes, both Result fields stay null and the asserts fail.
        for (int i = 0; i < 500 && !result.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last pause and idle let messages posted around the callback, such as the toast, reach
        // the handler before the caller asserts.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void loginReturnsUid() throws Exception {
        Result login = call("app/login", "secret");
        assertNull(login.failure);
        assertEquals(uid, login.response.getString("uid"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Result login = call("app/login", "wrong");
        assertNull(login.response);
        // A refused login arrives through onFailure with status 4.
        assertEquals(Integer.valueOf(4), login.failure);
        assertEquals("密码错误", toast);
    }

    @Test
    public void unreachableServerFailsPost() throws Exception {
        // With the server stopped the connection fails; the wrapper reports this as -1 and must
        // still post what 2.
        server.stop();
        Result post = new Result();
        GKHttpWrapper.post("app/feedback", new RequestParams(), post);
        for (int i = 0; i < 500 && !post.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Integer.valueOf(-1), post.failure);
        assertTrue("the loading message is taken down", loadingHidden);
    }
}
