package com.ralrorex.happy.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.base.BaseApplication;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserBase;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.ralrorex.happy.network.bean.VerifyCodeResponse;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** A logged-in user, screens opened as the app opens them, and waiting for the backend's answers. */
final class GameTestSupport {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private GameTestSupport() {
    }

    /** Registers and logs in a new user through the app's transport and stores the login as the app does. */
    static int logIn() throws Exception {
        String phone = "86138" + (10000000 + new Random().nextInt(90000000));
        VerifyCodeBean sms = HttpUtil.doPost("https://backend.example/userApi/login/sendSMS",
                "{\"phone\":\"" + phone + "\"}", VerifyCodeBean.class);
        HttpUtil.doPost("https://backend.example/userApi/login/loginWithSMS",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + sms.getData() + "\"}", VerifyCodeResponse.class);
        // a new phone is told to register; registering gives the token
        VerifyCodeResponse login = HttpUtil.doPost("https://backend.example/userApi/account/regist",
                "{\"registType\":0,\"phone\":\"" + phone + "\"}", VerifyCodeResponse.class);
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(BaseApplication.getInstance());
        prefs.put("login_token", login.getData().getToken());
        prefs.put("user_id", login.getData().getUserId());
        UserCache.userId = Integer.parseInt(login.getData().getUserId());
        HttpResponseUserBase base = HttpUtil.getResponse("/userApi/user/getBase",
                "{\"userId\":" + UserCache.userId + "}", HttpResponseUserBase.class);
        UserCache.userInfo = base.getDataBean();
        return UserCache.userId;
    }

    /** A request of the logged-in user, answered synchronously. */
    static BaseHttpResponse post(String path, String json) throws Exception {
        return HttpUtil.doPost("https://api.example" + path, json, BaseHttpResponse.class);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Opens the screen activity asked for last. */
    static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen opened", next != null);
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // the screen already ended itself
            }
        }
        opened.clear();
    }

    /** Runs the main looper until condition holds (answers arrive on OkHttp threads). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs action, then waits for the next toast and gives its text. */
    static String toastAfter(Runnable action) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        action.run();
        waitFor("a toast", () -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A tap as the user makes it: the screens drop taps less than a second apart. */
    static void tap(View view) {
        StringUtils.lastClickTime = 0;
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
