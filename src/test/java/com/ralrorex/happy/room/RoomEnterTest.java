/*
 * Tests entering a room in two ways. From another screen, RoomInManager starts the room, and that
 * intent builds RoomActivity; the test checks its name, id, member count, chat rows, the owner's
 * socket and the joined voice channel. Without the mic permission, the room asks once, shows a
 * toast on refusal without asking again, and joins once the permission is granted.
 */
package com.ralrorex.happy.room;

import static com.ralrorex.happy.room.RoomTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.network.socket.SocketRoomChatBean;
import com.ralrorex.happy.tools.RoomInManager;
import com.ralrorex.live.proto.c20001msg.C20001;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** Entering a room from another screen loads it and joins its voice channel. */
@RunWith(RobolectricTestRunner.class)
public class RoomEnterTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    @Test
    public void enteringFromAProfileLoadsTheRoomAndJoinsItsVoice() throws Exception {
        OtherUser owner = new OtherUser();
        int roomId = Integer.parseInt(owner.post("/voiceApi/room/save", "{\"name\":\"Night Talk\",\"roomType\":1}",
                com.ralrorex.happy.network.bean.RoomCreateBean.class).getData().getRoomId());
        // The owner connects and sends a 20001/1 frame for the room, so it counts toward the "2"
        // checked below.
        owner.connect();
        owner.send(20001, 1, C20001.C200011c2s.newBuilder().setRoomId(roomId).setOpen(1).build());
        int me = logIn();
        openRoomSocket();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);

        // A plain Activity is the context RoomInManager starts the room from; Robolectric records
        // the intent, and the room is built from it by hand.
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        RoomInManager.getInstance(profile).attemptEnterRoom("UserInfoActivity", roomId, null);
        waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent intent = shadowOf(profile).getNextStartedActivity();
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, intent).setup().get();

        TextView name = room.findViewById(R.id.tv_room_name);
        waitFor(() -> "Night Talk".equals(name.getText().toString()));
        assertEquals("ID：" + roomId, ((TextView) room.findViewById(R.id.ID)).getText().toString());
        assertEquals("2", ((TextView) room.findViewById(R.id.tv_number)).getText().toString());
        // the owner sees me enter; my chat starts with the rules, then my own entry
        waitFor(() -> owner.received(20001, 1) != null
                && parseEnter(owner.received(20001, 1)).getUserId() == me);
        RecyclerView chat = room.findViewById(R.id.rv_chat);
        // Two rows: the rules first, then my entry, which is messageType 5.
        waitFor(() -> chat.getAdapter().getItemCount() == 2);
        SocketRoomChatBean entered = NewRoomManager.getInstance().getChatHistory().get(1);
        assertEquals(5, entered.getMessageType());
        assertEquals(String.valueOf(me), entered.getUserId());
        // the token is fetched and the channel joined
        waitFor(() -> NewRoomManager.getInstance().isIncall);
        assertEquals(String.valueOf(roomId), NewRoomManager.getInstance().getRoomId());
        assertTrue(UserCache.role == 0 && NewRoomManager.getInstance().isLive());
        owner.close();
    }

    @Test
    public void withoutTheMicPermissionTheRoomAsksAndJoinsOnceGranted() throws Exception {
        logIn();
        int roomId = createRoom("Ask first");
        openRoomSocket();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, roomIntent(roomId, true)).setup().get();
        waitFor(() -> shadowOf(room).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(room).getLastRequestedPermission();
        // Request code 1 is the one that the results below must answer.
        assertEquals(1, asked.requestCode);
        assertTrue(!NewRoomManager.getInstance().isIncall);

        // refused: told so, and not asked again
        room.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{-1, -1});
        assertTrue(ShadowToast.showedToast(room.getString(R.string.room_permission_mic)));
        assertSame(asked, shadowOf(room).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // Once the app holds both permissions, answering the same request with grants makes the
        // room join its call.
        room.onRequestPermissionsResult(1, shadowOf(room).getLastRequestedPermission().requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED, android.content.pm.PackageManager.PERMISSION_GRANTED});
        waitFor(() -> NewRoomManager.getInstance().isIncall);
    }

    /**
     * parseFrom throws a checked exception; rethrowing it unchecked lets waitFor lambdas call this
     * directly.
     */
    private static C20001.C200011s2c parseEnter(RoomTestSupport.Frame frame) {
        try {
            return C20001.C200011s2c.parseFrom(frame.body);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
