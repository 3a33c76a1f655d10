package com.ralrorex.happy.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseApplication;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.ralrorex.happy.network.bean.VerifyCodeResponse;
import com.ralrorex.happy.utils.SharedPreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.function.BooleanSupplier;

import server.TestServer;

/** Users of the stand-in backend for the order tests; one of them at a time is the app's. */
class OrderTestUsers {
    static final String API = "https://api.service.example";

    final int id;
    final String token;
    final String name;

    private OrderTestUsers(int id, String token, String name) {
        this.id = id;
        this.token = token;
        this.name = name;
    }

    /** A new user, registered and logged in through the app's HTTP transport as the login screens do. */
    static OrderTestUsers newUser() throws Exception {
        String phone = "86137" + (10000000 + new Random().nextInt(90000000));
        String name = "p" + phone.substring(5);
        SharedPreferenceUtils.getInstance(BaseApplication.getInstance()).put("login_token", "");
        VerifyCodeBean sms = HttpUtil.doPost(API + "/userApi/login/sendSMS", "{\"phone\":\"" + phone + "\"}", VerifyCodeBean.class);
        VerifyCodeResponse login = HttpUtil.doPost(API + "/userApi/login/loginWithSMS",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + sms.getData() + "\"}", VerifyCodeResponse.class);
        if (login.code != 0) {
            login = HttpUtil.doPost(API + "/userApi/account/regist", "{\"registType\":0,\"phone\":\"" + phone
                    + "\",\"user\":{\"nickName\":\"" + name + "\",\"sex\":1}}", VerifyCodeResponse.class);
        }
        return new OrderTestUsers(Integer.parseInt(login.getData().getUserId()), login.getData().getToken(), name);
    }

    /** A new user who is a companion with skill 1 at price diamonds a round (the back office approved both reviews). */
    static OrderTestUsers newCompanion(int price) throws Exception {
        OrderTestUsers c = newUser();
        assertEquals(0, c.post("/userApi/play/auth", "{}"));
        assertEquals(0, c.post("/manageApi/review/decide", "{\"userId\":" + c.id + ",\"pass\":1}"));
        assertEquals(0, c.post("/userApi/player/auth", "{\"skillType\":\"1\",\"iconURL\":\"https://media.example/a.png\","
                + "\"voiceURL\":\"https://media.example/a.aac\",\"skillDescribe\":\"I carry\"}"));
        assertEquals(0, c.post("/manageApi/review/decide", "{\"userId\":" + c.id + ",\"pass\":1,\"skillType\":\"1\"}"));
        assertEquals(0, c.post("/userApi/play/service/manage/update", "{\"skillType\":\"1\",\"orderAmount\":\"" + price + "\"}"));
        return c;
    }

    /** Makes this user the app's user. */
    OrderTestUsers actAs() {
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(BaseApplication.getInstance());
        prefs.put("login_token", token);
        prefs.put("user_id", String.valueOf(id));
        UserCache.userId = id;
        return this;
    }

    /** A request as this user through the app's transport; the answer's code. */
    int post(String path, String json) throws Exception {
        return postFor(path, json).code;
    }

    BaseHttpResponse postFor(String path, String json) throws Exception {
        actAs();
        return HttpUtil.doPost(API + path, json, BaseHttpResponse.class);
    }

    /** The data (decrypted by the transport) of a request as this user that must succeed. */
    com.google.gson.JsonElement data(String path, String json) throws Exception {
        BaseHttpResponse response = postFor(path, json);
        assertEquals(response.msg, 0, response.code);
        return com.google.gson.JsonParser.parseString(response.data);
    }

    /**
     * This buyer books one round of companion's skill 1 with the welcome coupon (5 of the 10
     * diamonds), paid from a top-up that only test code paid; its orderNo.
     */
    String bookWithWelcomeCoupon(OrderTestUsers companion) throws Exception {
        TestServer.payTopUp(token, 1);
        int couponId = data("/userApi/player/order/coupon", "{\"skillType\":1,\"orderAmount\":10,\"couponType\":0}")
                .getAsJsonArray().get(0).getAsJsonObject().get("couponId").getAsInt();
        return data("/orderApi/happy/pay/order", "{\"playUserId\":\"" + companion.id + "\",\"skillType\":\"1\",\"orderNum\":1,\"couponId\":" + couponId + "}")
                .getAsJsonObject().get("orderNo").getAsString();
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
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** The row at position of list, once its data is bound (not the empty view). */
    static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_empty_icon) == null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets the looper run, so ButterKnife takes the next click (it drops a click in the same frame). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the app started last (from any context), built and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T shown = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return shown;
    }

    /** A pull down on a refresh layout, as a finger does it. */
    static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    /** The first view of type under root (a shown popup, say), or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The index-th page of type among the fragments of screen (its pager's pages), once made. */
    static <T extends androidx.fragment.app.Fragment> T page(androidx.fragment.app.FragmentActivity screen, Class<T> type, int index)
            throws InterruptedException {
        java.util.List<T> pages = new java.util.ArrayList<>();
        waitFor(() -> {
            pages.clear();
            for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    pages.add(type.cast(f));
                }
            }
            return pages.size() > index;
        });
        return pages.get(index);
    }
}
