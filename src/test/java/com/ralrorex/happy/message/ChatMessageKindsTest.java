/*
 * Drives a real ChatActivity under Robolectric against the test server and checks three message
 * kinds: game invitations, voice messages and emoticons. Alice is the app's user, and bob talks to
 * her through his own socket. Setup makes the two friends over HTTP, switches the app's identity
 * to alice, calls init on the room-and-chat socket singleton and opens her chat with bob from a
 * ChatListBean extra. Each test acts on one side, then polls with waitFor, which idles the main
 * looper. It waits until the other side shows the result in bob.received, bob.gamesEntered, the
 * chat rows or the server's chat record. Teardown closes both sockets before the next test calls
 * init again.
 */
package com.ralrorex.happy.message;

import static com.ralrorex.happy.message.ChatTest.row;
import static com.ralrorex.happy.message.MessageTestUsers.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.HttpUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.module.message.ChatActivity;
import com.ralrorex.happy.network.bean.GetChatRecordBean;
import com.ralrorex.happy.network.bean.MessageListBean;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.live.proto.c10002msg.C10002;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.TestServer;

/** Game invitations, voice messages and emoticons in a 1:1 chat, with the other side's socket. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageKindsTest {

    private MessageTestUsers alice;
    /**
     * Bob's side of the conversation; its received list and gamesEntered collection are what the
     * tests assert on.
     */
    private OtherUserSocket bob;
    private ChatActivity chat;
    /**
     * The chat's message list, read through ChatTest.row so that each row is bound before it is
     * used.
     */
    private RecyclerView messages;

    @BeforeClass
    public static void startServer() {
        // Runs once for the class, before any setup logs users in through the server.
        TestServer.start();
    }

    /** Alice, logged in on her socket, has her chat with her friend bob open. */
    @Before
    public void openChat() throws Exception {
        alice = MessageTestUsers.newUser();
        MessageTestUsers bobUser = MessageTestUsers.newUser();
        // ADDFRIEND must answer code 0, because the chat under test is between friends; this
        // happens before either socket is connected.
        assertEquals(0, alice.post(HttpUtil.ADDFRIEND, "{\"friendId\":\"" + bobUser.id + "\",\"type\":1}"));
        bob = new OtherUserSocket(bobUser);
        // Alice becomes the app's user only after both users exist, and before the socket is
        // initialised and the chat is built, so both of those use her stored token and id.
        alice.actAs();
        WsManagerRoomAndChat.getInstance().init();
        // The chat screen takes this bean from the "chat" extra. Sort 1 is the value these tests
        // use for a 1:1 chat, and the target id is bob's, so his messages land in this
        // conversation.
        MessageListBean.DataBean.ChatListBean friend = new MessageListBean.DataBean.ChatListBean();
        friend.setSort(1);
        friend.setTargetId(bobUser.id);
        friend.setAlias("bob");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chat", friend);
        // setup runs create, start and resume, so the list is inflated and laid out before it is
        // looked up.
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        messages = chat.findViewById(R.id.rv_chat);
    }

    @After
    public void closeSockets() throws Exception {
        // Bob's socket is closed first. Then alice's singleton socket is closed blocking, its
        // reconnect is cancelled and the field is cleared, so no reconnect from this test reaches
        // the next.
        bob.close();
        WsManagerRoomAndChat manager = WsManagerRoomAndChat.getInstance();
        if (manager.ws != null) {
            manager.ws.closeBlocking();
            manager.cancelReconnect();
            manager.ws = null;
        }
    }

    @Test
    public void anAcceptedGameInvitationCanBePlayedAgain() throws Exception {
        // Game code 1001 and the title are carried in the invitation; the last assertion checks
        // that the title survives into the replay invitation.
        C10002.ESInviteInfo game = C10002.ESInviteInfo.newBuilder().setGameCode(1001).setInviteTitle("Gomoku").build();
        // Message type 5 is the invitation kind, and sort 1 with alice's id addresses her 1:1
        // chat. The message id is what gamesEntered is later checked for.
        bob.send(1, C10002.C100021c2s.newBuilder().setSort(1).setTargetId(alice.id).setMessageType(5)
                .setMessageId("invite-1").setInviteInfo(game).build());
        // Waits until row 0 is bound and its accept button is visible, which happens only once the
        // invitation has been rendered.
        waitFor(() -> messages.findViewHolderForAdapterPosition(0) != null && messages.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_accept_invite).getVisibility() == View.VISIBLE);
        // lastClickTime is zeroed before each click that the app measures against it, so an
        // earlier click's time cannot affect this one.
        StringUtils.lastClickTime = 0;
        row(messages, 0).itemView.findViewById(R.id.tv_accept_invite).performClick();
        // Accepting must register on bob's side as entering the game for invite-1.
        waitFor(() -> bob.gamesEntered.contains("invite-1"));

        // After acceptance the same row shows the replay button, and the test waits for its label
        // to change to the expected text before clicking.
        TextView again = row(messages, 0).itemView.findViewById(R.id.tv_again);
        waitFor(() -> "再来一局".equals(again.getText().toString()));
        again.performClick();
        // Two messages reach bob in this flow; the one at index 1 must be the replay, again of
        // type 5 and with the same title.
        waitFor(() -> bob.received.size() == 2);
        assertEquals(5, bob.received.get(1).getMessageType());
        assertEquals("Gomoku", bob.received.get(1).getInviteInfo().getInviteTitle());
    }

    @Test
    public void playingAVoiceMessageMarksItReadForItsSender() throws Exception {
        // The URL serves only as a key for Robolectric's media player shadow. MediaInfo(3000, 0)
        // gives it a 3000 ms duration and no preparation delay, so playback needs no network.
        String url = "https://voice.example/bob/1.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Type 3 is a voice message of 3 seconds, which the row renders as 3 followed by two
        // apostrophes.
        bob.send(1, C10002.C100021c2s.newBuilder().setSort(1).setTargetId(alice.id).setMessageType(3).setMessageId("voice-1")
                .setVoiceInfo(C10002.ESVoiceInfo.newBuilder().setDuration(3).setVoiceURL(url)).build());
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        View voice = row(messages, 0).itemView;
        assertEquals("3''", ((TextView) voice.findViewById(R.id.tv_voice_time)).getText().toString());
        // A received, unplayed voice message shows the unread mark, and the click must hide it at
        // once; no looper wait comes between the click and the assertion.
        assertEquals(View.VISIBLE, voice.findViewById(R.id.iv_unread).getVisibility());
        StringUtils.lastClickTime = 0;
        voice.findViewById(R.id.ll_voice).performClick();
        assertEquals(View.GONE, voice.findViewById(R.id.iv_unread).getVisibility());

        // From here on requests carry bob's token, so the record fetched below is bob's view of
        // his chat with alice.
        bob.user.actAs();
        // Polls until the first (here the only) message on page 1 of bob's record has isAction 1,
        // which is how playing shows up as read for the sender. Request failures are rethrown
        // unchecked because a BooleanSupplier cannot throw checked exceptions.
        waitFor(() -> {
            try {
                GetChatRecordBean record = HttpUtil.doPost(HttpUtil.HOST_VOICE + "/chatApi/chat/getChatMessage",
                        "{\"targetId\":" + alice.id + ",\"sort\":1,\"pageNum\":1,\"pageSize\":20}", GetChatRecordBean.class);
                return record.getData().getList().get(0).getIsAction() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void anEmoticonPickedInThePickerReachesTheOtherSide() throws Exception {
        // The picker opens as a dialog, which ShadowDialog returns as the latest one created.
        chat.findViewById(R.id.iv_enjoy).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        TextView category = picker.findViewById(R.id.tv_type);
        // The category label reads Happy only once the emoticon data is in, so no row is tapped
        // before it has content.
        waitFor(() -> "Happy".equals(category.getText().toString()));
        RecyclerView emoticons = picker.findViewById(R.id.content);
        // Position 1 of the Happy category is expected to be Wink, and the assertions check that
        // name on bob's side.
        row(emoticons, 1).itemView.performClick();
        waitFor(() -> bob.received.size() == 1);
        // An emoticon travels as message type 1 with emoji info attached, and it also appears as
        // the single row in alice's own list.
        assertEquals(1, bob.received.get(0).getMessageType());
        assertEquals("Wink", bob.received.get(0).getEmojiInfoBean().emName);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
    }
}
