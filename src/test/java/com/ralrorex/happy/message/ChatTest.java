/*
 * Runs end-to-end tests of the messages tab under Robolectric against the test server. They cover
 * a friend chat opened from the friend list, the order of the conversation list and the activity
 * pop-ups of a first visit. Users are created over HTTP through MessageTestUsers, the other side
 * talks through OtherUserSocket, and alice drives MainActivity and the ChatActivity built from the
 * intent it records. Two static helpers are shared with the other message tests: row waits for a
 * bound view holder, and openMessagesTab makes alice the app's user, opens the tab and waits for
 * the room-and-chat socket. Most waits poll the main looper through waitFor, and teardown closes
 * whatever sockets a test opened.
 */
package com.ralrorex.happy.message;

import static com.ralrorex.happy.message.MessageTestUsers.waitFor;
import static com.ralrorex.happy.message.MessageTestUsers.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.module.tools.network.HttpUtil;
import com.module.tools.util.SharedPreferenceUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.dialog.ActiveDialog;
import com.ralrorex.happy.module.message.ChatActivity;
import com.ralrorex.happy.module.mine.UserInfoActivity;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.TestServer;

/** Two friends chat: from the messages tab's friend list into a 1:1 chat and back to the list. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Only the tests that need a second socket set this, so teardown checks it for null.
     */
    private OtherUserSocket bob;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void closeSockets() throws Exception {
        if (bob != null) {
            bob.close();
        }
        // The singleton's socket is closed blocking and its reconnect is cancelled before the
        // field is cleared. Otherwise a later test could find an open socket still logged in as
        // the previous user.
        WsManagerRoomAndChat manager = WsManagerRoomAndChat.getInstance();
        if (manager.ws != null) {
            manager.ws.closeBlocking();
            manager.cancelReconnect();
            manager.ws = null;
        }
    }

    /**
     * Returns the holder at a position once the list has bound one, polling through waitFor so
     * that layout runs on the main looper. A position that is never bound fails on waitFor's 60
     * 000 ms deadline.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Alice's main screen on the messages tab, her room-and-chat socket logged in. */
    static ActivityController<MainActivity> openMessagesTab(MessageTestUsers alice) throws InterruptedException {
        // The app user is set before MainActivity is built, so the screen starts as alice.
        alice.actAs();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // After the messages tab is selected, the helper waits until the singleton's socket exists
        // and is open, so callers can send and receive right away.
        main.findViewById(R.id.tv_tab_message).performClick();
        waitFor(() -> WsManagerRoomAndChat.getInstance().ws != null && WsManagerRoomAndChat.getInstance().ws.isOpen());
        return controller;
    }

    @Test
    public void friendsExchangeMessagesAndTheListShowsTheNewest() throws Exception {
        MessageTestUsers alice = MessageTestUsers.newUser();
        MessageTestUsers bobUser = MessageTestUsers.newUser();
        // Bob is alice's only friend, so he is row 0 of her friend list.
        assertEquals(0, alice.post(HttpUtil.ADDFRIEND, "{\"friendId\":\"" + bobUser.id + "\",\"type\":1}"));
        bob = new OtherUserSocket(bobUser);

        ActivityController<MainActivity> mainController = openMessagesTab(alice);
        MainActivity main = mainController.get();
        ((ViewPager) main.findViewById(R.id.viewpager_message)).setCurrentItem(1);
        RecyclerView friends = main.findViewById(R.id.rv_data);
        row(friends, 0).itemView.performClick();
        // Robolectric records the intent the click started without launching it, so the chat is
        // built from that intent by hand.
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<ChatActivity> chatController = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ChatActivity chat = chatController.get();
        // Bob was created without a nickname, so the title shows the server's default, which is
        // user followed by his id.
        assertEquals("user" + bobUser.id, ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());

        // A send with an empty box must be refused with this toast before a real message is typed.
        chat.findViewById(R.id.tv_send).performClick();
        waitForToast("Type a message first");
        ((EditText) chat.findViewById(R.id.et_message)).setText("hello bob");
        chat.findViewById(R.id.tv_send).performClick();
        // bob.got confirms that his socket received the text; the row check then confirms that
        // alice's own list shows it at position 0.
        waitFor(() -> bob.got("hello bob"));
        RecyclerView messages = chat.findViewById(R.id.rv_chat);
        assertEquals("hello bob", ((TextView) row(messages, 0).itemView.findViewById(R.id.tv_content)).getText().toString());

        // Sort 1 with alice's id addresses her 1:1 chat, and bob's reply lands at position 1,
        // after her message.
        bob.sendText(1, alice.id, "hi alice");
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        assertEquals("hi alice", ((TextView) row(messages, 1).itemView.findViewById(R.id.tv_content)).getText().toString());
        // Bob's avatar opens his profile
        row(messages, 1).itemView.findViewById(R.id.iv_icon).performClick();
        // Bob's avatar must start UserInfoActivity with his id passed as a string extra.
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(bobUser.id), profile.getStringExtra(UserInfoActivity.KEY_USER_ID));

        // back from the chat to the main screen
        mainController.pause();
        // Pausing main, destroying the chat and resuming main replays the lifecycle of going back.
        // The main screen's resume handling therefore runs before the conversation list is read.
        chatController.pause().stop().destroy();
        mainController.resume();
        ((ViewPager) main.findViewById(R.id.viewpager_message)).setCurrentItem(0);
        RecyclerView conversations = main.findViewById(R.id.rv_conversation);
        // There is one conversation, with bob, and its description is the newest message, which is
        // his reply rather than alice's text.
        waitFor(() -> conversations.getAdapter().getItemCount() == 1);
        View conversation = row(conversations, 0).itemView;
        assertEquals("user" + bobUser.id, ((TextView) conversation.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("hi alice", ((TextView) conversation.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void pinnedChatsComeFirstThenTheNewest() throws Exception {
        MessageTestUsers alice = MessageTestUsers.newUser();
        // These two get nicknames so that list rows can be told apart by name.
        MessageTestUsers bobUser = MessageTestUsers.newUser("Bob");
        MessageTestUsers carolUser = MessageTestUsers.newUser("Carol");
        bob = new OtherUserSocket(bobUser);
        // Bob and carol write before alice's app is opened, so her list must come from the server.
        // Each sender waits for his own text, so bob's message is in before carol's and carol's is
        // the newer one.
        bob.sendText(1, alice.id, "first");
        waitFor(() -> bob.got("first"));
        OtherUserSocket carol = new OtherUserSocket(carolUser);
        carol.sendText(1, alice.id, "second");
        waitFor(() -> carol.got("second"));
        // Carol's socket is closed here because teardown closes only bob's.
        carol.close();

        ActivityController<MainActivity> mainController = openMessagesTab(alice);
        RecyclerView conversations = mainController.get().findViewById(R.id.rv_conversation);
        waitFor(() -> conversations.getAdapter().getItemCount() == 2);
        // With nothing pinned, carol's conversation comes first because it is the newest, and its
        // tv_action text is expected to be 1.
        assertEquals("Carol", ((TextView) row(conversations, 0).itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) row(conversations, 0).itemView.findViewById(R.id.tv_action)).getText().toString());

        // chatAction 1 with flagTop 1 pins the chat with bob. After a pause and resume of the main
        // screen, bob must come first even though carol's message is newer.
        assertEquals(0, alice.post(HttpUtil.CHATGROUPSETTING, "{\"chatAction\":1,\"targetId\":" + bobUser.id + ",\"flagTop\":1}"));
        mainController.pause().resume();
        waitFor(() -> conversations.findViewHolderForAdapterPosition(0) != null && "Bob".equals(((TextView) conversations
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void activityPopUpsShowOnceOnTheFirstVisit() throws Exception {
        // A new user has seen no activity pop-ups, so opening the tab must show an ActiveDialog.
        MessageTestUsers alice = MessageTestUsers.newUser();
        ActivityController<MainActivity> mainController = openMessagesTab(alice);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActiveDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog popUp = ShadowDialog.getLatestDialog();
        // 300 ms of looper time covers that 200 ms delay, and the dialog must still be showing
        // because it now holds the second activity.
        popUp.findViewById(R.id.iv_close).performClick();
        // the second activity follows after 200 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(popUp.isShowing());
        // After the second close nothing else is pending, so the dialog must be hidden once the
        // same 300 ms have passed.
        popUp.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(popUp.isShowing());
        // Both activity ids must be recorded in the stored value, and the value itself is the
        // failure message if they are not.
        String seen = SharedPreferenceUtil.getString("key_active_warn_time");
        assertTrue(seen, seen.contains("\"id\":1") && seen.contains("\"id\":2"));
    }
}
