package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.tools.util.SharedPreferenceUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserBase;
import com.ralrorex.happy.network.bean.VerifyCodeLoginBean;
import com.ralrorex.happy.utils.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import server.TestServer;

/** Shared steps of the mine area's tests: a fresh logged-in user on the stand-in backend, waiting for answers. */
final class MineTests {

    private MineTests() {
    }

    /** The nickname of the user the last login() registered. */
    static String nickName;

    /** A new user (TestServer.newUser), logged in as the app stores a login; returns the user id. */
    static int login() throws Exception {
        VerifyCodeLoginBean login = TestServer.newUser("");
        SharedPreferenceUtil.saveString("login_token", login.getToken());
        SharedPreferenceUtil.saveString("user_id", login.getUserId());
        UserCache.userId = Integer.parseInt(login.getUserId());
        nickName = HttpUtil.<HttpResponseUserBase>getResponse("/userApi/user/getBase",
                "{\"userId\":" + UserCache.userId + "}", HttpResponseUserBase.class).getDataBean().getNickName();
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

    /** The app's main screen with the mine tab shown. */
    static ActivityController<MainActivity> mineTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tv_tab_mine).performClick();
        return main;
    }

    /**
     * Taps entry on screen and shows the screen that the tap starts, which must be of that kind;
     * the user then waits before tapping on.
     */
    static <T extends Activity> T open(Activity screen, int entry, Class<T> kind) {
        allowTap();
        screen.findViewById(entry).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(kind.getName(), next.getComponent().getClassName());
        T shown = Robolectric.buildActivity(kind, next).setup().get();
        allowTap();
        return shown;
    }

    /** The app ignores a second tap within its debounce times; tests tap as a user who waits. */
    static void allowTap() {
        StringUtils.lastClickTime = 0;
        shadowOf(Looper.getMainLooper()).idle();
    }
}
