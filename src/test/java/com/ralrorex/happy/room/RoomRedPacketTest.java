package com.ralrorex.happy.room;

import static com.ralrorex.happy.room.RoomTestSupport.latestPopup;
import static com.ralrorex.happy.room.RoomTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.network.socket.SocketRoomRedPackageBean;
import com.ralrorex.live.proto.c20002msg.C20002;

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

/** A red packet sent in the room, shared among those who grab it, once each. */
@RunWith(RobolectricTestRunner.class)
public class RoomRedPacketTest {

    /**
     * Kept for tearDown, which takes the activity through pause, stop and destroy.
     */
    private ActivityController<RoomActivity> controller;
    private OtherUser guest;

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
        reset();
    }

    /**
     * Opens the red packet popup from the more menu, types in the amount and count as text and
     * presses give. Callers read the outcome from toasts or from the manager's list.
     */
    private void give(RoomActivity room, String amount, String count) {
        click(room.findViewById(R.id.iv_bottom_more));
        click(latestPopup().findViewById(R.id.tv_more_red_package));
        View popup = latestPopup();
        ((EditText) popup.findViewById(R.id.et_gold)).setText(amount);
        ((EditText) popup.findViewById(R.id.et_number)).setText(count);
        click(popup.findViewById(R.id.tv_give_red_package));
    }

    @Test
    public void aGoldPacketIsSharedAndAFailedGrabDropsOnlyItsOwnPacket() throws Exception {
        int me = logIn();
        // Gold is earned first, because the packets are sent by this account.
        RoomGiftsTest.earnGold(1);
        int roomId = createRoom("Packets");
        openRoomSocket();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // Audio permissions are granted just before this, so setup runs with them in place.
        controller = Robolectric.buildActivity(RoomActivity.class, roomIntent(roomId, true)).setup();
        waitFor(() -> NewRoomManager.getInstance().getCurrentRoomInfo() != null && NewRoomManager.getInstance().isIncall);
        RoomActivity room = controller.get();
        guest = new OtherUser();
        guest.enter(roomId);

        // below the minimum of 10 gold: the popup says so and nothing is sent
        give(room, "5", "10");
        // An amount of 5 is below the minimum, so the room_tip_enter_intro5 toast is expected.
        assertEquals(room.getString(R.string.room_tip_enter_intro5), ShadowToast.getTextOfLatestToast());
        // an amount too long to be a number: the same toast as an empty one, no crash
        give(room, "12345678901", "10");
        assertEquals(room.getString(R.string.room_tip_enter_number), ShadowToast.getTextOfLatestToast());

        // Two sends of 50 gold in 10 shares each should give two packets.
        give(room, "50", "10");
        give(room, "50", "10");
        // The wait is on the size of the manager's list, which must reach 2, and not on any HTTP
        // reply.
        waitFor(() -> NewRoomManager.getInstance().mRedPackageBeanList.size() == 2);
        // iv_qiang shows while packets are waiting.
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_qiang).getVisibility());
        // The guest must have received a frame on channel 20002, child 1 naming me as the sender.
        C20002.C200021s2c pushed = C20002.C200021s2c.parseFrom(guest.received(20002, 1).body);
        assertEquals(me, pushed.getSendUserId());

        // the guest grabs the first packet once; a second grab is refused
        SocketRoomRedPackageBean first = NewRoomManager.getInstance().mRedPackageBeanList.get(0);
        // The grab body carries the room, packet, sender and grabber ids, all as strings.
        String rob = "{\"roomId\":\"" + roomId + "\",\"rpId\":\"" + first.getRpId() + "\",\"sendUserId\":\"" + me + "\",\"userId\":\"" + guest.id + "\"}";
        // The first grab returns code 0; the same body sent again must return a non-zero code.
        assertEquals(0, guest.post("/voiceApi/redPackets/robRed", rob, BaseHttpResponse.class).code);
        assertNotEquals(0, guest.post("/voiceApi/redPackets/robRed", rob, BaseHttpResponse.class).code);

        // my other device grabs the first packet too, so my tap on it fails: only that packet goes
        new OtherUser(me).post("/voiceApi/redPackets/robRed", rob.replace("\"userId\":\"" + guest.id, "\"userId\":\"" + me), BaseHttpResponse.class);
        click(room.findViewById(R.id.iv_qiang));
        // The fail view may not be in the popup yet, so it is checked for null before its
        // visibility.
        waitFor(() -> latestPopup().findViewById(R.id.ll_fail) != null && latestPopup().findViewById(R.id.ll_fail).getVisibility() == View.VISIBLE);
        // Only the packet my tap failed on leaves the list; the second one stays.
        assertEquals(1, NewRoomManager.getInstance().mRedPackageBeanList.size());

        // the second packet is mine to grab: a share of its 50 gold
        click(room.findViewById(R.id.iv_qiang));
        waitFor(() -> latestPopup().findViewById(R.id.ll_number).getVisibility() == View.VISIBLE);
        // The share is read as text from tv_gold_number and parsed as an int.
        int share = Integer.parseInt(((TextView) latestPopup().findViewById(R.id.tv_gold_number)).getText().toString());
        // With 50 gold in 10 shares, the shown share must lie between 1 and 10, and afterwards the
        // list must be empty.
        assertEquals(true, share >= 1 && share <= 10);
        assertEquals(0, NewRoomManager.getInstance().mRedPackageBeanList.size());
    }
}
