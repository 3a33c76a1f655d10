/*
 * Tests voice calls between the app's user and a second user, whose app is played by a
 * RawChatSocket that sends and reads the 30000/1 call messages directly. The outgoing tests start
 * CallActivity and read the states the other side receives. The incoming test has the caller
 * request a phone room over HTTP, and the call is then answered on the call screen. After each
 * test the other socket, the app's connection and the call channel are closed for the next one.
 */
package com.ralrorex.happy.order;

import static com.ralrorex.happy.order.OrderTestUsers.next;
import static com.ralrorex.happy.order.OrderTestUsers.waitFor;
import static com.ralrorex.happy.order.OrderTestUsers.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.module.order.CallActivity;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;
import com.ralrorex.live.proto.c30000msg.C30000;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.TestServer;

/** A voice call between the app's user and another user, both ways. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * The other user's socket, made per test and closed in close().
     */
    private RawChatSocket other;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * Closes the other socket, the app's socket and the call channel after each test; ws is set to
     * null so the manager holds no closed socket.
     */
    @After
    public void close() throws Exception {
        if (other != null) {
            other.closeBlocking();
        }
        WsManagerRoomAndChat manager = WsManagerRoomAndChat.getInstance();
        if (manager.ws != null) {
            manager.ws.closeBlocking();
            manager.ws = null;
        }
        CallActivity.leavelChannel();
    }

    /** The last call state the other user's app got, when it is one of results. */
    private C30000.C300001s2c state(int... results) {
        // Parses the latest 30000/1 body, returning null when nothing has arrived or the result is
        // not listed, so waitFor can poll it; the tests wait on 0 for a ring, 1 after answering
        // and 4 after a hang-up.
        byte[] body = other.received(30000, 1);
        if (body == null) {
            return null;
        }
        C30000.C300001s2c s;
        try {
            s = C30000.C300001s2c.parseFrom(body);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (int r : results) {
            if (s.getResult() == r) {
                return s;
            }
        }
        return null;
    }

    private void answer(int state, int toUserId, long room) {
        // Sends the other user's call reply, with the given state, to toUserId for the given phone
        // room.
        other.send(30000, 1, C30000.C300001c2s.newBuilder().setToUserId(toUserId).setState(state).setPhoneRoomId(room).build().toByteArray());
    }

    @Test
    public void outgoingCallRingsIsAnsweredAndHungUp() throws Exception {
        OrderTestUsers me = OrderTestUsers.newUser();
        OrderTestUsers callee = OrderTestUsers.newUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // calling someone who is offline fails with the server's reason
        OrderFlowTest.openSocket(me);
        // The callee has no socket yet, so the call fails with the server's offline reason and the
        // screen finishes.
        CallActivity.start(main, callee.id, 1);
        CallActivity failed = next(CallActivity.class);
        waitForToast("The other user is not online");
        assertTrue(failed.isFinishing());

        other = new RawChatSocket(callee.id);
        CallActivity.start(main, callee.id, 1);
        CallActivity call = next(CallActivity.class);
        waitFor(() -> state(0) != null);
        C30000.C300001s2c ring = state(0);
        // The ring names the caller as toUserId; answering with state 1 and the same room connects
        // the call.
        assertEquals(me.id, ring.getToUserId());
        answer(1, me.id, ring.getPhoneRoomId());
        waitFor(() -> call.findViewById(R.id.ll_mic).getVisibility() == View.VISIBLE);
        call.findViewById(R.id.iv_mic).performClick();
        // mute is static on CallActivity, so it is read directly after the mic tap.
        assertTrue(CallActivity.mute);
        OrderTestUsers.idle();
        call.findViewById(R.id.iv_phone).performClick();
        // Hanging up reaches the other side as result 4 and closes the screen.
        waitFor(() -> state(4) != null);
        assertTrue(call.isFinishing());
    }

    @Test
    public void unansweredCallGivesUpAfterFortySeconds() throws Exception {
        OrderTestUsers me = OrderTestUsers.newUser();
        OrderTestUsers callee = OrderTestUsers.newUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderFlowTest.openSocket(me);
        other = new RawChatSocket(callee.id);
        CallActivity.start(main, callee.id, 1);
        CallActivity call = next(CallActivity.class);
        waitFor(() -> state(0) != null);
        // the ring sound cannot load here; the call still rings and gives up after 40 s
        waitFor(() -> {
            // Each poll advances the main looper by 40 seconds until the give-up toast has been
            // shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
            return ShadowToast.showedToast("无人接听");
        });
        waitFor(() -> state(4) != null);
        assertTrue(call.isFinishing());
    }

    @Test
    public void incomingCallOpensTheCallScreenAndIsAnswered() throws Exception {
        OrderTestUsers me = OrderTestUsers.newUser();
        OrderTestUsers caller = OrderTestUsers.newUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderFlowTest.openSocket(me);
        other = new RawChatSocket(caller.id);
        // The caller asks the server for a phone room addressed to this user; its phoneId must
        // come back in the answer.
        long room = caller.data("/orderApi/player/notice/sendPhoneRoomId", "{\"toUserId\":" + me.id + "}")
                .getAsJsonObject().get("phoneId").getAsLong();
        me.actAs();
        waitFor(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        CallActivity call = next(CallActivity.class);
        // An incoming call shows the answer controls; tapping iv_phone_adjust sends result 1 with
        // that room.
        assertEquals(View.VISIBLE, call.findViewById(R.id.ll_call_on).getVisibility());
        call.findViewById(R.id.iv_phone_adjust).performClick();
        waitFor(() -> state(1) != null);
        assertEquals(room, state(1).getPhoneRoomId());
        waitFor(() -> call.findViewById(R.id.ll_mic).getVisibility() == View.VISIBLE);
        // the caller hangs up: the screen closes
        answer(4, me.id, room);
        waitFor(call::isFinishing);
    }
}
