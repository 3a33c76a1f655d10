/*
 * Each test has a second user create a room and use it through its own socket. The app user logs
 * in, opens the room socket and enters the room, then uses the chat bar, the "more" popup or the
 * marquee. Frames the other socket receives are parsed with the C20001 protobuf classes. The app
 * side is read from NewRoomManager's chat history, toasts, dialogs and views. reset runs after
 * each test.
 */
package com.ralrorex.happy.room;

import static com.ralrorex.happy.room.RoomTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.network.socket.SocketRoomChatBean;
import com.ralrorex.live.proto.c20001msg.C20001;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** The public screen, the server-wide marquee and the "more" menu. */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    /**
     * The save API returns the room id as a string, so it is parsed to int for the frames and
     * paths built from it.
     */
    private static int ownersRoom(OtherUser owner, String name) throws Exception {
        return Integer.parseInt(owner.post("/voiceApi/room/save", "{\"name\":\"" + name + "\",\"roomType\":1}",
                com.ralrorex.happy.network.bean.RoomCreateBean.class).getData().getRoomId());
    }

    /**
     * The latest dialog must be the chat input the chat button just opened; text and send both go
     * to that same dialog.
     */
    private static void type(String text) {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_content)).setText(text);
        input.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void aLineITypeReachesEveryMemberAndABlankOneIsRefused() throws Exception {
        OtherUser owner = new OtherUser();
        int roomId = ownersRoom(owner, "Chat");
        owner.enter(roomId);
        int me = logIn();
        openRoomSocket();
        RoomActivity room = enterRoom(roomId, false);

        click(room.findViewById(R.id.iv_bottom_chat));
        // A line of only spaces is refused on the app side with the room_input_empty toast.
        type("   ");
        assertTrue(ShadowToast.showedToast(room.getString(R.string.room_input_empty)));

        type("hello room");
        // Channel 20001, child 3 is the chat line as the owner's socket receives it.
        waitFor(() -> owner.received(20001, 3) != null);
        // banned by the owner now: my next line is refused, and I am told why
        owner.post("/voiceApi/room/relation", "{\"fromId\":\"" + roomId + "\",\"toId\":\"" + me
                + "\",\"relation\":2,\"type\":1}", BaseHttpResponse.class);
        click(room.findViewById(R.id.iv_bottom_chat));
        type("still here");
        waitFor(() -> ShadowToast.showedToast("You are banned from the public screen"));
        waitFor(() -> owner.received(20001, 3) != null);
        // The parsed line must still be "hello room", so the banned line did not reach the owner
        // after it.
        C20001.C200013s2c line = C20001.C200013s2c.parseFrom(owner.received(20001, 3).body);
        assertEquals("hello room", line.getMessage());
        assertEquals(me, line.getUserId());
        // messageType 0 is the plain text row; lastRow keeps this from failing on an empty
        // history.
        waitFor(() -> {
            SocketRoomChatBean last = lastRow();
            return last.getMessageType() == 0 && "hello room".equals(last.getMessage());
        });
        owner.close();
    }

    @Test
    public void aPictureFromTheAlbumReachesEveryMember() throws Exception {
        OtherUser owner = new OtherUser();
        int roomId = ownersRoom(owner, "Pictures");
        owner.enter(roomId);
        logIn();
        openRoomSocket();
        RoomActivity room = enterRoom(roomId, false);
        java.io.File picture = java.io.File.createTempFile("room", ".png");
        // The bytes are written directly; the test only needs a file at a path the picker can
        // return.
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});

        click(room.findViewById(R.id.iv_bottom_more));
        click(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.tv_more_album));
        // the system grants the storage permission the room asked for, and the picker answers
        room.onRequestPermissionsResult(300, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // get, not peek, consumes the request; its intent is answered with the file path under
        // "output".
        android.content.Intent picker = org.robolectric.Shadows.shadowOf(room).getNextStartedActivityForResult().intent;
        android.content.Intent picked = new android.content.Intent().putStringArrayListExtra("output",
                new java.util.ArrayList<>(java.util.Collections.singletonList(picture.getAbsolutePath())));
        org.robolectric.Shadows.shadowOf(room).receiveResult(picker, RoomActivity.RESULT_OK, picked);

        waitFor(() -> owner.received(20001, 3) != null);
        C20001.C200013s2c line = C20001.C200013s2c.parseFrom(owner.received(20001, 3).body);
        // Type 2 is a picture line, and its URL must point under the server's /files/room/ path.
        assertEquals(2, line.getMessageType());
        assertTrue(line.getImageInfo(0).getImageURL().matches("https://[^/]+/files/room/.+"));
        waitFor(() -> lastRow().getMessageType() == 2);
        owner.close();
    }

    @Test
    public void othersLinesShowAndTheMoreMenuClearsThem() throws Exception {
        OtherUser owner = new OtherUser();
        int roomId = ownersRoom(owner, "Read");
        owner.enter(roomId);
        logIn();
        openRoomSocket();
        RoomActivity room = enterRoom(roomId, false);

        owner.send(20001, 3, C20001.C200013c2s.newBuilder().setRoomId(roomId).setMessage("welcome")
                .setMessageId("m1").build());
        waitFor(() -> "welcome".equals(lastRow().getMessage()));
        // The row's user id is kept as a string, so the owner's numeric id is compared through
        // valueOf.
        assertEquals(String.valueOf(owner.id), lastRow().getUserId());

        // a listener's menu has no owner tools; clearing empties the screen
        click(room.findViewById(R.id.iv_bottom_more));
        View more = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        // A listener's menu hides the ban tool, tv_more_forbidden.
        assertEquals(View.GONE, more.findViewById(R.id.tv_more_forbidden).getVisibility());
        more.findViewById(R.id.tv_more_clear).performClick();
        RecyclerView chat = room.findViewById(R.id.rv_chat);
        // Clearing empties the adapter at once, so no wait is needed.
        assertEquals(0, chat.getAdapter().getItemCount());
        owner.close();
    }

    @Test
    public void aBannedScreenRefusesListenersButNotTheOwner() throws Exception {
        OtherUser owner = new OtherUser();
        int roomId = ownersRoom(owner, "Quiet");
        owner.enter(roomId);
        logIn();
        openRoomSocket();
        RoomActivity room = enterRoom(roomId, false);

        owner.post("/voiceApi/room/setting", "{\"roomId\":" + roomId + ",\"isBanScreen\":1}", BaseHttpResponse.class);
        // The setting is saved over HTTP, then the owner sends 20001/4 for the room; the app must
        // show isBanScreen 1 before chat is tapped.
        owner.send(20001, 4, C20001.C200014c2s.newBuilder().setRoomId(roomId).build());
        waitFor(() -> NewRoomManager.getInstance().getCurrentRoomInfo().getIsBanScreen() == 1);
        Dialog before = ShadowDialog.getLatestDialog();
        click(room.findViewById(R.id.iv_bottom_chat));
        assertTrue(ShadowToast.showedToast(room.getString(R.string.room_send_info_fail)));
        // The same latest dialog before and after the tap shows that the chat input never opened.
        assertTrue(before == ShadowDialog.getLatestDialog());

        // the owner still writes
        owner.send(20001, 3, C20001.C200013c2s.newBuilder().setRoomId(roomId).setMessage("only me").setMessageId("o1").build());
        // 20001/2 answers the owner's own send; result 0 means the owner's line was accepted in
        // spite of the ban.
        waitFor(() -> owner.received(20001, 2) != null);
        assertEquals(0, C20001.C200012s2c.parseFrom(owner.received(20001, 2).body).getResult());
        owner.close();
    }

    @Test
    public void aBigGiftInAnotherRoomShowsOnTheMarqueeAndItsTapEntersThatRoom() throws Exception {
        OtherUser giver = new OtherUser();
        int theirs = ownersRoom(giver, "Big");
        // Five submissions give 5 × 100 = 500 gold, the price of 5 hearts.
        for (int i = 0; i < 5; i++) {   // 500 gold for 5 hearts
            giver.post("/gameApi/questions/submitMustStandQuestions",
                    "{\"labelCode\":\"4\",\"newProblem\":\"Sky?\",\"problemAnswer\":\"Blue\",\"wrongOne\":\"Red\"}",
                    BaseHttpResponse.class);
        }
        int me = logIn();
        int mine = createRoom("Marquee");
        openRoomSocket();
        RoomActivity room = enterRoom(mine, true);
        // animations off, as a device may have them: the line keeps its 5 s, which a running
        // animation's frames would otherwise use up at once here
        android.animation.ValueAnimator.setDurationScale(0);

        // 5 hearts given in the giver's room reach my room's marquee
        giver.post("/voiceApi/gift/give", "{\"roomId\":" + theirs + ",\"giftId\":2,\"giftNum\":5,\"receiverIds\":[" + me + "]}",
                BaseHttpResponse.class);
        View marquee = room.findViewById(R.id.globel_animation);
        TextView line = marquee.findViewById(R.id.tv_global_content);
        waitFor(() -> marquee.getVisibility() == View.VISIBLE);
        // Expected as "<giver> sent <my cached nickname> Heart x5".
        assertEquals(giver.name + " sent " + UserCache.userInfo.getNickName() + " Heart x5", line.getText().toString());

        // its tap takes me into the giver's room: Android hands the intent to this singleTask screen on top
        click(marquee);
        waitFor(() -> shadowOf(room).peekNextStartedActivity() != null);
        // newIntent hands the marquee's intent to the open room as singleTask would; that room
        // finishes, and the next started activity builds the new room.
        lastRoom.newIntent(shadowOf(room).getNextStartedActivity());
        assertTrue(room.isFinishing());
        RoomActivity other = enterRoom(shadowOf(room).getNextStartedActivity());
        assertEquals(String.valueOf(theirs), NewRoomManager.getInstance().getRoomId());
        TextView name = other.findViewById(R.id.tv_room_name);
        waitFor(() -> "Big".equals(name.getText().toString()));
        assertEquals("ID：" + theirs, ((TextView) other.findViewById(R.id.ID)).getText().toString());
        waitFor(() -> "1".equals(((TextView) other.findViewById(R.id.tv_number)).getText().toString()));
    }

    /**
     * Returns an empty bean instead of failing on an empty history, so the wait lambdas can read
     * fields without a null check.
     */
    private static SocketRoomChatBean lastRow() {
        java.util.List<SocketRoomChatBean> rows = NewRoomManager.getInstance().getChatHistory();
        return rows.isEmpty() ? new SocketRoomChatBean() : rows.get(rows.size() - 1);
    }
}
