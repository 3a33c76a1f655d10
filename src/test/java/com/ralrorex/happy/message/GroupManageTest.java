/*
 * Checks group settings, admin rights, member removal, grade raising and ownership handover as
 * different members see them. Setup makes the owner a friend of bob and carol and creates a
 * three-member group over HTTP, keeping its id. The open helper switches the app user and then
 * builds a screen with the test's extras plus groupId, so one test can look at the same group as
 * several users in turn. tapRow and the waits poll the main looper until the rows, labels and
 * toasts that depend on server answers have appeared.
 */
package com.ralrorex.happy.message;

import static com.ralrorex.happy.message.MessageTestUsers.waitFor;
import static com.ralrorex.happy.message.MessageTestUsers.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.AddChatGroupManageActivity;
import com.ralrorex.happy.activity.ChatGroupManageActivity;
import com.ralrorex.happy.activity.ChatGroupSetActivity;
import com.ralrorex.happy.activity.ChatGroupUserActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** A group's settings, members and roles, seen by its owner and its members. */
@RunWith(RobolectricTestRunner.class)
public class GroupManageTest {

    private MessageTestUsers owner;
    private MessageTestUsers bob;
    private MessageTestUsers carol;
    /**
     * Parsed from CREATEGROUP's data; every screen opened through open receives it as the groupId
     * extra.
     */
    private int groupId;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /** The owner makes friends with bob and carol and starts a group of the three. */
    @Before
    public void makeGroup() throws Exception {
        owner = MessageTestUsers.newUser();
        bob = MessageTestUsers.newUser();
        carol = MessageTestUsers.newUser();
        for (MessageTestUsers friend : new MessageTestUsers[]{bob, carol}) {
            // Friendship must come first: the group is created from the owner's friends.
            assertEquals(0, owner.post(HttpUtil.ADDFRIEND, "{\"friendId\":\"" + friend.id + "\",\"type\":1}"));
        }
        // The create request runs as the owner, who is also named as sponsor, with the two
        // friends' ids as the members.
        owner.actAs();
        BaseHttpResponse group = HttpUtil.doPost(HttpUtil.CREATEGROUP,
                "{\"sponsorId\":" + owner.id + ",\"userIds\":[" + bob.id + "," + carol.id + "]}", BaseHttpResponse.class);
        // If data is not numeric, parseInt throws and setup fails before any test runs.
        groupId = Integer.parseInt(group.data);
    }

    /**
     * actAs runs before the build so the screen's setup happens as that user. Extras are copied
     * first and groupId is put after them, so any groupId in extras is replaced.
     */
    private <T extends Activity> T open(Class<T> screen, MessageTestUsers user, Intent extras) {
        user.actAs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras).putExtra("groupId", groupId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Clicks the row once the screen's rv_list has bound it, and fails on waitFor's deadline if it
     * never does.
     */
    private static void tapRow(Activity a, int position) throws InterruptedException {
        RecyclerView list = a.findViewById(R.id.rv_list);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void onlyTheOwnerOrAnAdminEditsTheGroup() throws Exception {
        // As a plain member, bob sees the count of 3 members but no save-name button.
        Activity member = open(ChatGroupSetActivity.class, bob, new Intent().putExtra("sort", 2));
        waitFor(() -> "Members: 3".equals(text(member, R.id.tv_member_count).getText().toString()));
        assertEquals(View.GONE, member.findViewById(R.id.tv_save_name).getVisibility());

        Activity set = open(ChatGroupSetActivity.class, owner, new Intent().putExtra("sort", 2));
        // The owner's save-name button appears only once the group's data has loaded.
        waitFor(() -> set.findViewById(R.id.tv_save_name).getVisibility() == View.VISIBLE);
        ((EditText) set.findViewById(R.id.et_group_name)).setText("  ");
        // A name of spaces alone counts as no name and is refused with this toast.
        set.findViewById(R.id.tv_save_name).performClick();
        waitForToast("Enter a group name");
        ((EditText) set.findViewById(R.id.et_group_name)).setText("Weekend games");
        set.findViewById(R.id.tv_save_name).performClick();
        // A saved name shows up as the screen's title.
        waitFor(() -> "Weekend games".equals(text(set, R.id.tv_title).getText().toString()));
        set.findViewById(R.id.tv_top).performClick();
        waitFor(() -> "Pinned: on".equals(text(set, R.id.tv_top).getText().toString()));

        // The owner cannot leave while he owns the group; carol, a plain member, can, and her
        // screen must finish with RESULT_OK.
        set.findViewById(R.id.tv_leave).performClick();
        waitForToast("Hand the group over before leaving it");
        Activity leaving = open(ChatGroupSetActivity.class, carol, new Intent().putExtra("sort", 2));
        // Waiting for the member count ensures that the leave tap comes after the group's data is
        // loaded.
        waitFor(() -> leaving.findViewById(R.id.tv_leave) != null && text(leaving, R.id.tv_member_count).length() > 0);
        leaving.findViewById(R.id.tv_leave).performClick();
        waitFor(leaving::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(leaving).getResultCode());
    }

    @Test
    public void adminsRemoveMembersButNotTheOwner() throws Exception {
        // Tapping a member row on this screen makes that member an admin, and his row's
        // description then reads Admin.
        Activity admins = open(AddChatGroupManageActivity.class, owner, new Intent());
        // rows: owner, then bob and carol
        tapRow(admins, 1);
        waitForToast("Success");
        RecyclerView rows = admins.findViewById(R.id.rv_list);
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null
                && "Admin".equals(((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_desc)).getText().toString()));

        // Bob, now an admin, opens the member list. Selecting row 0, the owner, and pressing the
        // right-hand title action must end in the refusal toast. Then row 2, carol, is selected
        // and removed, which leaves 2 members.
        Activity users = open(ChatGroupUserActivity.class, bob, new Intent());
        tapRow(users, 0);
        users.findViewById(R.id.tv_right).performClick();
        tapRow(users, 0);
        users.findViewById(R.id.tv_right).performClick();
        waitForToast("You can't remove this member");
        users.findViewById(R.id.tv_right).performClick();
        tapRow(users, 2);
        users.findViewById(R.id.tv_right).performClick();
        RecyclerView list = users.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // carol, removed, is refused the group's settings: tapping pin or do-not-disturb then does nothing
        Activity removed = open(ChatGroupSetActivity.class, carol, new Intent().putExtra("sort", 2));
        // No assertion follows the two taps, so the test passes as long as they run without an
        // exception.
        waitForToast("You are not in this group");
        removed.findViewById(R.id.tv_top).performClick();
        removed.findViewById(R.id.tv_not_disturb).performClick();
    }

    @Test
    public void theOwnerRaisesTheGradeOnceAndHandsTheGroupOver() throws Exception {
        Activity manage = open(ChatGroupManageActivity.class, owner, new Intent().putExtra("sort", 2));
        // The raise button is enabled only after the group has loaded, and a new three-member
        // group is at grade 0.
        waitFor(() -> manage.findViewById(R.id.tv_up_grade).isEnabled());
        assertEquals("Grade 0, 3 members", text(manage, R.id.tv_grade).getText().toString());
        // The first raise succeeds and the second is refused, so one raise from grade 0 reaches
        // the top grade.
        manage.findViewById(R.id.tv_up_grade).performClick();
        waitForToast("提升成功");
        manage.findViewById(R.id.tv_up_grade).performClick();
        waitForToast("The group has the top grade already");

        // selectPeo set to true turns the member list into an owner picker, which its title shows.
        Activity pick = open(ChatGroupUserActivity.class, owner, new Intent().putExtra("selectPeo", true));
        assertEquals("Choose the new owner", text(pick, R.id.tv_title).getText().toString());
        // Picking row 1 hands ownership to that member, and the picker must finish with RESULT_OK.
        tapRow(pick, 1);
        waitFor(pick::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // Seen from carol, row 0 is labelled Owner and the group still has 3 members, so the
        // handover removed no one.
        Activity members = open(ChatGroupUserActivity.class, carol, new Intent());
        RecyclerView list = members.findViewById(R.id.rv_list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView firstName = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_desc);
        assertEquals("Owner", firstName.getText().toString());
        assertTrue(list.getAdapter().getItemCount() == 3);
    }
}
