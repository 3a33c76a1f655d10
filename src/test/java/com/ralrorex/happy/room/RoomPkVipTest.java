/*
 * Drives the room screen under Robolectric, against the local test server, to check a PK round and
 * the room's users panel. Both tests build their room through myRoomWithSeatedGuest. That helper
 * logs in, creates the room, opens the room socket, starts the activity and puts a second user on
 * seat 2. tearDown then destroys the activity, closes that user's connection and calls reset, in
 * that order. The PK test starts a round, scores it with a gift sent over HTTP and waits for the
 * round to end on its own. The other test opens the panel behind iv_gui.
 */
package com.ralrorex.happy.room;

import static com.ralrorex.happy.room.RoomTestSupport.latestPopup;
import static com.ralrorex.happy.room.RoomTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.view.impl.MicView;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.live.proto.c20001msg.C20001;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** A PK scored by gifts to the seats until its time runs out; the room's users list. */
@RunWith(RobolectricTestRunner.class)
public class RoomPkVipTest {

    /**
     * Kept so tearDown can take the activity through pause, stop and destroy; it stays null when a
     * test fails before the activity is built.
     */
    private ActivityController<RoomActivity> controller;
    private OtherUser guest;

    /**
     * Runs once for the class, before any test uses the server.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (guest != null) {
            guest.close();
        }
        // reset runs last, after the screen and the guest socket are already closed.
        reset();
    }

    private RoomActivity myRoomWithSeatedGuest() throws Exception {
        logIn();
        // Gold is earned before the room exists; the gift sent later in the PK test is sent by
        // this same account.
        RoomGiftsTest.earnGold(1);
        int roomId = createRoom("PK");
        openRoomSocket();
        // Audio permissions are granted before the activity is built, so setup already runs with
        // them in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        controller = Robolectric.buildActivity(RoomActivity.class, roomIntent(roomId, true)).setup();
        // The activity is only used once the manager holds the room info and isIncall is set.
        waitFor(() -> NewRoomManager.getInstance().getCurrentRoomInfo() != null && NewRoomManager.getInstance().isIncall);
        RoomActivity room = controller.get();
        guest = new OtherUser();
        guest.enter(roomId);
        // The guest takes seat 2 over HTTP and then sends the frame on channel 20001, child 5 with
        // itself as target; the test checks neither reply and waits on the seat view instead.
        guest.post("/voiceApi/room/joinSeat", "{\"isJoin\":1,\"roomId\":" + roomId + ",\"seatId\":2}", BaseHttpResponse.class);
        guest.send(20001, 5, C20001.C200015c2s.newBuilder().setRoomId(roomId).setTargetUserId(guest.id).build());
        // Seat views are looked up by the resource name mic_<index>, so seat 2 is mic_2.
        MicView seat = room.findViewById(room.getResources().getIdentifier("mic_2", "id", room.getPackageName()));
        waitFor(() -> !seat.isEmpty());
        return room;
    }

    @Test
    public void giftsToTheLeftTeamWinThePkWhenItsTimeRunsOut() throws Exception {
        RoomActivity room = myRoomWithSeatedGuest();
        click(room.findViewById(R.id.iv_bottom_more));
        click(latestPopup().findViewById(R.id.tv_more_pk));
        View pk = latestPopup();
        ((EditText) pk.findViewById(R.id.et_pk_time)).setText("5");
        // With 5 in the time field the start is refused with the room_pk_time_wrong toast; 10,
        // typed into the same popup next, starts the round.
        click(pk.findViewById(R.id.tv_pk_start));
        assertEquals(room.getString(R.string.room_pk_time_wrong), ShadowToast.getTextOfLatestToast());
        ((EditText) pk.findViewById(R.id.et_pk_time)).setText("10");
        click(pk.findViewById(R.id.tv_pk_start));
        // ll_pk_top becoming visible marks the round as running.
        waitFor(() -> room.findViewById(R.id.ll_pk_top).getVisibility() == View.VISIBLE);

        // a heart (100) to the guest on seat 2 scores for the left team
        HttpUtil.doPost(HOST + "/voiceApi/gift/give", "{\"roomId\":" + NewRoomManager.getInstance().getRoomId()
                + ",\"giftId\":2,\"giftNum\":1,\"receiverIds\":[" + guest.id + "],\"type\":1}", BaseHttpResponse.class);
        // The left score is read as plain text, so the wait compares it with the string "100".
        TextView left = room.findViewById(R.id.tv_pk_left);
        waitFor(() -> "100".equals(left.getText().toString()));

        // when the 10 s are over the result shows the left team's win
        waitFor(() -> room.findViewById(R.id.ll_pk_top).getVisibility() == View.GONE);
        // Once the bar is gone the result is the latest popup, and ll_a_win must be the part it
        // shows.
        assertEquals(View.VISIBLE, latestPopup().findViewById(R.id.ll_a_win).getVisibility());
    }

    @Test
    public void theNoblesListIsEmptyAndOnlineListsBothUsers() throws Exception {
        RoomActivity room = myRoomWithSeatedGuest();
        // iv_gui opens a panel inside fl_room_vip_contain, which may not exist yet; that is why
        // the wait checks it for null before reading tv_empty_text.
        click(room.findViewById(R.id.iv_gui));
        waitFor(() -> room.findViewById(R.id.fl_room_vip_contain) != null
                && room.findViewById(R.id.tv_empty_text).getVisibility() == View.VISIBLE);
        // The online tab is looked up inside the panel's container, not on the whole screen.
        click(room.findViewById(R.id.fl_room_vip_contain).findViewById(R.id.tv_tab_online));
        RecyclerView users = room.findViewById(R.id.fl_room_vip_contain).findViewById(R.id.rv_vip);
        // After the switch the list must hold two entries: me and the seated guest.
        waitFor(() -> users.getAdapter().getItemCount() == 2);
    }
}
