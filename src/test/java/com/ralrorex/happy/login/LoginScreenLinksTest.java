/*
 * Covers three things reached from the login screen. The first is the consent dialog: declining it
 * ends the screen, and accepting it stores the agreement so later starts show no dialog. The
 * second is the area code, chosen on the area list and returned as an activity result that
 * replaces the label. The third is the privacy link, whose screen must load the policy text into
 * its web view.
 */
package com.ralrorex.happy.login;

import static com.ralrorex.happy.login.LoginTestSupport.tap;
import static com.ralrorex.happy.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.util.SharedPreferenceUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.dialog.ConfirmAgreeDialog;
import com.ralrorex.happy.module.login.PhoneAreaActivity;
import com.ralrorex.happy.module.login.PhoneLoginActivity;
import com.ralrorex.happy.module.web.AgreementActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import server.TestServer;

/** First-start consent, the area code and the agreements from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenLinksTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void close() {
        LoginTestSupport.closeAll();
    }

    @Test
    public void firstStartAsksConsentOnce() {
        // startAtLogin follows the launcher through the splash screen to the login screen. With no
        // agreement stored, that screen shows the consent dialog.
        PhoneLoginActivity login = LoginTestSupport.startAtLogin();
        ConfirmAgreeDialog dialog = (ConfirmAgreeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.cancel);
        // Declining the consent finishes the login screen.
        assertTrue(login.isFinishing());

        // The cancel stored no agreement, so a second start must bring up a consent dialog again.
        PhoneLoginActivity again = LoginTestSupport.startAtLogin();
        ConfirmAgreeDialog second = (ConfirmAgreeDialog) ShadowDialog.getLatestDialog();
        tap(second.ok);
        assertFalse(again.isFinishing());
        // Accepting stores key_agree_protocol as true in the shared preferences.
        assertTrue(SharedPreferenceUtil.getBoolean("key_agree_protocol"));
        LoginTestSupport.startAtLogin();
        // A third start must show no new dialog, so the latest dialog is still the one accepted
        // above.
        assertEquals(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void chosenAreaCodeReplacesTheLabel() throws Exception {
        // The agreement is stored beforehand so the consent dialog does not appear, and the tap
        // reaches the area label.
        SharedPreferenceUtil.saveBoolean("key_agree_protocol", true);
        PhoneLoginActivity login = LoginTestSupport.startAtLogin();
        tap(login.findViewById(R.id.tv_eara));
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // The area screen is started for a result with request code 10000.
        assertEquals(10000, request.requestCode);

        // The area screen is opened with the very intent the login screen started.
        Activity areas = LoginTestSupport.open(PhoneAreaActivity.class, request.intent);
        RecyclerView list = areas.findViewById(R.id.rv_area);
        waitFor("the area list", () -> list.getChildCount() > 0);
        View hongKong = null;
        // Only rows the RecyclerView has laid out are scanned, so the +852 row must be among them
        // for hongKong to be set.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("+852".equals(((TextView) row.findViewById(R.id.tv_code)).getText().toString())) {
                hongKong = row.findViewById(R.id.rl_area);
            }
        }
        tap(hongKong);
        assertTrue(areas.isFinishing());
        // Robolectric does not carry a result from one activity back to another, so the area
        // screen's result code and intent are handed to the login screen by hand.
        shadowOf(login).receiveResult(request.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("+852", ((TextView) login.findViewById(R.id.tv_eara)).getText().toString());
    }

    @Test
    public void privacyLinkShowsThePolicy() throws Exception {
        SharedPreferenceUtil.saveBoolean("key_agree_protocol", true);
        PhoneLoginActivity login = LoginTestSupport.startAtLogin();
        tap(login.findViewById(R.id.tv_privacy));
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());

        Activity agreement = LoginTestSupport.open(AgreementActivity.class, intent);
        ShadowWebView web = shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webview));
        // The policy is loaded as data with a base URL rather than from an address. ShadowWebView
        // records that call, so the test polls for it.
        waitFor("the policy", () -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("Privacy Policy"));
    }
}
