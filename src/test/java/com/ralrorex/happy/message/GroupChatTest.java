/*
 * Walks a group chat through the UI under Robolectric. Alice, a friend of bob and carol, starts
 * the group from the messages tab's more menu by picking both in AddressBookActivity. She then
 * sends and receives in ChatGroupActivity, clears the history from ChatGroupSetActivity and
 * reopens the group from GroupListActivity. Each next screen is built by hand from the intent the
 * previous one recorded, because Robolectric records started activities without launching them.
 * Only bob has a socket, and his received list shows alice's group message as it arrives,
 * including its sort and group id.
 */
package com.ralrorex.happy.message;

import static com.ralrorex.happy.message.ChatTest.openMessagesTab;
import static com.ralrorex.happy.message.ChatTest.row;
import static com.ralrorex.happy.message.MessageTestUsers.waitFor;
import static com.ralrorex.happy.message.MessageTestUsers.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.module.tools.network.HttpUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.ChatGroupSetActivity;
import com.ralrorex.happy.activity.GroupListActivity;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.module.message.ChatGroupActivity;
import com.ralrorex.happy.module.voice.AddressBookActivity;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;
import com.ralrorex.happy.utils.StringUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** A group chat started from the messages tab's "+" menu, then found again under "My groups". */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    private OtherUserSocket bob;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void closeSockets() throws Exception {
        // Bob is checked for null here because this teardown also runs when a test fails before
        // his socket exists.
        if (bob != null) {
            bob.close();
        }
        WsManagerRoomAndChat manager = WsManagerRoomAndChat.getInstance();
        if (manager.ws != null) {
            manager.ws.closeBlocking();
            manager.cancelReconnect();
            manager.ws = null;
        }
    }

    @Test
    public void startAGroupChatAndItsMembersGetTheMessages() throws Exception {
        MessageTestUsers alice = MessageTestUsers.newUser();
        MessageTestUsers bobUser = MessageTestUsers.newUser();
        MessageTestUsers carol = MessageTestUsers.newUser();
        // Both friends are added first, so the address book lists exactly two rows, positions 0
        // and 1.
        for (MessageTestUsers friend : new MessageTestUsers[]{bobUser, carol}) {
            assertEquals(0, alice.post(HttpUtil.ADDFRIEND, "{\"friendId\":\"" + friend.id + "\",\"type\":1}"));
        }
        bob = new OtherUserSocket(bobUser);

        MainActivity main = openMessagesTab(alice).get();
        // lastClickTime is zeroed before each of the two clicks so that the second, which follows
        // the first at once, is not affected by it.
        StringUtils.lastClickTime = 0;
        main.findViewById(R.id.iv_more).performClick();
        StringUtils.lastClickTime = 0;
        main.findViewById(R.id.ll_organize_group_chat).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class, pick).setup().get();
        book.findViewById(R.id.tv_confirm).performClick();
        // Confirming with nobody selected must be refused with this toast.
        waitForToast("Choose at least one friend");
        RecyclerView friends = book.findViewById(R.id.rv_data);
        // Both rows are tapped so that bob and carol are both chosen.
        row(friends, 0).itemView.performClick();
        row(friends, 1).itemView.performClick();
        book.findViewById(R.id.tv_confirm).performClick();
        // The book must finish after a confirmed pick, and the intent it recorded opens the new
        // group's chat.
        waitFor(book::isFinishing);
        ChatGroupActivity group = Robolectric.buildActivity(ChatGroupActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();

        ((EditText) group.findViewById(R.id.et_message)).setText("hello both");
        group.findViewById(R.id.tv_send).performClick();
        waitFor(() -> bob.got("hello both"));
        // The group message reaches bob with sort 2, and its group id addresses his reply to the
        // same group.
        assertEquals(2, bob.received.get(0).getSort());
        bob.sendText(2, bob.received.get(0).getGroupId(), "hi from bob");
        RecyclerView messages = group.findViewById(R.id.rv_chat);
        // There are two rows: alice's message first, then bob's reply at position 1.
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        assertEquals("hi from bob", ((TextView) row(messages, 1).itemView.findViewById(R.id.tv_content)).getText().toString());

        // clearing the history from the group's settings empties the open chat
        group.findViewById(R.id.iv_set).performClick();
        // The settings screen is started for a result, so its intent comes from
        // getNextStartedActivityForResult.
        ChatGroupSetActivity settings = Robolectric.buildActivity(ChatGroupSetActivity.class,
                shadowOf(group).getNextStartedActivityForResult().intent).setup().get();
        settings.findViewById(R.id.tv_clear).performClick();
        waitForToast("删除成功");
        // The count is read from the open chat's adapter right after the toast, so clearing must
        // empty that live list and not only the server's history.
        assertEquals(0, messages.getAdapter().getItemCount());

        ((ViewPager) main.findViewById(R.id.viewpager_message)).setCurrentItem(1);
        // On the friend-list page this entry must start GroupListActivity, whose first row must
        // then open a ChatGroupActivity.
        main.findViewById(R.id.rl_group_chat).performClick();
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = groups.findViewById(R.id.rv_list);
        row(list, 0).itemView.performClick();
        Intent reopen = shadowOf(groups).getNextStartedActivity();
        assertEquals(ChatGroupActivity.class.getName(), reopen.getComponent().getClassName());
    }
}
