/*
 * Covers the room-management features from the owner's screen and from the server's side. These
 * are the managers list, the muted and kicked lists, the charm reset for chosen seats, the room
 * report, dispatching an order, and which of these each role may use. Each test logs in, opens a
 * room through open(), and usually adds a guest through OtherUser. It then works the popups under
 * the "more" menu and any activities they start. Results are checked by what the guest receives on
 * its socket, by requests made as the guest or the owner through as(), and by toasts. Every
 * activity started is kept in controllers so tearDown can destroy them all before closing the
 * guest and calling reset().
 */
package com.ralrorex.happy.room;

import static com.ralrorex.happy.room.RoomTestSupport.latestPopup;
import static com.ralrorex.happy.room.RoomTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseRoomInfo;
import com.ralrorex.happy.module.mine.ReportActivity;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.module.room.RoomBlackActivity;
import com.ralrorex.happy.module.room.RoomManagerAddActivity;
import com.ralrorex.happy.network.bean.RoomUserListBean;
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

import java.util.ArrayList;
import java.util.List;

import server.TestServer;

/** The managers, muted and kicked lists; the charm reset; the report; the order; and their role rules. */
@RunWith(RobolectricTestRunner.class)
public class RoomManageTest {

    /**
     * Holds the room activity and every screen a test starts from it, in the order they were
     * started, so tearDown can destroy them all.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private OtherUser guest;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : controllers) {
            // Destroys each activity in the order it was started, then closes the guest, then
            // calls reset().
            c.pause().stop().destroy();
        }
        if (guest != null) {
            guest.close();
        }
        reset();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Robolectric does not launch the intents an activity fires, so the tests capture each one
        // and start it here.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** I log in, open my new room, and a guest enters it. */
    private RoomActivity myRoomWithGuest() throws Exception {
        // The room is created by the logged-in user, so this user is its owner. The guest enters
        // only after the owner's screen has joined the call.
        logIn();
        RoomActivity room = open(createRoom("Manage"), true);
        guest = new OtherUser();
        guest.enter(roomId());
        return room;
    }

    /** Opens the room screen as RoomTestSupport.enterRoom does, to be destroyed after the test. */
    private RoomActivity open(int roomId, boolean owner) throws Exception {
        // The socket is opened and permissions granted before setup(), then the helper waits, as
        // RoomGiftsTest does, for room info and the call.
        openRoomSocket();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        RoomActivity room = start(RoomActivity.class, roomIntent(roomId, owner));
        waitFor(() -> NewRoomManager.getInstance().getCurrentRoomInfo() != null && NewRoomManager.getInstance().isIncall);
        return room;
    }

    private static int roomId() {
        // Reads the id NewRoomManager holds for the current room, so it is only valid after open()
        // has finished waiting.
        return Integer.parseInt(NewRoomManager.getInstance().getRoomId());
    }

    /** The room's "more" menu, then one of its entries; answers the popup that entry opened. */
    private static View more(RoomActivity room, int item) {
        // The entry's click replaces the menu popup, so the second latestPopup() call returns the
        // popup the entry opened.
        click(room.findViewById(R.id.iv_bottom_more));
        click(latestPopup().findViewById(item));
        return latestPopup();
    }

    private static RecyclerView laidOut(RecyclerView view) {
        // The width is fixed at 480 and the height may grow up to 800, so rows below that height
        // are never bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
        return view;
    }

    private static View row(RecyclerView list, int position) {
        // Only positions that fit in the 800-pixel layout have a view holder here.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row of the bottom list (XPopup) shown in the activity. */
    private static void choose(Activity activity, int text) {
        // Searches the activity's whole window, because the confirmation list is drawn into it
        // rather than into the popup that asked for it.
        View view = withText(activity.getWindow().getDecorView(), activity.getString(text));
        assertNotNull(view);
        click(view);
    }

    private static View withText(View view, String text) {
        // Searches depth first and returns the first match. isShown() also checks the view's
        // ancestors, so text inside hidden views is skipped; null is returned when nothing
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A request of another user, with its token in the header only: OtherUser.post swaps the
     * app's saved token, which the app's own requests running meanwhile would pick up.
     */
    private static <T extends BaseHttpResponse> T as(OtherUser user, String path, String json, Class<T> type) throws Exception {
        // The body goes through AESEncoder.encryptArgs, as the app's own requests do, and is sent
        // with the user's token in the "token" header on a new OkHttpClient.
        okhttp3.Request request = new okhttp3.Request.Builder().url(HOST + path).addHeader("token", user.token)
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"),
                        com.module.tools.network.AESEncoder.encryptArgs(json))).build();
        // Try-with-resources closes the response once HttpUtil.parseData has read its body.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return HttpUtil.parseData(response.body().string(), type);
        }
    }

    private int guestRole() throws Exception {
        // Asked as the guest, the room info reports the guest's own role.
        return as(guest, "/voiceApi/room/info", "{\"roomId\":" + roomId() + "}", HttpResponseRoomInfo.class)
                .getData().getRole();
    }

    @Test
    public void theOwnerNamesAManagerAndRemovesThem() throws Exception {
        RoomActivity room = myRoomWithGuest();
        View popup = more(room, R.id.tv_more_manage);
        // A new room has no managers, so the list starts on its empty view.
        waitFor(() -> popup.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        click(popup.findViewById(R.id.tv_add));
        // The add button fires an intent rather than showing a popup; the intent is started here
        // to get the user picker.
        RoomManagerAddActivity add = start(RoomManagerAddActivity.class, shadowOf(room).getNextStartedActivity());
        RecyclerView users = add.findViewById(R.id.rv_user);
        // The guest is the only other user in the room, so the picker lists exactly one row.
        waitFor(() -> users.getAdapter().getItemCount() == 1);
        click(row(users, 0));
        // Naming the guest must reach the guest as a 20002/9 frame with type 1 and its name, set
        // role 2 on the server, and add a type-4 chat line starting with the guest's name.
        waitFor(() -> guest.received(20002, 9) != null);
        C20002.C200029s2c told = C20002.C200029s2c.parseFrom(guest.received(20002, 9).body);
        assertEquals(1, told.getType());
        assertEquals(guest.name, told.getTargetNickName());
        assertEquals(2, guestRole());
        waitFor(() -> NewRoomManager.getInstance().getChatHistory().stream()
                .anyMatch(m -> m.getMessageType() == 4 && m.getMessage().startsWith(guest.name)));

        // the list shows the manager; its delete button takes the role away again
        View again = more(room, R.id.tv_more_manage);
        RecyclerView managers = again.findViewById(R.id.rv_user);
        waitFor(() -> managers.getAdapter().getItemCount() == 1);
        // The delete button asks for confirmation first, so choose() taps the cancel-manager
        // entry.
        click(row(managers, 0).findViewById(R.id.delete));
        choose(room, R.string.group_cancel_manager);
        waitFor(() -> managers.getAdapter().getItemCount() == 0);
        assertEquals(0, guestRole());
        // Counting every 20002/9 frame waits for the second notice. received() is then expected to
        // give the one with type 0.
        waitFor(() -> guest.frames.stream().filter(f -> f.channel == 20002 && f.child == 9).count() == 2);
        assertEquals(0, C20002.C200029s2c.parseFrom(guest.received(20002, 9).body).getType());
    }

    /** Mutes (mode 1) or kicks (2) the guest from the tab's add button; answers the refreshed list. */
    private RecyclerView putOnList(RoomActivity room, int tab, int mode) throws Exception {
        // The tab argument picks the muted or kicked list, and the mode extra on the started
        // intent must match it.
        View popup = more(room, R.id.tv_more_manage);
        click(popup.findViewById(tab));
        click(popup.findViewById(R.id.tv_add));
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(mode, intent.getIntExtra("mode", 0));
        RoomBlackActivity black = start(RoomBlackActivity.class, intent);
        RecyclerView users = black.findViewById(R.id.rv_user);
        waitFor(() -> users.getAdapter().getItemCount() == 1);
        // Picking the guest opens a popup of types, and the first type is chosen. The picker
        // finishes itself once the server has answered.
        click(row(users, 0));
        ViewGroup types = latestPopup().findViewById(R.id.ll_types);
        click(types.getChildAt(0));
        waitFor(black::isFinishing);
        // The manage popup is opened again and switched to the same tab, so the list is reloaded
        // from the server.
        View list = more(room, R.id.tv_more_manage);
        click(list.findViewById(tab));
        RecyclerView rows = list.findViewById(R.id.rv_user);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        return rows;
    }

    @Test
    public void aMutedUserIsListedUntilUnmuted() throws Exception {
        RoomActivity room = myRoomWithGuest();
        RecyclerView muted = putOnList(room, R.id.tv_tab_said, 1);
        // While muted, the guest's chat message is answered with a 20001/2 frame whose result is
        // 1.
        guest.send(20001, 3, C20001.C200013c2s.newBuilder().setRoomId(roomId()).setMessage("hi").setMessageId("g1").build());
        waitFor(() -> guest.received(20001, 2) != null);
        assertEquals(1, C20001.C200012s2c.parseFrom(guest.received(20001, 2).body).getResult());

        click(row(muted, 0).findViewById(R.id.delete));
        choose(room, R.string.group_cancel_said);
        waitFor(() -> muted.getAdapter().getItemCount() == 0);
        // Clearing the guest's frames makes sure received() can only return the reply to the
        // second message, which must have result 0.
        guest.frames.clear();
        guest.send(20001, 3, C20001.C200013c2s.newBuilder().setRoomId(roomId()).setMessage("hi").setMessageId("g2").build());
        waitFor(() -> guest.received(20001, 2) != null);
        assertEquals(0, C20001.C200012s2c.parseFrom(guest.received(20001, 2).body).getResult());
    }

    @Test
    public void aKickedUserIsListedUntilLetBackIn() throws Exception {
        RoomActivity room = myRoomWithGuest();
        RecyclerView kicked = putOnList(room, R.id.tv_tab_kick, 2);
        // Kicking sends the guest a 20001/10 frame, and the server then refuses re-entry with its
        // message.
        waitFor(() -> guest.received(20001, 10) != null);
        String in = "{\"roomId\":" + roomId() + ",\"password\":\"\"}";
        assertEquals("You were removed from this room",
                as(guest, "/voiceApi/room/in", in, BaseHttpResponse.class).getMsg());
        // listed while out of the room: no online mark
        assertEquals(View.GONE, row(kicked, 0).findViewById(R.id.tv_online).getVisibility());

        click(row(kicked, 0).findViewById(R.id.delete));
        choose(room, R.string.group_cancel_kickout);
        waitFor(() -> kicked.getAdapter().getItemCount() == 0);
        // After being let back in, the same entry request succeeds with code 0.
        assertEquals(0, as(guest, "/voiceApi/room/in", in, BaseHttpResponse.class).getCode());
    }

    @Test
    public void aManagerReadsTheListsButMayNotNameManagersAndAListenerMayDoNeither() throws Exception {
        // Here the room belongs to another user, and the logged-in user opens it as a listener
        // (owner false).
        OtherUser owner = new OtherUser();
        int roomId = Integer.parseInt(as(owner, "/voiceApi/room/save", "{\"name\":\"Roles\",\"roomType\":1}",
                com.ralrorex.happy.network.bean.RoomCreateBean.class).getData().getRoomId());
        owner.enter(roomId);
        int me = logIn();
        RoomActivity room = open(roomId, false);
        // The targetUserId is filled in per call with String.format. The same body is used first
        // to name this user and later, sent by this user, to try to name the owner.
        String role = "{\"roomId\":\"" + roomId + "\",\"targetUserId\":\"%d\",\"type\":1,\"role\":2}";
        String list = "{\"roomId\":" + roomId + ",\"relation\":2}";

        // a listener: no manage entry, the server refuses the lists and the order popup refuses to dispatch
        click(room.findViewById(R.id.iv_bottom_more));
        // A listener's menu hides the manage entry. HttpUtil.doPost below sends this user's saved
        // token, so the server judges this user's role.
        assertEquals(View.GONE, latestPopup().findViewById(R.id.tv_more_manage).getVisibility());
        click(room.findViewById(R.id.iv_bottom_more));
        assertEquals(403, HttpUtil.<BaseHttpResponse>doPost(HOST + "/voiceApi/room/relationList", list, BaseHttpResponse.class).getCode());
        click(room.findViewById(R.id.iv_bottom_order));
        click(latestPopup().findViewById(R.id.tv_send));
        assertEquals(room.getString(R.string.room_order_only_host), ShadowToast.getTextOfLatestToast());

        // made a manager: the lists open, adding is there for the muted list, not for managers
        assertEquals(0, as(owner, "/voiceApi/room/role", String.format(role, me), BaseHttpResponse.class).getCode());
        // The server role change alone does not update this screen. The owner's 20002/9 frame
        // does, which is why the test waits for UserRoleUtil to report manager.
        owner.send(20002, 9, C20002.C200029c2s.newBuilder().setRoomId(roomId).setTargetUserId(me).setRole(2).setType(1).build());
        waitFor(() -> com.ralrorex.happy.tool.room.UserRoleUtil.isMasterOrManager());
        View popup = more(room, R.id.tv_more_manage);
        // For a manager the add button is hidden on the managers tab and shown on the muted tab.
        assertEquals(View.GONE, popup.findViewById(R.id.tv_add).getVisibility());
        click(popup.findViewById(R.id.tv_tab_said));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.tv_add).getVisibility());
        assertEquals(0, HttpUtil.<BaseHttpResponse>doPost(HOST + "/voiceApi/room/relationList", list, BaseHttpResponse.class).getCode());
        // but the server keeps naming managers to the owner
        assertEquals(403, HttpUtil.<BaseHttpResponse>doPost(HOST + "/voiceApi/room/role",
                String.format(role, owner.id), BaseHttpResponse.class).getCode());
        owner.close();
    }

    @Test
    public void theOwnerClearsTheCharmOfChosenSeats() throws Exception {
        RoomActivity room = myRoomWithGuest();
        // myRoomWithGuest has already logged the owner in, so the 100 gold goes to the owner and
        // pays for the 10-gold gift below.
        RoomGiftsTest.earnGold(1);
        as(guest, "/voiceApi/room/joinSeat", "{\"isJoin\":1,\"roomId\":" + roomId() + ",\"seatId\":2}", BaseHttpResponse.class);
        guest.send(20001, 5, C20001.C200015c2s.newBuilder().setRoomId(roomId()).setTargetUserId(guest.id).build());
        // One gift with id 1 to the seated guest, which should put 10 charm on seat 2 both on the
        // server and on the owner's screen.
        HttpUtil.doPost(HOST + "/voiceApi/gift/give", "{\"roomId\":" + roomId() + ",\"giftId\":1,\"giftNum\":1,\"receiverIds\":["
                + guest.id + "],\"type\":1}", BaseHttpResponse.class);
        waitFor(() -> guestSeatCharm() == 10 && "10".equals(seatCharm(room)));

        View popup = more(room, R.id.tv_more_meili);
        // The popup lists seated users as checkboxes, and the guest on seat 2 is the first one.
        CheckBox box = (CheckBox) ((ViewGroup) popup.findViewById(R.id.ll_seats)).getChildAt(0);
        assertTrue(box.getText().toString().startsWith(guest.name));
        // a harmless mistake: no seat chosen
        box.setChecked(false);
        // With no box checked, pressing OK only shows the none-chosen toast and leaves the charm
        // alone.
        click(popup.findViewById(R.id.tv_ok));
        assertEquals(room.getString(R.string.room_charm_clean_none), ShadowToast.getTextOfLatestToast());
        box.setChecked(true);
        click(popup.findViewById(R.id.tv_ok));
        // With the box checked again, seat 2's charm must fall to 0 on the server and on screen.
        waitFor(() -> guestSeatCharm() == 0 && "0".equals(seatCharm(room)));
    }

    /** The charm seat 2 shows on my screen. */
    private static String seatCharm(RoomActivity room) {
        View seat = room.findViewById(room.getResources().getIdentifier("mic_2", "id", room.getPackageName()));
        return ((TextView) seat.findViewById(R.id.tv_seat_charm)).getText().toString();
    }

    /** Seat 2's charm as the guest's room info has it. */
    private int guestSeatCharm() {
        try {
            // Any failure becomes an AssertionError, which is unchecked, so the method can be
            // called inside waitFor lambdas. Index 2 of the seat list is read as seat 2.
            return as(guest, "/voiceApi/room/info", "{\"roomId\":" + roomId() + "}", HttpResponseRoomInfo.class)
                    .getData().getSeatList().get(2).charm;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theRoomIsReported() throws Exception {
        RoomActivity room = myRoomWithGuest();
        more(room, R.id.tv_more_report);
        // The report entry fires an intent carrying the room id as a string in "targetId", which
        // is then started here.
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(String.valueOf(roomId()), intent.getStringExtra("targetId"));
        ReportActivity report = start(ReportActivity.class, intent);
        RadioGroup reasons = report.findViewById(R.id.rg_reason);
        // the room's own reasons
        waitFor(() -> reasons.getChildCount() == 3);
        ((RadioButton) reasons.getChildAt(1)).setChecked(true);
        click(report.findViewById(R.id.tv_commit));
        // The screen finishes itself once the report is accepted, so the test waits for that
        // before reading the toast.
        waitFor(report::isFinishing);
        assertEquals(report.getString(R.string.mine_report_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOwnerDispatchesAnOrderToTheRoom() throws Exception {
        RoomActivity room = myRoomWithGuest();
        click(room.findViewById(R.id.iv_bottom_order));
        View popup = latestPopup();
        RecyclerView skills = popup.findViewById(R.id.rv_server);
        // The skills list is filled asynchronously, so the test waits for at least one item before
        // using it.
        waitFor(() -> skills.getAdapter().getItemCount() > 0);
        // a harmless mistake: no skill chosen
        click(popup.findViewById(R.id.tv_send));
        assertEquals(room.getString(R.string.room_order_need_skill), ShadowToast.getTextOfLatestToast());
        click(row(skills, 0));
        // The skill name is read from the chosen row, since the message the guest receives embeds
        // it together with the note.
        String skill = ((TextView) row(skills, 0).findViewById(R.id.tv_room_server_type)).getText().toString();
        ((TextView) popup.findViewById(R.id.et_note)).setText("two players, tonight");
        click(popup.findViewById(R.id.tv_send));
        // The order reaches the guest as a 20001/3 chat frame whose text is room_order_message
        // formatted with the skill and note.
        waitFor(() -> guest.received(20001, 3) != null);
        assertEquals(room.getString(R.string.room_order_message, skill, "two players, tonight"),
                C20001.C200013s2c.parseFrom(guest.received(20001, 3).body).getMessage());
    }
}
