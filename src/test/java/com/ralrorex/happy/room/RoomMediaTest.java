/*
 * Checks the room's media features on the owner's screen: taking a seat and playing a song from
 * the music popup, playing a sound effect, the share entry, and private messages with a guest.
 * Each test except the last opens a fresh room through openMyRoom. The private-message test lets
 * the guest message first and opens the room afterwards, so the unread badge starts at 1. The
 * effect test registers this instance on EventBus, and onEffect stores the last AudioEffectEvent
 * in played for the assertions. tearDown destroys the activity, closes any guest, unregisters from
 * EventBus if registered, and calls reset().
 */
package com.ralrorex.happy.room;

import static com.ralrorex.happy.room.RoomTestSupport.latestPopup;
import static com.ralrorex.happy.room.RoomTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.event.AudioEffectEvent;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.view.popup.RoomChatPopup;
import com.ralrorex.happy.view.popup.RoomMusicPopup;
import com.ralrorex.live.proto.c10002msg.C10002;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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

import java.lang.reflect.Field;

import server.TestServer;

/** Share, private messages, sound effects and music in the room. */
@RunWith(RobolectricTestRunner.class)
public class RoomMediaTest {

    private ActivityController<RoomActivity> controller;
    private OtherUser guest;
    /**
     * Written only by onEffect, and stays null unless the test registered for events before the
     * effect was tapped.
     */
    private AudioEffectEvent played;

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
        // Only the effect test registers, and unregistering an object that was never registered
        // would throw, hence the check.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        reset();
    }

    @Subscribe
    public void onEffect(AudioEffectEvent event) {
        // Called on the posting thread by EventBus's default mode. Each event replaces the last
        // one, so only the most recent is kept.
        played = event;
    }

    /** The owner opens their new room. */
    private RoomActivity openMyRoom(String name) throws Exception {
        logIn();
        // The socket is opened before open() builds the screen. The private-message test calls
        // open() directly, after its guest has already sent a message.
        int roomId = createRoom(name);
        openRoomSocket();
        return open(roomId);
    }

    private RoomActivity open(int roomId) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        controller = Robolectric.buildActivity(RoomActivity.class, roomIntent(roomId, true)).setup();
        waitFor(() -> NewRoomManager.getInstance().getCurrentRoomInfo() != null && NewRoomManager.getInstance().isIncall);
        return controller.get();
    }

    /** Row position of a list, laid out as on screen. */
    private static View row(RecyclerView list, int position) {
        // Unlike RoomManageTest's helper, this one lays the list out at a full 400 by 800, so only
        // rows within that height have holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 400, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aSeatedOwnerAddsASongToTheirListAndPlaysItUntilLeavingTheSeat() throws Exception {
        RoomActivity room = openMyRoom("Music");
        // Tapping rl_shangmai puts the owner on a seat, which the test waits for before opening
        // the music popup.
        click(room.findViewById(R.id.rl_shangmai));
        waitFor(() -> NewRoomManager.getInstance().isOnMic());
        click(room.findViewById(R.id.iv_bottom_more));
        click(latestPopup().findViewById(R.id.tv_more_music));
        // The music popup is a PopupWindow rather than the view latestPopup() returns, so it is
        // taken from the application's shadow.
        PopupWindow musicWindow = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View music = musicWindow.getContentView();
        RecyclerView songs = music.findViewById(R.id.rv_music);

        ((EditText) music.findViewById(R.id.et_music_search)).setText("quays");
        click(music.findViewById(R.id.tv_music_search));
        // The search for "quays" is expected to return two songs, and the first is added to the
        // owner's list.
        waitFor(() -> songs.getAdapter().getItemCount() == 2);
        click(row(songs, 0).findViewById(R.id.tv_music_add));
        waitFor(() -> room.getString(R.string.message_add_friend_success).equals(ShadowToast.getTextOfLatestToast()));

        // my list holds the song added
        click(music.findViewById(R.id.tv_music_mine));
        waitFor(() -> songs.getAdapter().getItemCount() == 1);
        View song = row(songs, 0);
        assertEquals("Blue Harbour", text(song, R.id.tv_music_name));
        // Tapping a song in the list plays it, which sets the static RoomMusicPopup.mIsPlaying
        // flag and the "Playing:" line.
        click(song);
        assertTrue(RoomMusicPopup.mIsPlaying);
        assertEquals("Playing: Blue Harbour", text(music, R.id.tv_music_playing));

        // leaving my seat (from my own card) stops the music and closes its popup
        int seat = NewRoomManager.getInstance().getCurrentIndex();
        // The owner's own seat is found through getCurrentIndex(), and its avatar opens the user
        // card that has the leave-seat button.
        click(((com.ralrorex.happy.custom_view.view.impl.MicView) room.findViewById(room.getResources()
                .getIdentifier("mic_" + seat, "id", room.getPackageName()))).avatar);
        waitFor(() -> latestPopup().findViewById(R.id.tv_user_leave_seat) != null);
        click(latestPopup().findViewById(R.id.tv_user_leave_seat));
        // Leaving the seat must close the music window, and mIsPlaying, a static flag, must be
        // cleared again.
        waitFor(() -> !musicWindow.isShowing());
        assertFalse(NewRoomManager.getInstance().isOnMic());
        assertFalse(RoomMusicPopup.mIsPlaying);
    }

    @Test
    public void aTappedSoundEffectIsPlayedIntoTheRoom() throws Exception {
        RoomActivity room = openMyRoom("Effects");
        // Registered before the pad opens, so the event posted by the tap is caught by onEffect.
        EventBus.getDefault().register(this);
        click(room.findViewById(R.id.iv_bottom_more));
        click(latestPopup().findViewById(R.id.tv_more_sound));
        Dialog pad = ShadowDialog.getLatestDialog();
        // The second effect in the pad, at index 1, is expected to carry sound id 2.
        click(((ViewGroup) pad.findViewById(R.id.ll_effect)).getChildAt(1));

        assertEquals(2, played.soundId);
        // The file path begins with "/assets/". Stripping that prefix gives a name AssetManager
        // can open, and the call throws if no such asset exists.
        assertNotNull(room.getAssets().open(played.filePath.substring("/assets/".length())));
        // the room fetched the engine's effect manager to play it
        Field manager = RoomActivity.class.getDeclaredField("manager");
        manager.setAccessible(true);
        assertNotNull(manager.get(room));
    }

    @Test
    public void sharingWithoutWeChatOnTheDeviceSaysSo() throws Exception {
        RoomActivity room = openMyRoom("Share");
        click(room.findViewById(R.id.iv_share));
        // The share entry shows room_share_no_wechat, and with no matching app installed on the
        // Robolectric device, that toast is the expected outcome.
        click(room.findViewById(R.id.tv_share_wechat));
        assertEquals(room.getString(R.string.room_share_no_wechat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPrivateMessageIsReadAndAnsweredInTheRoomAndReachesTheOtherUser() throws Exception {
        int me = logIn();
        int roomId = createRoom("Whisper");
        openRoomSocket();
        guest = new OtherUser();
        guest.enter(roomId);
        // The guest messages this user before the room screen exists. The 10002/1 reply confirms
        // the server took it, so the screen should open with one unread message.
        guest.send(10002, 1, C10002.C100021c2s.newBuilder().setSort(1).setTargetId(me).setMessageType(0)
                .setMessage("Hello from the guest").setMessageId("g1").build());
        waitFor(() -> guest.received(10002, 1) != null);

        RoomActivity room = open(roomId);
        TextView badge = room.findViewById(R.id.iv_unread);
        waitFor(() -> "1".equals(badge.getText().toString()));
        click(room.findViewById(R.id.iv_bottom_message));
        RecyclerView chats = latestPopup().findViewById(R.id.rv_chat_list);
        waitFor(() -> chats.getAdapter().getItemCount() == 1);
        View chat = row(chats, 0);
        assertEquals(guest.name, text(chat, R.id.tv_chat_name));
        assertEquals("1", text(chat, R.id.tv_chat_unread));
        // Opening the conversation shows its message list inside the room's view tree, found here
        // through the activity.
        click(chat);

        RecyclerView messages = room.findViewById(R.id.rv_chat_message);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals("Hello from the guest", text(row(messages, 0), R.id.tv_chat_message));
        // Sending with the field empty shows only a toast, and no message is added.
        click(room.findViewById(R.id.tv_chat_send));
        assertEquals(room.getString(R.string.chat_empty_message), ShadowToast.getTextOfLatestToast());
        ((EditText) room.findViewById(R.id.et_chat_message)).setText("Hello back");
        click(room.findViewById(R.id.tv_chat_send));
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        // The reply must appear on this screen as a second row and reach the guest as a 10002/2
        // frame carrying this user's id.
        waitFor(() -> guest.received(10002, 2) != null);
        C10002.C100022s2c got = C10002.C100022s2c.parseFrom(guest.received(10002, 2).body);
        assertEquals("Hello back", got.getMessage());
        assertEquals(me, got.getUserId());

        // closing the conversation reads the badge again: nothing unread
        View popup = messages;
        // Walks up the parents from the message list to the RoomChatPopup that contains it, so the
        // popup can be dismissed directly.
        while (!(popup instanceof RoomChatPopup)) {
            popup = (View) popup.getParent();
        }
        ((RoomChatPopup) popup).dismiss();
        // Dismissing the conversation reads the unread count again; with nothing unread, the badge
        // is hidden.
        waitFor(() -> badge.getVisibility() == View.GONE);
    }
}
