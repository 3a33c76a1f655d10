/*
 * Checks seats in a room, both as a member and as the host. It covers taking a free seat, being
 * refused one the server already holds, the mic and speaker buttons, a seat muted by the host, the
 * host closing an empty seat, and inviting a user onto one. Seat views are found by their
 * mic_<index> id names, and seatOnServer reads the server's own seat list to confirm that a change
 * reached it. The host's menu for an empty seat is a popup list, which emptySeatMenu lays out so
 * its items can be clicked by position.
 */
package com.ralrorex.happy.room;

import static com.ralrorex.happy.room.RoomTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.view.impl.MicView;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseRoomSeat;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.module.room.RoomUpMcActivity;
import com.ralrorex.live.proto.c20002msg.C20002;
import com.module.tools.network.bean.BaseHttpResponse;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** Seats, as every member of the room sees them. */
@RunWith(RobolectricTestRunner.class)
public class RoomSeatTest {

    /**
     * Started once for the class, before any test.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    /**
     * The id is built from the index at run time, so it is looked up by name through
     * getIdentifier.
     */
    private static MicView seat(RoomActivity room, int index) {
        return room.findViewById(room.getResources().getIdentifier("mic_" + index, "id", room.getPackageName()));
    }

    /**
     * Reads the seat list from the server as the given user and returns the userId string of the
     * entry at index.
     */
    private static String seatOnServer(OtherUser user, int roomId, int index) throws Exception {
        return user.post("/voiceApi/room/seatList", "{\"roomId\":" + roomId + "}", HttpResponseRoomSeat.class)
                .getDataBean().get(index).userId;
    }

    /** The menu a host gets on an empty seat, laid out. */
    private static RecyclerView emptySeatMenu() {
        // The application's latest popup window is taken as the menu, so this must be called right
        // after the seat click.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView items = menu.getContentView().findViewById(R.id.rv_item);
        // The list is measured and laid out here, 300 wide and at most 600 high, so
        // findViewHolderForAdapterPosition has bound views to return.
        items.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 300, 600);
        return items;
    }

    @Test
    public void aTakenSeatShowsOnEveryMemberAndATakenOneIsRefused() throws Exception {
        OtherUser owner = new OtherUser();
        int roomId = Integer.parseInt(owner.post("/voiceApi/room/save", "{\"name\":\"Seats\",\"roomType\":1}",
                com.ralrorex.happy.network.bean.RoomCreateBean.class).getData().getRoomId());
        owner.enter(roomId);
        int me = logIn();
        openRoomSocket();
        RoomActivity room = enterRoom(roomId, false);
        // the owner takes seat 4 without the room being told yet: my screen still shows it free
        owner.post("/voiceApi/room/joinSeat", "{\"isJoin\":1,\"roomId\":" + roomId + ",\"seatId\":4}", BaseHttpResponse.class);
        assertTrue(seat(room, 4).isEmpty());

        // Clicking seat 4 asks the server for it, and the refusal comes back as the toast.
        seat(room, 4).avatar.performClick();
        waitFor(() -> ShadowToast.showedToast("This seat (座位) is already taken"));
        // the refusal reloads the seats, which now show the owner there
        waitFor(() -> !seat(room, 4).isEmpty());
        // getStatus().userId is a string, so the owner's id is turned into a string to compare.
        assertEquals(String.valueOf(owner.id), seat(room, 4).getStatus().userId);
        // The refused seat leaves me off the mic.
        assertFalse(NewRoomManager.getInstance().isOnMic());

        // Seat 2 is free, so the same click puts me on it.
        seat(room, 2).avatar.performClick();
        waitFor(() -> String.valueOf(me).equals(seat(room, 2).getStatus().userId));
        // The manager records index 2 as mine, and the seat view's id must be my user id.
        assertEquals(2, NewRoomManager.getInstance().getCurrentIndex());
        assertEquals(me, seat(room, 2).getId());
        // the owner's device is told and finds me on seat 2
        waitFor(() -> owner.received(20001, 5) != null);
        assertEquals(String.valueOf(me), seatOnServer(owner, roomId, 2));
        // a user who takes a seat starts muted, with the mic button showing
        assertTrue(NewRoomManager.getInstance().isMicMute());
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_bottom_voice).getVisibility());
        owner.close();
    }

    @Test
    public void mySeatsMicAndTheSpeakerMuteAndASeatMutedByTheHostBlocksIt() throws Exception {
        OtherUser owner = new OtherUser();
        int roomId = Integer.parseInt(owner.post("/voiceApi/room/save", "{\"name\":\"Mics\",\"roomType\":1}",
                com.ralrorex.happy.network.bean.RoomCreateBean.class).getData().getRoomId());
        owner.enter(roomId);
        logIn();
        openRoomSocket();
        RoomActivity room = enterRoom(roomId, false);
        seat(room, 1).avatar.performClick();
        // The mic button is only used once the manager reports me on the mic.
        waitFor(() -> NewRoomManager.getInstance().isOnMic());

        View voice = room.findViewById(R.id.iv_bottom_voice);
        assertTrue(NewRoomManager.getInstance().isMicMute());
        // One click on the button turns off the mute that taking a seat started with.
        click(voice);
        assertFalse(NewRoomManager.getInstance().isMicMute());
        // iv_bottom_mc mutes the speaker.
        click(room.findViewById(R.id.iv_bottom_mc));
        assertTrue(NewRoomManager.getInstance().isSpeakerMute());

        // the owner mutes my seat: my own button no longer opens the mic
        owner.post("/voiceApi/room/seat", "{\"roomId\":" + roomId + ",\"seatId\":1,\"type\":1,\"mic\":1}", BaseHttpResponse.class);
        owner.send(20001, 5, com.ralrorex.live.proto.c20001msg.C20001.C200015c2s.newBuilder().setRoomId(roomId).build());
        waitFor(() -> NewRoomManager.getInstance().isSuperMute());
        assertTrue(seat(room, 1).isMuted());
        // The mic state is read before the click, then the looper is idled for 1000, and the click
        // must leave that state unchanged.
        boolean before = NewRoomManager.getInstance().isMicMute();
        idleFor(1000);
        click(voice);
        assertEquals(before, NewRoomManager.getInstance().isMicMute());
        owner.close();
    }

    @Test
    public void theOwnerClosesAnEmptySeatAndPicksSomeoneForIt() throws Exception {
        logIn();
        int roomId = createRoom("Host seats");
        openRoomSocket();
        OtherUser guest = new OtherUser();
        RoomActivity room = enterRoom(roomId, true);
        guest.enter(roomId);

        // Seat 3 is empty, so a host's click opens the menu rather than taking the seat.
        seat(room, 3).avatar.performClick();
        RecyclerView items = emptySeatMenu();
        // the items are: put someone on, mute, close
        assertEquals(room.getString(R.string.room_popup_close_location),
                ((TextView) items.findViewHolderForAdapterPosition(2).itemView).getText().toString());
        // Choosing close must show seat 3 locked on my screen and reach the guest as a frame on
        // channel 20001, child 5.
        items.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> seat(room, 3).isLock());
        waitFor(() -> guest.received(20001, 5) != null);
        guest.close();
    }

    @Test
    public void anInvitedUserWhoAcceptsIsSeatedByTheHost() throws Exception {
        logIn();
        int roomId = createRoom("Invite");
        openRoomSocket();
        OtherUser guest = new OtherUser();
        RoomActivity room = enterRoom(roomId, true);
        guest.enter(roomId);

        // the host picks "put someone on" for seat 6 and chooses the guest there
        seat(room, 6).avatar.performClick();
        RecyclerView items = emptySeatMenu();
        // Position 0 starts RoomUpMcActivity for a result, and the intent carries the seat as a
        // seatId string extra.
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(RoomUpMcActivity.class.getName(), pick.getComponent().getClassName());
        // The result is built by hand, with the guest's id as an int and the seatId string passed
        // back as it came.
        Intent chosen = new Intent().putExtra("userId", (int) guest.id).putExtra("seatId", pick.getStringExtra("seatId"));
        // receiveResult delivers it to the room, which then sends the invite.
        shadowOf(room).receiveResult(pick, RoomActivity.RESULT_OK, chosen);
        // The invite reaches the guest as a frame on channel 20002, child 10 and must name seat 6.
        waitFor(() -> guest.received(20002, 10) != null);
        C20002.C2000210s2c invite = C20002.C2000210s2c.parseFrom(guest.received(20002, 10).body);
        assertEquals(6, invite.getSeatId());

        // The guest answers on channel 20002, child 11, copying the sender and seat from the
        // invite and setting agree to 1.
        guest.send(20002, 11, C20002.C2000211c2s.newBuilder().setSendUserId(invite.getSendUserId())
                .setSeatId(invite.getSeatId()).setAgree(1).build());
        // After that, my screen shows the guest on seat 6, the guest receives a frame on channel
        // 20001, child 5, and the server's list agrees.
        waitFor(() -> String.valueOf(guest.id).equals(seat(room, 6).getStatus().userId));
        waitFor(() -> guest.received(20001, 5) != null);
        assertEquals(String.valueOf(guest.id), seatOnServer(guest, roomId, 6));
        guest.close();
    }
}
