/*
 * Runs one friend request across two accounts. Alice, acting as the app user, searches for bob by
 * id on the add-friend screen and confirms the popup. The test then switches to bob and opens the
 * notice list and the first notice's detail. actAs decides whose requests the screens make, so
 * every screen is built after the matching actAs call.
 */
package com.ralrorex.happy.message;

import static com.ralrorex.happy.message.MessageTestUsers.latestPopup;
import static com.ralrorex.happy.message.MessageTestUsers.waitFor;
import static com.ralrorex.happy.message.MessageTestUsers.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.NoticeDetailActivity;
import com.ralrorex.happy.activity.NoticeListActivity;
import com.ralrorex.happy.module.message.AddFriendActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.TestServer;

/** One user adds another by id; the other reads of it in the system notices. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void addAFriendByIdAndTheyAreNoticed() throws Exception {
        MessageTestUsers alice = MessageTestUsers.newUser();
        MessageTestUsers bob = MessageTestUsers.newUser();

        alice.actAs();
        Activity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        add.findViewById(R.id.tv_search).performClick();
        // The first tap runs with et_search still empty, which must bring up the prompt toast.
        waitForToast("Enter a user ID");
        ((EditText) add.findViewById(R.id.et_search)).setText(String.valueOf(bob.id));
        add.findViewById(R.id.tv_search).performClick();
        TextView name = add.findViewById(R.id.tv_name);
        // The expected display name is "user" followed by bob's id.
        waitFor(() -> ("user" + bob.id).equals(name.getText().toString()));
        add.findViewById(R.id.tv_add).performClick();
        // The add tap opens a popup whose text names bob, and its tv_confirm sends the request.
        assertEquals("Add user" + bob.id + " as a friend?", ((TextView) latestPopup().findViewById(R.id.tv_content)).getText().toString());
        latestPopup().findViewById(R.id.tv_confirm).performClick();
        waitForToast("Friend added");
        // After the success toast, the add button's text changes to show that the two are friends.
        assertEquals("Already friends", ((TextView) add.findViewById(R.id.tv_add)).getText().toString());

        bob.actAs();
        Activity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.rv_list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView unread = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_action);
        // The new notice row shows an unread count of "1" before it is opened.
        assertEquals("1", unread.getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(notices).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        // The detail fills its text asynchronously, naming alice as the user who added bob.
        waitFor(() -> ("user" + alice.id + " added you as a friend").equals(content.getText().toString()));
        assertEquals("New friend", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }
}
