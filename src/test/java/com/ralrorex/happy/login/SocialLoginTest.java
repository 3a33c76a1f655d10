/*
 * Tests WeChat and QQ login against TestServer. weChatAnswers hands a faked OAuth response to a
 * fresh WeChat entry screen, and the login screen then reacts as if WeChat had answered. A new
 * WeChat account registers and reaches the main screen. On a later login the same account, still
 * without a phone, goes through the bind screen, takes over a phone that belongs to another
 * account, and returns its login as a result. The QQ test feeds back a bind result built from an
 * empty QQ bean and checks the toast.
 */
package com.ralrorex.happy.login;

import static com.ralrorex.happy.login.LoginTestSupport.next;
import static com.ralrorex.happy.login.LoginTestSupport.tap;
import static com.ralrorex.happy.login.LoginTestSupport.toastAfter;
import static com.ralrorex.happy.login.LoginTestSupport.type;
import static com.ralrorex.happy.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.module.tools.util.SharedPreferenceUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.dialog.ConfirmNoTitleDialog;
import com.ralrorex.happy.module.login.BindPhoneActivity;
import com.ralrorex.happy.module.login.PhoneLoginActivity;
import com.ralrorex.happy.network.bean.QQInfoWriteBean;
import com.ralrorex.happy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

import server.TestServer;

/** WeChat login and registration, binding a phone and then logging in again, and QQ login. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void agreed() {
        SharedPreferenceUtil.saveBoolean("key_agree_protocol", true);
    }

    @After
    public void close() {
        LoginTestSupport.closeAll();
    }

    /** WeChat hands its OAuth answer (code = the WeChat account's name) to the app's entry screen. */
    private static void weChatAnswers(String account) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = account;
        resp.state = "wechat_sdk_happy_phone_login";
        // The entry screen is built straight from Robolectric rather than through open, so
        // closeAll does not end it.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
    }

    @Test
    public void weChatAccountRegistersAtFirstLogin() throws Exception {
        PhoneLoginActivity login = LoginTestSupport.startAtLogin();
        // no WeChat on this device: the tap only says so
        assertEquals(login.getString(R.string.wechat_not_yet), toastAfter(() -> tap(login.findViewById(R.id.tv_login_wx))));

        // A random account name makes each run a new WeChat account, which registers on its first
        // login.
        weChatAnswers("wx" + new Random().nextInt(1000000));
        waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertFalse(SharedPreferenceUtil.getString("login_token").isEmpty());
    }

    @Test
    public void weChatAccountBindsAPhoneThenLogsIn() throws Exception {
        String account = "wx" + new Random().nextInt(1000000);
        PhoneLoginActivity first = LoginTestSupport.startAtLogin();
        weChatAnswers(account);
        waitFor("registration", () -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(first).getComponent().getClassName());
        // Ending the first login screen now keeps it from also reacting to the second WeChat
        // answer.
        LoginTestSupport.closeAll();
        String taken = "86" + LoginTestSupport.newPhone();
        LoginTestSupport.registerAndLogIn(taken);
        // Clearing the token after registering the other phone leaves the app logged out for the
        // second WeChat login.
        SharedPreferenceUtil.saveString("login_token", "");

        // the registered WeChat account has no phone yet: the bind screen opens for a result
        PhoneLoginActivity login = LoginTestSupport.open(PhoneLoginActivity.class, null);
        weChatAnswers(account);
        waitFor("bind screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bindIntent = next(login);
        assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());

        Activity bind = LoginTestSupport.open(BindPhoneActivity.class, bindIntent);
        // With the phone blank, asking for a code must toast the phone-number hint.
        assertEquals(login.getString(R.string.login_input_phone_hint), toastAfter(() -> tap(bind.findViewById(R.id.tv_get_verify))));
        type(bind, R.id.et_phone, taken);
        // The toast that answers the code request is the code itself, typed back into the verify
        // field.
        String code = toastAfter(() -> tap(bind.findViewById(R.id.tv_get_verify)));
        type(bind, R.id.et_verify, code);
        tap(bind.findViewById(R.id.tv_bind));
        // the phone belongs to another account: confirm to move it here
        waitFor("confirm dialog", () -> ShadowDialog.getLatestDialog() instanceof ConfirmNoTitleDialog);
        // The confirm dialog's ok button is found in the dialog's own views by its id.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        // The bind screen finishes itself once the server accepts the move.
        waitFor("bind result", bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        Intent result = shadowOf(bind).getResultIntent();
        // The result carries the WeChat login under the "chatLogin" extra.
        assertNotNull(result.getSerializableExtra("chatLogin"));

        // The bind result is handed to the login screen by hand, which then completes the login.
        shadowOf(login).receiveResult(bindIntent, Activity.RESULT_OK, result);
        waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void qqLoginAfterBindingShowsTheServersAnswer() throws Exception {
        PhoneLoginActivity login = LoginTestSupport.startAtLogin();
        // Type "1" and an empty QQInfoWriteBean start the bind screen; the started intent holds
        // the bean under "qqLogin".
        BindPhoneActivity.startForResult(login, "1", new QQInfoWriteBean());
        Intent bindIntent = next(login);
        Intent result = new Intent().putExtra("qqLogin", bindIntent.getSerializableExtra("qqLogin"));
        // The login sent with that empty bean must come back with the toast "openId is missing".
        assertEquals("openId is missing",
                toastAfter(() -> shadowOf(login).receiveResult(bindIntent, Activity.RESULT_OK, result)));
    }
}
