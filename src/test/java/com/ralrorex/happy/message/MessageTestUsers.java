package com.ralrorex.happy.message;

import server.TestServer;
import com.ralrorex.happy.network.bean.VerifyCodeLoginBean;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.base.BaseApplication;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.ralrorex.happy.network.bean.VerifyCodeResponse;
import com.ralrorex.happy.utils.SharedPreferenceUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.function.BooleanSupplier;

/** Users of the stand-in backend for the messages tests; one of them at a time is the app's. */
class MessageTestUsers {

    final int id;
    final String token;

    private MessageTestUsers(int id, String token) {
        this.id = id;
        this.token = token;
    }

    /** A new user, logged in through the app's HTTP transport as the login screen does. */
    static MessageTestUsers newUser() throws Exception {
        VerifyCodeLoginBean login = TestServer.newUser("");
        return new MessageTestUsers(Integer.parseInt(login.getUserId()), login.getToken());
    }

    /** Makes this user the app's user. */
    MessageTestUsers actAs() {
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(BaseApplication.getInstance());
        prefs.put("login_token", token);
        prefs.put("user_id", String.valueOf(id));
        UserCache.userId = id;
        return this;
    }

    /** A request as this user, through the app's transport; the answer's code. */
    int post(String url, String json) throws Exception {
        actAs();
        BaseHttpResponse response = HttpUtil.doPost(url, json, BaseHttpResponse.class);
        return response.code;
    }

    /** Waits, running the main looper, until condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The content of the popup shown last. */
    static View latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }
}
