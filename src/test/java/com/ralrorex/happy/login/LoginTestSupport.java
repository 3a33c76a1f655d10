package com.ralrorex.happy.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.module.tools.network.HttpUtil;
import com.module.tools.util.SharedPreferenceUtil;
import com.ralrorex.happy.module.login.PhoneLoginActivity;
import com.ralrorex.happy.module.splash.SplashActivity;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.ralrorex.happy.network.bean.VerifyCodeResponse;
import com.ralrorex.happy.utils.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import java.util.Random;
import java.util.function.BooleanSupplier;

/** Waiting for the stand-in backend's answers, and a registered account to start from. */
final class LoginTestSupport {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private LoginTestSupport() {
    }

    /** Opens a screen with intent (null: a plain one); closeAll ends it. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The user comes back to screen from another one. */
    static void comeBack(Activity screen) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                controller.pause().stop().restart().start().resume();
            }
        }
    }

    /** The app's start with no login: the launcher opens the login screen. */
    static PhoneLoginActivity startAtLogin() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(SplashActivity.class, launch);
        return open(PhoneLoginActivity.class, next(splash));
    }

    /** Ends the screens a test opened, so none of them still hears the app's events. */
    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already ended by the screen itself
            }
        }
        opened.clear();
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp threads). */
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

    static String newPhone() {
        return "139" + (10000000 + new Random().nextInt(90000000));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap as the user makes it: the screens drop taps less than a second apart. */
    static void tap(View view) {
        StringUtils.lastClickTime = 0;
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Logs fullPhone (area digits + number) in the way the app does (code, login, and regist for a
     * new phone) and stores its login, as after a login in the app; returns the user id.
     */
    static String registerAndLogIn(String fullPhone) throws Exception {
        SharedPreferenceUtil.saveString("login_token", "");
        VerifyCodeBean sms = HttpUtil.doPost("https://backend.example/userApi/login/sendSMS",
                "{\"phone\":\"" + fullPhone + "\"}", VerifyCodeBean.class);
        VerifyCodeResponse login = HttpUtil.doPost("https://backend.example/userApi/login/loginWithSMS",
                "{\"phone\":\"" + fullPhone + "\",\"code\":\"" + sms.getData() + "\"}", VerifyCodeResponse.class);
        if (login.code != 0) {
            login = HttpUtil.doPost("https://backend.example/userApi/account/regist",
                    "{\"registType\":0,\"phone\":\"" + fullPhone + "\",\"user\":{\"nickName\":\"tester\",\"sex\":1}}",
                    VerifyCodeResponse.class);
        }
        SharedPreferenceUtil.saveString("login_token", login.getData().getToken());
        SharedPreferenceUtil.saveString("user_id", login.getData().getUserId());
        return login.getData().getUserId();
    }
}
