package com.ralrorex.happy.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.tools.util.SharedPreferenceUtil;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.guild.response.HttpReponseGuildInfo;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.ralrorex.happy.network.bean.VerifyCodeResponse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;
import java.util.function.BooleanSupplier;

import server.TestServer;

/** Shared steps of the guild tests: users on the stand-in backend, switching between them, waiting, tapping. */
final class GuildTests {

    private GuildTests() {
    }

    /** A logged-in account: its id and login token. */
    static final class Account {
        final int id;
        final String token;

        Account(int id, String token) {
            this.id = id;
            this.token = token;
        }
    }

    /** A new user (SMS code, then registration of the new phone), made the app's current user. */
    static Account login() throws Exception {
        TestServer.start();
        String phone = "86137" + (10000000 + new Random().nextInt(90000000));
        VerifyCodeBean sms = HttpUtil.doPost("https://backend.example/userApi/login/sendSMS",
                "{\"phone\":\"" + phone + "\"}", VerifyCodeBean.class);
        HttpUtil.doPost("https://backend.example/userApi/login/loginWithSMS",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + sms.getData() + "\"}", VerifyCodeResponse.class);
        VerifyCodeResponse login = HttpUtil.doPost("https://backend.example/userApi/account/regist",
                "{\"registType\":0,\"phone\":\"" + phone + "\"}", VerifyCodeResponse.class);
        Account account = new Account(Integer.parseInt(login.getData().getUserId()), login.getData().getToken());
        as(account);
        return account;
    }

    /** Makes account the app's current user, as a login on this device would. */
    static void as(Account account) {
        SharedPreferenceUtil.saveString("login_token", account.token);
        SharedPreferenceUtil.saveString("user_id", String.valueOf(account.id));
        UserCache.userId = account.id;
    }

    /** A request of the current user that must succeed (to set up what a test starts from). */
    static void post(String path, String json) throws Exception {
        BaseHttpResponse answer = HttpUtil.doPost("https://api.example" + path, json, BaseHttpResponse.class);
        assertEquals(answer.msg, 0, answer.code);
    }

    /** The guild of the current user, 0 when none. */
    static int guildOf() throws Exception {
        HttpReponseGuildInfo answer = HttpUtil.doPost("https://api.example/userApi/guild/isJoinGuild", "{}", HttpReponseGuildInfo.class);
        return answer.getDataBean().guildId;
    }

    /** The current user's role in the guild, as the backend answers it ("1" owner, "2" admin, "3" member). */
    static String role(int guildId) throws Exception {
        HttpReponseGuildInfo answer = HttpUtil.doPost("https://api.example/userApi/guild/member/role",
                "{\"guildId\":" + guildId + "}", HttpReponseGuildInfo.class);
        return answer.code == 0 ? String.valueOf(answer.getDataBean().memberRole) : answer.msg;
    }

    /** owner creates a guild of that name and returns its id. */
    static int createGuild(Account owner, String name) throws Exception {
        as(owner);
        JsonObject json = new JsonObject();
        json.addProperty("guildName", name);
        json.addProperty("guildIcon", "");
        post("/userApi/guild/create", json.toString());
        return guildOf();
    }

    /** user joins the guild through an invitation that inviter (owner or admin) sends and user accepts. */
    static void addMember(Account inviter, int guildId, Account user) throws Exception {
        as(inviter);
        post("/userApi/guild/invitation", "{\"guildId\":" + guildId + ",\"invitationUserId\":" + user.id + "}");
        as(user);
        post("/userApi/guild/invitation/action", "{\"guildId\":" + guildId + ",\"invitationAction\":1}");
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

    /** The activity that from started last, created and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type, String guildId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (guildId != null) {
            intent.putExtra("id", guildId);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown view with exactly this text under root, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps view as a user who waited a moment (ButterKnife drops a tap in the same frame as the last one). */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** Taps the shown view with this text in activity (popups included). */
    static void tap(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
