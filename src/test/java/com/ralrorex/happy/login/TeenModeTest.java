/*
 * Drives the teen-mode screens under Robolectric against a test server that is started once for
 * the class. Each scenario registers a fresh number, opens the main screen and follows its
 * teen-mode prompt, then works the password, modify and forget screens. Each result is checked
 * against the text toastAfter returns for the confirm tap. The helpers share no fields: state
 * lives in the server and in the open activities, and LoginTestSupport.closeAll runs after every
 * test. openFromMain comes first in each scenario, and refresh follows a finished password screen
 * so that the status is read again.
 */
package com.ralrorex.happy.login;

import static com.ralrorex.happy.login.LoginTestSupport.next;
import static com.ralrorex.happy.login.LoginTestSupport.tap;
import static com.ralrorex.happy.login.LoginTestSupport.toastAfter;
import static com.ralrorex.happy.login.LoginTestSupport.type;
import static com.ralrorex.happy.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.dialog.TeenagerDialog;
import com.ralrorex.happy.module.teenager.TeenagersActivity;
import com.ralrorex.happy.module.teenager.TeenagersForgetPwdActivity;
import com.ralrorex.happy.module.teenager.TeenagersSetPwdActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;

/** Teen mode: the prompt, its status and changing its password, turning it on and off, and a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class TeenModeTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void close() {
        LoginTestSupport.closeAll();
    }

    /** The main screen's teen-mode prompt leads to the teen-mode screen. */
    private static TeenagersActivity openFromMain() throws Exception {
        // Each call registers a new number from newPhone with "86" in front, so no scenario
        // inherits another's teen-mode password.
        LoginTestSupport.registerAndLogIn("86" + LoginTestSupport.newPhone());
        Activity main = LoginTestSupport.open(MainActivity.class, null);
        // The dialog on top at this point is cast to TeenagerDialog, so a different dialog fails
        // the test with a ClassCastException.
        TeenagerDialog prompt = (TeenagerDialog) ShadowDialog.getLatestDialog();
        tap(prompt.open);
        // Tapping open must close the prompt before the teen-mode screen is started.
        assertFalse(prompt.isShowing());
        Intent intent = next(main);
        assertEquals(TeenagersActivity.class.getName(), intent.getComponent().getClassName());
        TeenagersActivity teen = LoginTestSupport.open(TeenagersActivity.class, intent);
        // The status text starts empty and is filled once the settings arrive, so a non-empty
        // tv_status means the screen has loaded.
        waitFor("the settings", () -> status(teen).length() > 0);
        return teen;
    }

    private static String status(Activity teen) {
        return ((TextView) teen.findViewById(R.id.tv_status)).getText().toString();
    }

    /** Taps tv_open on the teen-mode screen and opens the password screen it asks for. */
    private static Activity passwordScreen(Activity teen) {
        tap(teen.findViewById(R.id.tv_open));
        // The screen is built from the intent that tv_open started, so it shows the form for
        // setting or for closing, depending on the current status.
        return LoginTestSupport.open(TeenagersSetPwdActivity.class, next(teen));
    }

    /**
     * Fills both fields and returns the text toastAfter reports for the confirm tap; the closing
     * form gets "" as the second value because it hides et_pwd_again.
     */
    private static String confirm(Activity screen, String pwd, String again) throws Exception {
        type(screen, R.id.et_pwd, pwd);
        type(screen, R.id.et_pwd_again, again);
        return toastAfter(() -> tap(screen.findViewById(R.id.tv_confirm)));
    }

    private static void refresh(TeenagersActivity teen, String expected) throws Exception {
        // comeBack is followed by a wait until tv_status equals expected, so any status read
        // afterwards is the reloaded one.
        LoginTestSupport.comeBack(teen);
        waitFor(expected, () -> status(teen).equals(expected));
    }

    @Test
    public void teenModeTurnsOnAndOffWithItsPassword() throws Exception {
        TeenagersActivity teen = openFromMain();
        assertEquals(teen.getString(R.string.teenager_status_off), status(teen));

        Activity open = passwordScreen(teen);
        // "12" is too short and fails the rule before the two fields are compared, while "1234"
        // against "4321" passes the rule and fails only the match.
        assertEquals(teen.getString(R.string.teenager_pwd_rule), confirm(open, "12", "12"));
        assertEquals(teen.getString(R.string.teenager_pwd_differ), confirm(open, "1234", "4321"));
        assertEquals(teen.getString(R.string.teenager_status_on), confirm(open, "1234", "1234"));
        // A successful set finishes the password screen, and the teen-mode screen needs refresh
        // before it shows on.
        assertTrue(open.isFinishing());
        refresh(teen, teen.getString(R.string.teenager_status_on));

        Activity close = passwordScreen(teen);
        // With the mode on, the same tv_open leads to the closing form, which hides the repeat
        // field.
        assertEquals(View.GONE, close.findViewById(R.id.et_pwd_again).getVisibility());
        // The wrong-password text is compared as a literal rather than as a string resource.
        assertEquals("The teen mode password is wrong", confirm(close, "4321", ""));
        assertEquals(teen.getString(R.string.teenager_status_off), confirm(close, "1234", ""));
        refresh(teen, teen.getString(R.string.teenager_status_off));
    }

    @Test
    public void passwordChangesWithTheOldOneOrIsReset() throws Exception {
        TeenagersActivity teen = openFromMain();
        confirm(passwordScreen(teen), "1234", "1234");
        refresh(teen, teen.getString(R.string.teenager_status_on));

        // In the modify form, old "0000" is refused, old "1234" with new "56a8" fails the
        // four-digit rule, and new "5678" then succeeds.
        type(teen, R.id.et_old_pwd, "0000");
        type(teen, R.id.et_new_pwd, "5678");
        assertEquals("The teen mode password is wrong", toastAfter(() -> tap(teen.findViewById(R.id.tv_modify))));
        type(teen, R.id.et_old_pwd, "1234");
        type(teen, R.id.et_new_pwd, "56a8");
        assertEquals(teen.getString(R.string.teenager_pwd_rule), toastAfter(() -> tap(teen.findViewById(R.id.tv_modify))));
        type(teen, R.id.et_new_pwd, "5678");
        assertEquals(teen.getString(R.string.user_edit_success), toastAfter(() -> tap(teen.findViewById(R.id.tv_modify))));

        // The forget screen sets a new password without asking for the old one, so "2468" replaces
        // "5678".
        tap(teen.findViewById(R.id.tv_forget));
        Activity forget = LoginTestSupport.open(TeenagersForgetPwdActivity.class, next(teen));
        assertEquals(teen.getString(R.string.user_edit_success), confirm(forget, "2468", "2468"));
        assertTrue(forget.isFinishing());

        Activity close = passwordScreen(teen);
        // Closing shows which password is live: the modified "5678" is now refused and the reset
        // "2468" turns the mode off.
        assertEquals("The teen mode password is wrong", confirm(close, "5678", ""));
        assertEquals(teen.getString(R.string.teenager_status_off), confirm(close, "2468", ""));
    }

    @Test
    public void teenPasswordIsFourDigits() {
        // isPwdValid accepts exactly four digits, a leading zero included, while three digits,
        // five digits, a letter or null all fail.
        assertTrue(TeenagersSetPwdActivity.isPwdValid("0123"));
        assertFalse(TeenagersSetPwdActivity.isPwdValid("123"));
        assertFalse(TeenagersSetPwdActivity.isPwdValid("12345"));
        assertFalse(TeenagersSetPwdActivity.isPwdValid("12a4"));
        assertFalse(TeenagersSetPwdActivity.isPwdValid(null));
    }
}
