/*
 * Checks that launching MainActivity with a stored login connects the game socket, that the socket
 * reports a login over the EventBus, and that heartbeats keep arriving. logIn writes the token and
 * user id to preferences before the activity starts. System.out is swapped for a Tee, so the
 * frames the client prints also land in a buffer that heartbeatAnswers counts. The main looper's
 * clock is advanced by hand to fire the app's timed heartbeats. closeSocket undoes the output
 * swap, the bus registration and the open socket.
 */
package com.ralrorex.happy.socketmanager;

import com.ralrorex.happy.network.bean.VerifyCodeLoginBean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.base.BaseApplication;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.GameReconnectEvent;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.ralrorex.happy.network.bean.VerifyCodeResponse;
import com.ralrorex.happy.utils.SharedPreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.TestServer;

/** From the app's start, the game socket of a logged-in user connects to the stand-in backend, logs in and keeps alive. */
@RunWith(RobolectricTestRunner.class)
public class GameSocketServerTest {
    /**
     * Kept so closeSocket can put the real console back after the test replaces System.out.
     */
    private final PrintStream stdout = System.out;
    /**
     * Collects a copy of everything printed while the Tee is installed; heartbeatAnswers reads it.
     */
    private final ByteArrayOutputStream seen = new ByteArrayOutputStream();
    /**
     * Written by the EventBus subscriber, possibly on another thread, and polled by the test
     * thread, hence volatile; -1 means no event yet.
     */
    private volatile int loginStatus = -1;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * Records the status of each reconnect event; the test waits for 1.
     */
    @Subscribe
    public void onGameReconnect(GameReconnectEvent event) {
        loginStatus = event.status;
    }

    @After
    public void closeSocket() throws Exception {
        // Restored first, so later output, including another test's, is no longer copied into the
        // buffer.
        System.setOut(stdout);
        EventBus.getDefault().unregister(this);
        // The manager is a singleton that outlives the test, so its socket is closed here and
        // waited on before the next test.
        if (WsManagerGameSocket.getInstance().ws != null) {
            WsManagerGameSocket.getInstance().ws.closeBlocking();
        }
    }

    @Test
    public void theGameSocketLogsInAndKeepsAlive() throws Exception {
        logIn();
        // Registered before the activity starts, so the login event cannot fire before a
        // subscriber is listening.
        EventBus.getDefault().register(this);
        // the client prints each frame it receives: count the server's heartbeat answers
        System.setOut(new PrintStream(new Tee(stdout, seen), true));
        WsManagerGameSocket manager = WsManagerGameSocket.getInstance();
        // Clears the singleton's connection fields, which persist across tests in the same
        // process, so this test starts with no socket and no running flag.
        manager.ws = null;
        manager.isRun = false;

        // Starting the app's main screen is what brings up the game socket; the test makes no
        // connection itself.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> loginStatus == 1);
        waitFor(() -> heartbeatAnswers() == 1);

        // the app's heartbeat runs on the main looper: 1 s after the first answer, then every 10 s
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Checked after the first heartbeat interval has been advanced.
        assertEquals(1, WsManagerGameSocket.socketState);
        // Advancing the clock by 1 s fires the first timed heartbeat, whose answer makes the count
        // 2.
        waitFor(() -> heartbeatAnswers() == 2);
        // Each further 10 s advance fires one more heartbeat, so the count reaches 3.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        waitFor(() -> heartbeatAnswers() == 3);
        assertTrue(manager.ws.isOpen());
    }

    private int heartbeatAnswers() {
        // split with limit -1 keeps trailing empty strings, so the piece count is always one more
        // than the number of markers: "aXbX" split on X gives three pieces, hence two answers.
        return seen.toString().split("JWebSocketClientGame===>channel20000,child0", -1).length - 1;
    }

    /** Logs a new user in through the app's HTTP transport, as the login screen does. */
    private static void logIn() throws Exception {
        // The login answer from TestServer supplies both the token and the user id stored below.
        VerifyCodeLoginBean login = TestServer.newUser("");
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(BaseApplication.getInstance());
        prefs.put("login_token", login.getToken());
        prefs.put("user_id", login.getUserId());
        // parseInt throws if the returned id is not numeric, failing the test here rather than
        // later.
        UserCache.userId = Integer.parseInt(login.getUserId());
    }

    /**
     * Polls every 20 ms for up to 20 s without running the main looper, so it only sees work done
     * on other threads or already run.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            // Fails with "timed out" only when the condition is still false after the deadline; a
            // condition already true returns at once.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /**
     * Copies every byte to two streams: the real console and the buffer that heartbeatAnswers
     * reads.
     */
    private static class Tee extends OutputStream {
        private final OutputStream first;
        private final OutputStream second;

        Tee(OutputStream first, OutputStream second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public synchronized void write(int b) throws java.io.IOException {
            first.write(b);
            second.write(b);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) throws java.io.IOException {
            first.write(b, off, len);
            second.write(b, off, len);
        }
    }
}
