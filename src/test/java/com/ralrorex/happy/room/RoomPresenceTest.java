/*
 * Checks, under Robolectric and against the local test server, how the room keeps track of who is
 * in it. It covers the online count and join rows as others come and go, entering from the room
 * list, a second login of the same account, opening a room with no socket, minimising a live room
 * to a bubble and coming back, leaving through the menu, and being kicked. Other people are played
 * by OtherUser connections; the tests read their received frames to see what the server pushed.
 * tearDown only calls reset, so each test closes its own OtherUser at the end.
 */
package com.ralrorex.happy.room;

import static com.ralrorex.happy.room.RoomTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.bean.BaseHttpResponse;
import com.module.tools.util.SharedPreferenceUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.service.RoomFloatService;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;
import com.ralrorex.live.proto.c20001msg.C20001;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import server.TestServer;

/** Who is in the room, minimising it, leaving it and being put out of it. */
@RunWith(RobolectricTestRunner.class)
public class RoomPresenceTest {

    /**
     * Started once for the class, before the first test.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    @Test
    public void othersEnteringAndLeavingShowLiveWithTheOnlineCount() throws Exception {
        logIn();
        int roomId = createRoom("Live");
        openRoomSocket();
        RoomActivity room = enterRoom(roomId, true);
        TextView online = room.findViewById(R.id.tv_number);
        // At first only my own presence is counted, so the count reads "1".
        waitFor(() -> "1".equals(online.getText().toString()));
        RecyclerView chat = room.findViewById(R.id.rv_chat);
        // rows is taken before the guest enters, so the guest's entry row can be found at index
        // rows afterwards.
        int rows = chat.getAdapter().getItemCount();

        OtherUser guest = new OtherUser();
        guest.enter(roomId);
        // Both must hold together: exactly one new chat row, and the count raised to 2.
        waitFor(() -> chat.getAdapter().getItemCount() == rows + 1 && "2".equals(online.getText().toString()));
        // The new row is read from the manager's chat history at the old size, and its user id
        // must be the guest's.
        assertEquals(String.valueOf(guest.id), NewRoomManager.getInstance().getChatHistory().get(rows).getUserId());

        // The guest sends the frame on channel 20001, child 8 for the room; the count falling back
        // to 1 is the only check made on it.
        guest.send(20001, 8, C20001.C200018c2s.newBuilder().setRoomId(roomId).build());
        waitFor(() -> "1".equals(online.getText().toString()));
        guest.close();
    }

    @Test
    public void aRoomTappedStraightAfterLoginCountsMeIn() throws Exception {
        OtherUser owner = new OtherUser();
        int roomId = Integer.parseInt(owner.post("/voiceApi/room/save", "{\"name\":\"Straight\",\"roomType\":1}",
                com.ralrorex.happy.network.bean.RoomCreateBean.class).getData().getRoomId());
        owner.enter(roomId);
        int me = logIn();
        MainActivity main = openMain();
        click(main.findViewById(R.id.tv_tab_voice));
        RecyclerView rooms = main.findViewById(R.id.rv_room);
        // A one-element array lets the lambda hand back the row it finds.
        android.view.View[] row = new android.view.View[1];
        waitFor(() -> {
            // The list is laid out again on every try, because the adapter may fill after the
            // first pass; the children are then searched by the room name.
            layOut(rooms);
            for (int i = 0; i < rooms.getChildCount(); i++) {
                // If several rows carry the name, the last one found is kept.
                if ("Straight".equals(((TextView) rooms.getChildAt(i).findViewById(R.id.tv_room_name)).getText().toString())) {
                    row[0] = rooms.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        click(row[0]);
        // The room is opened from the intent that main started, not from an intent the test builds
        // itself.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        RoomActivity room = enterRoom(shadowOf(main).getNextStartedActivity());

        TextView online = room.findViewById(R.id.tv_number);
        // The count must read "2", and the owner must have received exactly two frames on channel
        // 20001, child 1.
        waitFor(() -> "2".equals(online.getText().toString())
                && owner.frames.stream().filter(f -> f.channel == 20001 && f.child == 1).count() == 2);
        // The frame that owner.received returns must carry my user id.
        assertEquals(me, C20001.C200011s2c.parseFrom(owner.received(20001, 1).body).getUserId());
        owner.close();
    }

    @Test
    public void aLoginOfMineElsewhereEndsThisOne() throws Exception {
        int me = logIn();
        openRoomSocket();
        // The subscriber is registered before the second socket opens, so an event posted while it
        // connects is not missed.
        InvalidLogins subscriber = new InvalidLogins();
        org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
        try {
            // the same account's room socket opens on another device
            SocketOfMine other = new SocketOfMine(me);
            waitFor(() -> subscriber.seen);
            other.close();
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
        }
    }

    public static class InvalidLogins {
        /**
         * volatile, because the event can be delivered on a thread other than the one that polls
         * the flag.
         */
        volatile boolean seen;

        @org.greenrobot.eventbus.Subscribe
        public void onInvalid(com.ralrorex.happy.event.LoginInvalidEvent event) {
            seen = true;
        }
    }

    /** A room socket of the logged-in account on another device. */
    private static class SocketOfMine extends OtherUser {
        SocketOfMine(int me) throws Exception {
            // super(me) gives this connection my own user id, so the server sees a second
            // connection for the logged-in account; connect is called here rather than by the
            // caller.
            super(me);
            connect();
        }
    }

    @Test
    public void aRoomOpenedWithoutTheSocketClosesAtOnce() throws Exception {
        logIn();
        int roomId = createRoom("No socket");
        // Clearing ws before the activity is built is the condition under test: setup must end
        // with the screen finishing.
        WsManagerRoomAndChat.getInstance().ws = null;
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, roomIntent(roomId, true)).setup().get();
        assertTrue(room.isFinishing());
    }

    @Test
    public void backMinimisesTheLiveRoomToTheBubbleAndTheBubbleReturns() throws Exception {
        int me = logIn();
        int roomId = createRoom("Bubble");
        openRoomSocket();
        RoomActivity room = enterRoom(roomId, true);
        // Overlays are allowed before back is pressed; the test then expects the bubble service to
        // be started.
        ShadowSettings.setCanDrawOverlays(true);

        room.onBackPressed();
        assertTrue(room.isFinishing());
        assertTrue(NewRoomManager.getInstance().isLive());
        assertFalse(NewRoomManager.getInstance().isInRoom());
        // getNextStartedService takes the intent off the queue, so the later call reads the one
        // started while the profile opens.
        Intent show = shadowOf(room).getNextStartedService();
        assertEquals(RoomFloatService.class.getName(), show.getComponent().getClassName());
        assertEquals("show", show.getStringExtra("command"));
        // a profile opened meanwhile shows it as well
        Robolectric.buildActivity(UserInfoActivity.class, new Intent(room, UserInfoActivity.class)
                .putExtra(UserInfoActivity.KEY_USER_ID, String.valueOf(me))).setup();
        assertEquals("show", shadowOf(room).getNextStartedService().getStringExtra("command"));

        // The service is driven with the same show intent; startCommand passes flags 0 and start
        // id 1.
        RoomFloatService bubble = Robolectric.buildService(RoomFloatService.class, show).create().startCommand(0, 1).get();
        android.view.View view = null;
        // The bubble is found among the views added to the window manager; if there are several
        // ImageViews, the last one is kept.
        for (android.view.View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                bubble.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof android.widget.ImageView) {
                view = v;
            }
        }
        view.performClick();
        // The click must start RoomActivity with EXTRA_BACK set to true.
        Intent back = shadowOf(bubble).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra(RoomActivity.EXTRA_BACK, false));
        // A room rebuilt from that intent stays open and puts me back in the room.
        RoomActivity again = Robolectric.buildActivity(RoomActivity.class, back).setup().get();
        assertFalse(again.isFinishing());
        assertTrue(NewRoomManager.getInstance().isInRoom());
    }

    @Test
    public void leavingThroughTheMenuTellsTheRoom() throws Exception {
        OtherUser owner = new OtherUser();
        int roomId = Integer.parseInt(owner.post("/voiceApi/room/save", "{\"name\":\"Leave\",\"roomType\":1}",
                com.ralrorex.happy.network.bean.RoomCreateBean.class).getData().getRoomId());
        owner.enter(roomId);
        int me = logIn();
        openRoomSocket();
        RoomActivity room = enterRoom(roomId, false);

        // iv_room_more asks for confirmation in a dialog, and its ok button is what leaves.
        click(room.findViewById(R.id.iv_room_more));
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.ok).performClick();
        assertTrue(room.isFinishing());
        // Delayed work is let run for 1100 before the owner's frames are polled.
        idleFor(1100);
        waitFor(() -> owner.received(20001, 8) != null);
        C20001.C200018s2c left = C20001.C200018s2c.parseFrom(owner.received(20001, 8).body);
        // The leave frame names me and reports one user still online.
        assertEquals(me, left.getUserId());
        assertEquals(1, left.getOnlineNum());
        // The stored current_room_id is set back to -1 on leaving.
        assertEquals(-1, SharedPreferenceUtil.getInt("current_room_id"));
        owner.close();
    }

    @Test
    public void aKickedUserIsPutOutAndMayNotComeBack() throws Exception {
        OtherUser owner = new OtherUser();
        int roomId = Integer.parseInt(owner.post("/voiceApi/room/save", "{\"name\":\"Kick\",\"roomType\":1}",
                com.ralrorex.happy.network.bean.RoomCreateBean.class).getData().getRoomId());
        owner.enter(roomId);
        int me = logIn();
        openMain();
        RoomActivity room = enterRoom(roomId, false);

        // The owner posts a relation change from the room to me. The test then expects my screen
        // to finish, the manager to stop being live and the kick toast to show, all together.
        owner.post("/voiceApi/room/relation", "{\"fromId\":\"" + roomId + "\",\"toId\":\"" + me
                + "\",\"relation\":3,\"type\":1}", BaseHttpResponse.class);
        waitFor(() -> room.isFinishing() && !NewRoomManager.getInstance().isLive()
                && org.robolectric.shadows.ShadowToast.showedToast("你已经被踢出房间"));

        // A bare Activity is built to give RoomInManager a context from which to attempt entry
        // again.
        android.app.Activity profile = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.ralrorex.happy.tools.RoomInManager.getInstance(profile).attemptEnterRoom("RankListFragment", roomId, null);
        waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("You were removed from this room"));
        assertNotNull(profile);
        // Nothing is started from it, so the kicked user stays out of the room.
        assertEquals(null, shadowOf(profile).getNextStartedActivity());
        owner.close();
    }
}
