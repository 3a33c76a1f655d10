package com.ralrorex.happy.mine;

import com.ralrorex.happy.network.bean.VerifyCodeLoginBean;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.tools.util.SharedPreferenceUtil;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.ralrorex.happy.network.bean.VerifyCodeResponse;
import com.ralrorex.happy.utils.StringUtils;

import java.util.Random;
import java.util.function.BooleanSupplier;

import server.TestServer;

/** Shared steps of the mine area's tests: a fresh logged-in user on the stand-in backend, waiting for answers. */
final class MineTests {

    private MineTests() {
    }

    /** Logs a new user in (SMS code) and stores the session as the app does; returns the user id. */
    static int login() throws Exception {
        VerifyCodeLoginBean login = TestServer.newUser("");
        SharedPreferenceUtil.saveString("login_token", login.getToken());
        SharedPreferenceUtil.saveString("user_id", login.getUserId());
        UserCache.userId = Integer.parseInt(login.getUserId());
        allowTap();
        return UserCache.userId;
    }

    /** A request of the logged-in user that must succeed (to set up what a test starts from). */
    static void post(String path, String json) throws Exception {
        BaseHttpResponse answer = HttpUtil.doPost("https://api.example" + path, json, BaseHttpResponse.class);
        assertEquals(answer.msg, 0, answer.code);
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** The app ignores a second tap within its debounce time; tests tap as a user who waits. */
    static void allowTap() {
        StringUtils.lastClickTime = 0;
    }
}
