/*
 * Checks how a room is made and set up and how its members hear of the changes. It covers creating
 * my room from the mine tab, editing the name, notice, theme and background picture, a listener
 * reading the notice, picking a background from a list, banning the public screen and switching to
 * the mic queue. Every activity is opened through open, which records its controller in started so
 * tearDown can take each one down before reset. Changes are checked on the server through info or
 * a guest request, and on my screen through the manager's room info. At a guest, they are checked
 * by counting frames on channel 20001, child 4 before and after.
 */
package com.ralrorex.happy.room;

import static com.ralrorex.happy.room.RoomTestSupport.latestPopup;
import static com.ralrorex.happy.room.RoomTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseRoomInfo;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.module.room.RoomBgListActivity;
import com.ralrorex.happy.module.room.RoomSetActivity;
import com.ralrorex.happy.module.room.RoomStartActivity;
import com.ralrorex.happy.network.bean.RoomInfoBean;
import com.ralrorex.happy.network.bean.user.RoomCheckResponse;
import com.ralrorex.live.proto.c20001msg.C20001;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.TestServer;

/** The owner makes a room and sets it up; the members are told. */
@RunWith(RobolectricTestRunner.class)
public class RoomSetTest {

    /**
     * Controllers of every activity opened through open, destroyed in the order they were opened.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Each teardown is caught on its own, so one failure neither skips the remaining screens
        // nor stops reset from running.
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the screen itself
            }
        }
        reset();
    }

    /**
     * Builds the activity and runs setup, recording the controller; the intent may be null, as it
     * is for MainActivity.
     */
    private <A extends Activity> A open(Class<A> screen, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(screen, intent).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Reads the room from the server with a plain HttpUtil post, outside any screen.
     */
    private static RoomInfoBean info(int roomId) throws Exception {
        return com.module.tools.network.HttpUtil.<HttpResponseRoomInfo>doPost(HOST + "/voiceApi/room/info",
                "{\"roomId\":" + roomId + "}", HttpResponseRoomInfo.class).getData();
    }

    /**
     * Counts the frames on one channel and child; tests compare counts from before and after a
     * change because earlier frames of the same kind may already be there.
     */
    private static int pushes(OtherUser user, int channel, int child) {
        int n = 0;
        for (Frame f : user.frames) {
            n += f.channel == channel && f.child == child ? 1 : 0;
        }
        return n;
    }

    /** RoomTestSupport.enterRoom, with the screen destroyed after the test. */
    private RoomActivity enter(int roomId, boolean open) throws Exception {
        // Permissions are granted before open, so setup runs with them in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        RoomActivity room = open(RoomActivity.class, roomIntent(roomId, open));
        // The screen is only returned once the manager holds the room info and isIncall is set.
        waitFor(() -> NewRoomManager.getInstance().getCurrentRoomInfo() != null && NewRoomManager.getInstance().isIncall);
        return room;
    }

    /** My own room, opened by me, with guest inside. */
    private RoomActivity myRoom(String name, OtherUser guest) throws Exception {
        logIn();
        int roomId = createRoom(name);
        openRoomSocket();
        RoomActivity room = enter(roomId, true);
        // The guest enters only after my screen is in the call, so the guest's frames come from
        // this room.
        guest.enter(roomId);
        return room;
    }

    /**
     * Opens the more menu, then clicks the given item in the popup it shows.
     */
    private static void more(RoomActivity room, int item) {
        click(room.findViewById(R.id.iv_bottom_more));
        click(latestPopup().findViewById(item));
    }

    private static int roomId() {
        // The manager keeps the room id as a string; it is parsed for the server requests.
        return Integer.parseInt(NewRoomManager.getInstance().getRoomId());
    }

    @Test
    public void fromTheMineTabIMakeMyRoomAndItOpensAsMine() throws Exception {
        int me = logIn();
        openRoomSocket();
        MainActivity main = open(MainActivity.class, null);
        click(main.findViewById(R.id.tv_tab_mine));
        click(main.findViewById(R.id.tv_mine_room));
        // The start screen is built from the intent main started.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        RoomStartActivity start = open(RoomStartActivity.class, shadowOf(main).getNextStartedActivity());
        LinearLayout types = start.findViewById(R.id.ll_types);
        // Four room types must be shown before one is picked.
        waitFor(() -> types.getChildCount() == 4);

        // no name yet: refused here
        click(start.findViewById(R.id.tv_start));
        assertTrue(ShadowToast.showedToast(start.getString(R.string.room_start_name_empty)));
        assertNull(shadowOf(start).peekNextStartedActivity());

        ((EditText) start.findViewById(R.id.et_room_name)).setText("My Den");
        // Child 1 of the types is picked; the room info read later must show type 2 for it.
        click(types.getChildAt(1));
        click(start.findViewById(R.id.tv_start));
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        // The start screen finishes once it has started the room.
        assertTrue(start.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        RoomActivity room = open(RoomActivity.class, shadowOf(start).getNextStartedActivity());
        TextView name = room.findViewById(R.id.tv_room_name);
        waitFor(() -> "My Den".equals(name.getText().toString()));

        RoomInfoBean info = info(roomId());
        assertEquals(me, info.getRoomMaster().getUserId());
        assertEquals(2, info.getRoomType());
        // the mine tab now finds my room
        RoomCheckResponse check = com.module.tools.network.HttpUtil.doPost(HOST + "/voiceApi/room/check", "{}",
                RoomCheckResponse.class);
        assertEquals(roomId(), check.getData().roomId);
    }

    @Test
    public void theOwnerEditsTheRoomAndItsMembersAreTold() throws Exception {
        OtherUser guest = new OtherUser();
        RoomActivity room = myRoom("Before", guest);
        more(room, R.id.tv_more_set);
        // The settings screen is started for a result; request is kept so its result can be handed
        // back to the room.
        Intent request = shadowOf(room).getNextStartedActivityForResult().intent;
        RoomSetActivity set = open(RoomSetActivity.class, request);
        EditText name = set.findViewById(R.id.et_room_name);
        LinearLayout themes = set.findViewById(R.id.ll_themes);
        // The form is only used once the old name and four themes are in place.
        waitFor(() -> "Before".equals(name.getText().toString()) && themes.getChildCount() == 4);

        // no notice yet: refused here
        click(set.findViewById(R.id.tv_save));
        assertTrue(ShadowToast.showedToast(set.getString(R.string.room_set_notice_empty)));

        // a picture of my own as the background
        File picture = File.createTempFile("roombg", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        click(set.findViewById(R.id.tv_picture));
        shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("output", new ArrayList<>(Collections.singletonList(picture.getAbsolutePath()))));
        // uploaded: the picture starts to show
        android.widget.ImageView shown = set.findViewById(R.id.iv_picture);
        waitFor(() -> shown.getDrawable() != null);

        name.setText("After");
        ((EditText) set.findViewById(R.id.et_notice)).setText("Be kind");
        // Theme child 3 is picked, and the server must report room type 4 for it.
        click(themes.getChildAt(3));
        // The count is taken before save, so only frames pushed by this save are counted.
        int before = pushes(guest, 20001, 4);
        click(set.findViewById(R.id.tv_save));
        waitFor(() -> pushes(guest, 20001, 4) > before);
        waitFor(() -> shadowOf(set).getResultCode() == Activity.RESULT_OK);
        // The settings result is handed back to the room, which must then show the new name.
        shadowOf(room).receiveResult(request, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        RoomInfoBean info = info(roomId());
        assertEquals("Be kind", info.getNoticeContent());
        assertEquals(4, info.getRoomType());
        // The background URL must be one the server gave for an uploaded room file.
        assertTrue(info.getBackgroundUrl().matches("https://voice\\.example/files/room/.+"));
        TextView roomName = room.findViewById(R.id.tv_room_name);
        waitFor(() -> "After".equals(roomName.getText().toString()));
        guest.close();
    }

    @Test
    public void aListenerReadsTheNoticeTheOwnerSet() throws Exception {
        OtherUser owner = new OtherUser();
        int roomId = Integer.parseInt(owner.post("/voiceApi/room/save", "{\"name\":\"Notice\",\"roomType\":1}",
                com.ralrorex.happy.network.bean.RoomCreateBean.class).getData().getRoomId());
        owner.enter(roomId);
        logIn();
        openRoomSocket();
        RoomActivity room = enter(roomId, false);

        click(room.findViewById(R.id.tv_notice));
        // Before any notice is set, the popup shows the room_notice_empty text.
        assertEquals(room.getString(R.string.room_notice_empty),
                ((TextView) latestPopup().findViewById(R.id.tv_notice_content)).getText().toString());

        // The notice is set over HTTP and followed by a frame on channel 20001, child 4; the test
        // waits until my room info holds it.
        owner.post("/voiceApi/room/setting", "{\"roomId\":" + roomId + ",\"notice\":\"Music only after 10\"}",
                com.module.tools.network.bean.BaseHttpResponse.class);
        owner.send(20001, 4, C20001.C200014c2s.newBuilder().setRoomId(roomId).build());
        waitFor(() -> "Music only after 10".equals(NewRoomManager.getInstance().getCurrentRoomInfo().getNoticeContent()));
        click(room.findViewById(R.id.tv_notice));
        assertEquals("Music only after 10",
                ((TextView) latestPopup().findViewById(R.id.tv_notice_content)).getText().toString());
        owner.close();
    }

    @Test
    public void theOwnerPicksABackgroundForEveryone() throws Exception {
        OtherUser guest = new OtherUser();
        RoomActivity room = myRoom("Backdrop", guest);
        more(room, R.id.tv_more_bg);
        Intent request = shadowOf(room).getNextStartedActivityForResult().intent;
        RoomBgListActivity list = open(RoomBgListActivity.class, request);
        RecyclerView bgs = list.findViewById(R.id.rv_bg);
        waitFor(() -> bgs.getAdapter().getItemCount() == 4);
        // The list is measured and laid out so that a view holder exists at position 2.
        bgs.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        bgs.layout(0, 0, 480, 800);
        click(bgs.findViewHolderForAdapterPosition(2).itemView);
        // Picking a background finishes the list screen with its result.
        assertTrue(list.isFinishing());

        int before = pushes(guest, 20001, 4);
        // The result is handed to the room, and the guest's count of frames on channel 20001,
        // child 4 must rise.
        shadowOf(room).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitFor(() -> pushes(guest, 20001, 4) > before);
        assertEquals("https://img.example/room/bg/3.png", info(roomId()).getBackgroundUrl());
        waitFor(() -> "https://img.example/room/bg/3.png".equals(NewRoomManager.getInstance().getCurrentRoomInfo().getBackgroundUrl()));
        guest.close();
    }

    @Test
    public void theOwnerBansThePublicScreenForEveryoneButThemselves() throws Exception {
        OtherUser guest = new OtherUser();
        RoomActivity room = myRoom("Hush", guest);
        int before = pushes(guest, 20001, 4);
        more(room, R.id.tv_more_forbidden);
        // The ok button of the confirmation dialog applies the ban.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> pushes(guest, 20001, 4) > before);
        waitFor(() -> NewRoomManager.getInstance().getCurrentRoomInfo().getIsBanScreen() == 1);
        // The guest sends a chat message on channel 20001, child 3, and the reply on channel
        // 20001, child 2 must carry result 1.
        guest.send(20001, 3, C20001.C200013c2s.newBuilder().setRoomId(roomId()).setMessage("hello").setMessageId("g1").build());
        waitFor(() -> guest.received(20001, 2) != null);
        assertEquals(1, C20001.C200012s2c.parseFrom(guest.received(20001, 2).body).getResult());
        guest.close();
    }

    @Test
    public void theOwnerSwitchesTheRoomToTheMicQueueForEveryone() throws Exception {
        OtherUser guest = new OtherUser();
        RoomActivity room = myRoom("Queue up", guest);
        int before = pushes(guest, 20001, 4);
        more(room, R.id.tv_more_mc_model);
        // The ok button of the confirmation dialog applies the switch.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> pushes(guest, 20001, 4) > before);
        // The guest reads micMode 1 from the server, and my room info must follow.
        assertEquals(1, guest.post("/voiceApi/room/info", "{\"roomId\":" + roomId() + "}", HttpResponseRoomInfo.class)
                .getData().getMicMode());
        waitFor(() -> NewRoomManager.getInstance().getCurrentRoomInfo().getMicMode() == 1);
        guest.close();
    }
}
