/*
 * Checks one route out of the auth centre. A freshly registered and logged-in account taps the
 * order entry, and the next screen it starts must be the pass list. The server starts once for the
 * class, and every screen a test opened is ended after it.
 */
package com.ralrorex.happy.login;

import static com.ralrorex.happy.login.LoginTestSupport.tap;
import static com.ralrorex.happy.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.auth.AuthRoleActivity;
import com.ralrorex.happy.module.order.AuthPlayListActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** The auth centre sends a user without a companion pass to the pass list. */
@RunWith(RobolectricTestRunner.class)
public class AuthRoleTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void close() {
        LoginTestSupport.closeAll();
    }

    @Test
    public void authCentreWithoutPassOpensThePassList() throws Exception {
        // The id returned by the login is put into UserCache, so the auth centre works for this
        // new account.
        UserCache.userId = Integer.parseInt(LoginTestSupport.registerAndLogIn("86" + LoginTestSupport.newPhone()));
        Activity centre = LoginTestSupport.open(AuthRoleActivity.class, null);
        tap(centre.findViewById(R.id.iv_order));
        // The choice of screen waits on a network answer, so the test polls until some screen has
        // been started.
        waitFor("the pass list", () -> shadowOf(centre).peekNextStartedActivity() != null);
        assertEquals(AuthPlayListActivity.class.getName(), LoginTestSupport.next(centre).getComponent().getClassName());
    }
}
