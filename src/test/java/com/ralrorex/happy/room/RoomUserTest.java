/*
 * Robolectric tests that drive the room screen as the logged-in app user while an OtherUser on its
 * own socket plays the other side of each scene. A test builds its room in a fixed order: log in,
 * create or pick the room, open the app's room socket, enter the room screen, then let the other
 * user enter. It then taps through cards, popups and panels and checks the screen, the frames the
 * other socket received, or a direct HTTP answer. Shared singletons (room socket, room manager,
 * role) are cleared after every test so the next one starts fresh.
 */
package com.ralrorex.happy.room;

import static com.ralrorex.happy.room.RoomTestSupport.latestPopup;
import static com.ralrorex.happy.room.RoomTestSupport.layOut;
import static com.ralrorex.happy.room.RoomTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.view.impl.MicView;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseMcQueue;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseRoomInfo;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.module.room.RoomUpMcActivity;
import com.ralrorex.live.proto.c20001msg.C20001;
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

/** Users in the room and what one does to another. */
@RunWith(RobolectricTestRunner.class)
public class RoomUserTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the whole class, before any test makes an HTTP or socket call.
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Without this the previous test's socket and current room would still be live, and
        // enterRoom's wait on getCurrentRoomInfo and isIncall could pass on stale state.
        reset();
    }

    private static MicView seat(RoomActivity room, int index) {
        // Seats are found by resource name, so index 2 looks up the id of mic_2; getIdentifier
        // gives 0 for an unknown name and findViewById then returns null.
        return room.findViewById(room.getResources().getIdentifier("mic_" + index, "id", room.getPackageName()));
    }

    /** My room with a guest sitting on seat 2. */
    private static RoomActivity myRoomWithSeatedGuest(OtherUser guest) throws Exception {
        // Logging in first matters: createRoom posts with the token this saves.
        logIn();
        int roomId = createRoom("Card");
        openRoomSocket();
        RoomActivity room = enterRoom(roomId, true);
        // The guest enters over its socket before taking the seat, so the seat request comes from
        // a user already in the room.
        guest.enter(roomId);
        guest.post("/voiceApi/room/joinSeat", "{\"isJoin\":1,\"roomId\":" + roomId + ",\"seatId\":2}", BaseHttpResponse.class);
        // After the HTTP seat join, the guest's 20001/5 frame names itself as target; the wait
        // below ends only once seat 2 on the owner's screen shows someone.
        guest.send(20001, 5, C20001.C200015c2s.newBuilder().setRoomId(roomId).setTargetUserId(guest.id).build());
        waitFor(() -> !seat(room, 2).isEmpty());
        return room;
    }

    @Test
    public void aSeatOpensItsUsersCardAndTheOwnerBansThemFromChat() throws Exception {
        OtherUser guest = new OtherUser();
        RoomActivity room = myRoomWithSeatedGuest(guest);
        // The manager keeps the room id as a string, so it is parsed back to the int the guest's
        // frames need.
        int roomId = Integer.parseInt(NewRoomManager.getInstance().getRoomId());

        click(seat(room, 2).avatar);
        waitFor(() -> room.userPopup != null && room.userPopup.isShowing());
        assertEquals(guest.name, ((TextView) room.userPopup.findViewById(R.id.tv_user_name)).getText().toString());
        click(room.userPopup.findViewById(R.id.tv_user_stop_said));
        View types = latestPopup().findViewById(R.id.ll_types);
        // Picks the second entry of the ban list that the stop-talking button opens.
        click(((ViewGroup) types).getChildAt(1));
        // the guest's next line is refused by the room
        idleFor(500);
        // The send sits inside the condition, so the guest retries its line every loop, waiting
        // 200 ms each time, until a 20001/2 reply with result 1 arrives; received returns the
        // latest such frame, and a body that fails to parse counts as not yet.
        waitFor(() -> {
            guest.send(20001, 3, C20001.C200013c2s.newBuilder().setRoomId(roomId).setMessage("hi").setMessageId("g1").build());
            try {
                Thread.sleep(200);
                return guest.received(20001, 2) != null
                        && C20001.C200012s2c.parseFrom(guest.received(20001, 2).body).getResult() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        guest.close();
    }

    @Test
    public void aUserIsAddedAsFriendFromTheirCardOnce() throws Exception {
        OtherUser guest = new OtherUser();
        RoomActivity room = myRoomWithSeatedGuest(guest);
        // Two rounds on the same card: the first add must show the success toast, the second the
        // already-friends toast, so a repeated request does not add again.
        for (String expected : new String[]{room.getString(R.string.room_add_buddy_success), "Already friends"}) {
            click(seat(room, 2).avatar);
            waitFor(() -> room.userPopup != null && room.userPopup.isShowing());
            click(room.userPopup.findViewById(R.id.tv_user_add_friend));
            waitFor(() -> ShadowToast.showedToast(expected));
        }
        guest.close();
    }

    @Test
    public void theOwnerKicksAUserFromTheirCard() throws Exception {
        OtherUser guest = new OtherUser();
        RoomActivity room = myRoomWithSeatedGuest(guest);

        click(seat(room, 2).avatar);
        waitFor(() -> room.userPopup != null && room.userPopup.isShowing());
        click(room.userPopup.findViewById(R.id.tv_user_kick));
        // Picks the first entry of the kick list.
        click(((ViewGroup) latestPopup().findViewById(R.id.ll_types)).getChildAt(0));
        // The guest's socket must get a 20001/10 frame before the toast and the freed seat are
        // checked.
        waitFor(() -> guest.received(20001, 10) != null);
        waitFor(() -> ShadowToast.showedToast(room.getString(R.string.room_kick_success)));
        // the guest's seat is freed for everyone
        waitFor(() -> seat(room, 2).isEmpty());
    }

    @Test
    public void anInteractionPlaysForTheWholeRoom() throws Exception {
        OtherUser guest = new OtherUser();
        RoomActivity room = myRoomWithSeatedGuest(guest);

        click(seat(room, 2).avatar);
        waitFor(() -> room.userPopup != null && room.userPopup.isShowing());
        click(room.userPopup.findViewById(R.id.tv_user_interact));
        RecyclerView actions = latestPopup().findViewById(R.id.rv_action);
        // The action list fills later; layOut then binds rows so
        // findViewHolderForAdapterPosition(0) is not null.
        waitFor(() -> actions.getAdapter().getItemCount() > 0);
        layOut(actions);
        click(actions.findViewHolderForAdapterPosition(0).itemView);
        waitFor(() -> guest.received(20002, 4) != null);
        C20002.C200024s2c played = C20002.C200024s2c.parseFrom(guest.received(20002, 4).body);
        assertEquals(guest.id, played.getToUserId());
        // Appending "" turns the master's user id into a string, so Long.parseLong works whatever
        // type getUserId returns.
        assertEquals(Long.parseLong(NewRoomManager.getInstance().getCurrentRoomInfo().getRoomMaster().getUserId() + ""),
                played.getFromUserId());
        guest.close();
    }

    @Test
    public void aSeatedUsersDiceFaceShowsToEveryoneWithItsNumber() throws Exception {
        // Here the room belongs to the other user: it creates the room with its own token and
        // enters first, and the app user joins with open false.
        OtherUser owner = new OtherUser();
        int roomId = Integer.parseInt(owner.post("/voiceApi/room/save", "{\"name\":\"Dice\",\"roomType\":1}",
                com.ralrorex.happy.network.bean.RoomCreateBean.class).getData().getRoomId());
        owner.enter(roomId);
        int me = logIn();
        openRoomSocket();
        RoomActivity room = enterRoom(roomId, false);

        // not seated yet: the panel refuses
        click(room.findViewById(R.id.iv_bottom_enjoy));
        RecyclerView faces = room.findViewById(R.id.rv_enjoy);
        layOut(faces);
        // Tapping a face while not seated must only show the need-seat toast; the panel is then
        // dismissed through its popup parent.
        click(faces.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(ShadowToast.showedToast(room.getString(R.string.room_enjoy_need_seat)));
        ((com.lxj.xpopup.core.BasePopupView) faces.getParent()).dismiss();

        // Tapping the empty seat's avatar takes the seat; the wait ends once the manager reports
        // the user on mic.
        click(seat(room, 1).avatar);
        waitFor(() -> NewRoomManager.getInstance().isOnMic());
        click(room.findViewById(R.id.iv_bottom_enjoy));
        // Looked up again because reopening the panel shows a new popup.
        RecyclerView panel = room.findViewById(R.id.rv_enjoy);
        layOut(panel);
        click(panel.findViewHolderForAdapterPosition(1).itemView);
        waitFor(() -> owner.received(20002, 3) != null);
        C20002.C200023s2c face = C20002.C200023s2c.parseFrom(owner.received(20002, 3).body);
        assertEquals(me, face.getUserId());
        // The face at position 1 arrives as faceType 2, with a result index from 1 to 6.
        assertEquals(2, face.getFaceType());
        assertTrue(face.getResultIndex() >= 1 && face.getResultIndex() <= 6);
        owner.close();
    }

    @Test
    public void followingTheRoomHidesTheButtonAndIsKept() throws Exception {
        OtherUser owner = new OtherUser();
        int roomId = Integer.parseInt(owner.post("/voiceApi/room/save", "{\"name\":\"Follow\",\"roomType\":1}",
                com.ralrorex.happy.network.bean.RoomCreateBean.class).getData().getRoomId());
        logIn();
        openRoomSocket();
        RoomActivity room = enterRoom(roomId, false);
        View follow = room.findViewById(R.id.tv_focus);
        waitFor(() -> follow.getVisibility() == View.VISIBLE);

        click(follow);
        // idle2s always returns false but advances the looper 2.1 s, so the loop keeps running
        // delayed work until the button is disabled or gone; the assert then requires gone.
        waitFor(() -> !follow.isEnabled() || follow.getVisibility() == View.GONE || idle2s());
        assertEquals(View.GONE, follow.getVisibility());
        // Asks the server directly, so the follow must be stored there, not only hidden on screen.
        HttpResponseRoomInfo info = com.module.tools.network.HttpUtil.doPost(HOST + "/voiceApi/room/info",
                "{\"roomId\":" + roomId + "}", HttpResponseRoomInfo.class);
        assertEquals(1, info.getData().getIsFollow());
    }

    /**
     * Used only inside a wait condition, for its side effect of running 2.1 s of delayed work.
     */
    private static boolean idle2s() {
        idleFor(2100);
        return false;
    }

    @Test
    public void theRankingOpensFromTheTopBar() throws Exception {
        logIn();
        int roomId = createRoom("Ranks");
        openRoomSocket();
        RoomActivity room = enterRoom(roomId, true);

        click(room.findViewById(R.id.ll_rank));
        View rank = latestPopup();
        // A new room has no ranking entries, so the empty view showing means the list has loaded.
        waitFor(() -> rank.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        click(rank.findViewById(R.id.tv_contribute));
        assertTrue(rank.findViewById(R.id.tv_contribute).isSelected());
    }

    @Test
    public void aListenerQueuesForTheMicInQueueMode() throws Exception {
        OtherUser owner = new OtherUser();
        int roomId = Integer.parseInt(owner.post("/voiceApi/room/save", "{\"name\":\"Queue\",\"roomType\":1}",
                com.ralrorex.happy.network.bean.RoomCreateBean.class).getData().getRoomId());
        // Queue mode (micMode 1) is set before anyone enters, so the app reads it on entry.
        owner.post("/voiceApi/room/setting", "{\"roomId\":" + roomId + ",\"micMode\":1}", BaseHttpResponse.class);
        owner.enter(roomId);
        int me = logIn();
        openRoomSocket();
        RoomActivity room = enterRoom(roomId, false);

        // The mic button opens the queue popup; joining is only tapped once its label reads join.
        click(room.findViewById(R.id.rl_shangmai));
        View queue = latestPopup();
        waitFor(() -> ((TextView) queue.findViewById(R.id.tv_join)).getText().toString().equals(room.getString(R.string.room_queue_join)));
        click(queue.findViewById(R.id.tv_join));
        // The owner's socket gets 20001/9 for the queue change, and getMicList then lists the app
        // user first.
        waitFor(() -> owner.received(20001, 9) != null);
        HttpResponseMcQueue list = owner.post("/voiceApi/room/getMicList", "{\"roomId\":" + roomId + "}", HttpResponseMcQueue.class);
        assertEquals(String.valueOf(me), list.getDataBean().get(0).userId);
        waitFor(() -> ((TextView) queue.findViewById(R.id.tv_join)).getText().toString().equals(room.getString(R.string.room_queue_leave)));
        owner.close();
    }

    @Test
    public void theHostPicksAUserOfTheRoomForASeat() throws Exception {
        OtherUser guest = new OtherUser();
        logIn();
        int roomId = createRoom("Pick");
        openRoomSocket();
        enterRoom(roomId, true);
        guest.enter(roomId);

        // roomId and seatId go in as strings; seat 7 must come back unchanged in the result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomUpMcActivity.class)
                .putExtra("roomId", String.valueOf(roomId)).putExtra("seatId", "7");
        ActivityController<RoomUpMcActivity> controller = Robolectric.buildActivity(RoomUpMcActivity.class, intent).setup();
        RecyclerView users = controller.get().findViewById(R.id.rv_user);
        // Waits until exactly one user is listed before laying the rows out.
        waitFor(() -> users.getAdapter().getItemCount() == 1);
        layOut(users);
        click(users.findViewHolderForAdapterPosition(0).itemView);
        // Picking a row finishes the activity with a result carrying that user's id as an int, so
        // guest.id is narrowed from long for the comparison.
        assertTrue(controller.get().isFinishing());
        Intent result = shadowOf(controller.get()).getResultIntent();
        assertEquals((int) guest.id, result.getIntExtra("userId", 0));
        assertEquals("7", result.getStringExtra("seatId"));
        guest.close();
    }
}
