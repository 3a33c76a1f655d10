/*
 * Exercises SMS login from the app's start. requestCode types a phone and returns the toast that
 * answers the code request. On success that toast is the six-digit code itself, which logIn types
 * back with the agreement box ticked. The tests cover a new phone going through registration, a
 * known phone rejecting a wrong code, a lock after five wrong codes, and a replaced token sending
 * the app back to the splash screen. A last test calls verifyCodeLoginFail directly to map failure
 * codes to the registration screen, the tip dialog or a toast.
 */
package com.ralrorex.happy.login;

import static com.ralrorex.happy.login.LoginTestSupport.next;
import static com.ralrorex.happy.login.LoginTestSupport.tap;
import static com.ralrorex.happy.login.LoginTestSupport.type;
import static com.ralrorex.happy.login.LoginTestSupport.waitFor;
import static com.ralrorex.happy.login.LoginTestSupport.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.module.tools.util.SharedPreferenceUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.dialog.TipWithIconDialog;
import com.ralrorex.happy.module.auth.AuthActivity;
import com.ralrorex.happy.module.login.PhoneLoginActivity;
import com.ralrorex.happy.module.login.RegisterInfoActivity;
import com.ralrorex.happy.module.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** The SMS code login (sending the code, registering a new phone, logging in a known one) and its failure codes, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void agreed() {
        // Storing the consent before each test keeps the consent dialog off the login screen.
        SharedPreferenceUtil.saveBoolean("key_agree_protocol", true);
    }

    @After
    public void close() {
        LoginTestSupport.closeAll();
    }

    /** Starts the app with no login and asks for a code for phone (blank: the empty-number check). */
    private static String requestCode(PhoneLoginActivity login, String phone) throws Exception {
        type(login, R.id.et_phone, phone);
        // toastAfter counts the toasts already shown, so only a toast raised by this tap is
        // returned.
        return toastAfter(() -> tap(login.findViewById(R.id.tv_get_verify)));
    }

    private static void logIn(PhoneLoginActivity login, String code) {
        // The agreement box is ticked on every call. Nothing waits here, so callers wait for the
        // outcome themselves.
        type(login, R.id.et_verify, code);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        tap(login.findViewById(R.id.ll_login));
    }

    @Test
    public void smsCodeIsSentToTheTypedPhone() throws Exception {
        PhoneLoginActivity login = LoginTestSupport.startAtLogin();
        // A blank phone must yield the phone-number hint as the toast.
        assertEquals(login.getString(R.string.login_input_phone_hint), requestCode(login, ""));

        String code = requestCode(login, LoginTestSupport.newPhone());
        // The code comes back as the toast, which is why it must match six digits; the phone is
        // put in the assertion message.
        assertTrue(code, code.matches("\\d{6}"));
        // After a successful request the button shows a countdown whose text ends in "s".
        assertTrue(((TextView) login.findViewById(R.id.tv_get_verify)).getText().toString().endsWith("s"));
    }

    @Test
    public void newPhoneRegistersThenOpensMain() throws Exception {
        PhoneLoginActivity login = LoginTestSupport.startAtLogin();
        String phone = LoginTestSupport.newPhone();
        logIn(login, requestCode(login, phone));
        waitFor("registration", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent register = next(login);
        assertEquals(RegisterInfoActivity.class.getName(), register.getComponent().getClassName());
        // The phone extra carries the area digits "86" before the typed number.
        assertEquals("86" + phone, register.getStringExtra("phone"));

        RegisterInfoActivity info = LoginTestSupport.open(RegisterInfoActivity.class, register);
        tap(info.findViewById(R.id.tv_register));
        // With the nickname blank, the tap must toast the nickname hint.
        assertEquals(info.getString(R.string.login_input_nickname_hint), ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_nickname, "Newcomer");
        tap(info.findViewById(R.id.tv_register));
        waitFor("main screen", () -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(info).getComponent().getClassName());
        // Registering stores a non-empty login token.
        assertFalse(SharedPreferenceUtil.getString("login_token").isEmpty());
    }

    @Test
    public void registeredPhoneLogsInWithItsCodeOnly() throws Exception {
        String phone = LoginTestSupport.newPhone();
        // Registering first and then clearing the token leaves the app logged out while the server
        // already knows the phone.
        LoginTestSupport.registerAndLogIn("86" + phone);
        SharedPreferenceUtil.saveString("login_token", "");
        PhoneLoginActivity login = LoginTestSupport.startAtLogin();
        String code = requestCode(login, phone);

        // Codes are six digits, so choosing 000001 when the real code is 000000, and 000000
        // otherwise, always gives a wrong one. Example: real code 000000 gives 000001.
        assertEquals("The verification code is wrong",
                toastAfter(() -> logIn(login, code.equals("000000") ? "000001" : "000000")));

        logIn(login, code);
        waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // A completed SMS login stores 1 under key_last_login_type.
        assertEquals(1, SharedPreferenceUtil.getInt("key_last_login_type"));
    }

    /** Five wrong codes lock the phone; the lock's message comes in the tip dialog. */
    @Test
    public void lockedPhoneIsToldInTheTipDialog() throws Exception {
        PhoneLoginActivity login = LoginTestSupport.startAtLogin();
        String code = requestCode(login, LoginTestSupport.newPhone());
        String wrong = code.equals("000000") ? "000001" : "000000";
        for (int i = 0; i < 5; i++) {
            // Each wrong try waits for its toast, so the five failures reach the server one after
            // another before the real code is sent.
            toastAfter(() -> logIn(login, wrong));
        }
        // After five failures even the correct code must bring up the tip dialog.
        logIn(login, code);
        waitFor("the tip dialog", () -> ShadowDialog.getLatestDialog() instanceof TipWithIconDialog);
        TipWithIconDialog tip = (TipWithIconDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.info.getText().toString().startsWith("Too many wrong codes"));
        tap(tip.ok);
        assertFalse(tip.isShowing());
        // Dismissing the tip leaves the login screen in place.
        assertNotNull(login.findViewById(R.id.ll_login));
    }

    /** A login replaced by a newer one (code 1010) sends the app back to its start, without the token. */
    @Test
    public void expiredLoginGoesBackToTheStart() throws Exception {
        String phone = "86" + LoginTestSupport.newPhone();
        LoginTestSupport.registerAndLogIn(phone);
        String oldToken = SharedPreferenceUtil.getString("login_token");
        // The second login of the same phone replaces the first. Putting the old token back leaves
        // the app holding the replaced login.
        LoginTestSupport.registerAndLogIn(phone);
        SharedPreferenceUtil.saveString("login_token", oldToken);

        // AuthActivity's first request with the old token gets the failure that sends the app back
        // to the splash screen.
        AuthActivity screen = LoginTestSupport.open(AuthActivity.class, null);
        waitFor("the way back", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), next(screen).getComponent().getClassName());
        // The way back also clears the stored token to an empty string.
        assertEquals("", SharedPreferenceUtil.getString("login_token"));
    }

    /** The failure codes of every login kind, old and new numbering. */
    @Test
    public void failureCodesPickRegistrationTipOrToast() {
        // The screen is opened directly, and verifyCodeLoginFail is then called by hand, so no
        // server answer is involved.
        PhoneLoginActivity login = LoginTestSupport.open(PhoneLoginActivity.class, null);
        type(login, R.id.et_phone, "13800000000");
        // Code 1 starts registration with the typed number prefixed by "86"; 50003 must lead to
        // RegisterInfoActivity too.
        login.verifyCodeLoginFail(1, "new");
        assertEquals("8613800000000", next(login).getStringExtra("phone"));
        login.verifyCodeLoginFail(50003, "new");
        assertEquals(RegisterInfoActivity.class.getName(), next(login).getComponent().getClassName());

        // Codes 333 and 50004 show the message passed in, unchanged, in the tip dialog.
        login.verifyCodeLoginFail(333, "blocked");
        assertEquals("blocked", ((TipWithIconDialog) ShadowDialog.getLatestDialog()).info.getText().toString());
        login.verifyCodeLoginFail(50004, "blocked again");
        assertEquals("blocked again", ((TipWithIconDialog) ShadowDialog.getLatestDialog()).info.getText().toString());

        login.verifyCodeLoginFail(1002, "wrong code");
        assertEquals("wrong code", ShadowToast.getTextOfLatestToast());
        // Code 1002 only toasts its message and starts no screen, so next gives null.
        assertEquals(null, next(login));
    }
}
