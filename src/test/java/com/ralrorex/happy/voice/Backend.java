package com.ralrorex.happy.voice;

import server.TestServer;
import com.ralrorex.happy.network.bean.VerifyCodeLoginBean;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.tools.util.SharedPreferenceUtil;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.ralrorex.happy.network.bean.VerifyCodeResponse;
import com.ralrorex.happy.utils.StringUtils;

import java.util.Random;
import java.util.function.BooleanSupplier;

/** Users and state on the stand-in backend, made through the app's HTTP client, and waits for the app. */
final class Backend {

    private Backend() {
    }

    /** A new user logged in at (latitude, longitude), now the app's user; its id. */
    static int login(double latitude, double longitude) throws Exception {
        VerifyCodeLoginBean login = TestServer.newUser(",\"latitude\":" + latitude + ",\"longitude\":" + longitude);
        use(login.getToken(), Integer.parseInt(login.getUserId()));
        return UserCache.userId;
    }

    /** Makes an earlier logged-in user the app's user again. */
    static void use(String token, int userId) {
        SharedPreferenceUtil.saveString("login_token", token);
        SharedPreferenceUtil.saveString("user_id", String.valueOf(userId));
        UserCache.userId = userId;
    }

    static String token() {
        return SharedPreferenceUtil.getString("login_token");
    }

    /** A request the app's screens here don't make (another client's, such as the post editor's); it must succeed. */
    static <T extends BaseHttpResponse> T post(String path, String json, Class<T> type) throws Exception {
        T answer = HttpUtil.doPost("https://api.example" + path, json, type);
        assertEquals(answer.msg, 0, answer.code);
        return answer;
    }

    /** Runs the main looper until done holds (the answers come from the server's thread), at most 20 s. */
    static void until(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not get there in 20 s");
            }
            Thread.sleep(10);
        }
    }

    /** The row at position of a list, laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap, past the app's guard against double taps. */
    static void tap(View view) {
        StringUtils.lastClickTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
