/*
 * Exercises role rules in the member list of a guild with an owner and three added members. Each
 * addMember leaves the added user current, so the test switches back to the owner before opening
 * the page. The owner's page is driven through search, admin and remove buttons; the admin's page
 * is then checked row by row for the buttons it may show.
 */
package com.ralrorex.happy.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.guild.GuildInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The owner searches the members, makes one an admin and removes another; an admin may
 * remove plain members only and sets no admins.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildMemberTest {

    @Test
    public void theOwnerSetsRolesAndTheAdminRemovesMembersOnly() throws Exception {
        GuildTests.Account owner = GuildTests.login();
        GuildTests.Account admin = GuildTests.login();
        GuildTests.Account member = GuildTests.login();
        GuildTests.Account leaver = GuildTests.login();
        int guildId = GuildTests.createGuild(owner, "Meadow " + System.nanoTime() % 100000);
        GuildTests.addMember(owner, guildId, admin);
        GuildTests.addMember(owner, guildId, member);
        GuildTests.addMember(owner, guildId, leaver);

        GuildTests.as(owner);
        GuildInfoActivity page = GuildTests.open(GuildInfoActivity.class, String.valueOf(guildId));
        page.findViewById(R.id.tv_tab_member).performClick();
        // The tab views sit side by side in fl_content; the member list is its third child, index
        // 2.
        View tab = ((android.view.ViewGroup) page.findViewById(R.id.fl_content)).getChildAt(2);
        RecyclerView rows = tab.findViewById(R.id.rv);
        // Four rows: the owner plus the three added members.
        GuildTests.waitUntil(() -> rows.getAdapter().getItemCount() == 4);

        EditText search = tab.findViewById(R.id.et_search);
        search.setText(String.valueOf(admin.id));
        // The search runs on the keyboard's search action, not on a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GuildTests.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_admin).performClick();
        GuildTests.waitUntil(() -> GuildTests.withText(rows, page.getString(R.string.guild_role_admin)) != null);

        search.setText(String.valueOf(leaver.id));
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both conditions are needed: the count is still 1 from the admin search, so it alone
        // could pass before the new results arrive.
        GuildTests.waitUntil(() -> rows.getAdapter().getItemCount() == 1
                && GuildTests.withText(rows, "user" + leaver.id) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_remove).performClick();
        GuildTests.waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        // the details tab follows: three members are left
        TextView count = page.findViewById(R.id.tv_num);
        // guild_num formatted with 3, for owner, admin and member after the removal.
        GuildTests.waitUntil(() -> page.getString(R.string.guild_num, 3).contentEquals(count.getText()));

        GuildTests.as(admin);
        assertEquals("2", GuildTests.role(guildId));
        GuildInfoActivity adminPage = GuildTests.open(GuildInfoActivity.class, String.valueOf(guildId));
        // The member tab's view exists before its tab is clicked, so its list can be looked up
        // first.
        RecyclerView adminRows = ((android.view.ViewGroup) adminPage.findViewById(R.id.fl_content)).getChildAt(2).findViewById(R.id.rv);
        adminPage.findViewById(R.id.tv_tab_member).performClick();
        // Three rows are left after the removal.
        GuildTests.waitUntil(() -> adminRows.getAdapter().getItemCount() == 3);
        // In every row the admin button stays hidden, and only the plain member's row shows
        // remove; the owner's and the admin's own rows do not.
        for (int i = 0; i < 3; i++) {
            View row = adminRows.findViewHolderForAdapterPosition(i).itemView;
            boolean plain = GuildTests.withText(row, "user" + member.id) != null;
            assertFalse(row.findViewById(R.id.tv_admin).isShown());
            assertEquals(plain, row.findViewById(R.id.tv_remove).isShown());
        }
        View memberRow = (View) GuildTests.withText(adminRows, "user" + member.id).getParent();
        memberRow.findViewById(R.id.tv_remove).performClick();
        GuildTests.waitUntil(() -> adminRows.getAdapter().getItemCount() == 2);
        GuildTests.as(member);
        // The removed member belongs to no guild.
        assertTrue(GuildTests.guildOf() == 0);
    }
}
