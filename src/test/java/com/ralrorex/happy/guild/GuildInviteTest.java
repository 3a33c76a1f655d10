/*
 * Checks the invitation flow across three fresh accounts: the owner's guild, a rival guild and the
 * invited user. Setup requests run as whichever account GuildTests last made current, and each UI
 * step first switches with GuildTests.as. Activities started by a click are built with
 * GuildTests.next, which fails unless the last started activity has the expected class.
 */
package com.ralrorex.happy.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.guild.GuildActivity;
import com.ralrorex.happy.module.guild.GuildInfoActivity;
import com.ralrorex.happy.module.guild.GuildInvateMemberActivity;
import com.ralrorex.happy.module.guild.GuildInviteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The owner finds a user by id and invites; the user declines one guild's invitation and accepts
 * the other's, which opens that guild's page and closes the guild entry.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildInviteTest {

    @Test
    public void anAcceptedInvitationMakesAMember() throws Exception {
        GuildTests.Account owner = GuildTests.login();
        GuildTests.Account rival = GuildTests.login();
        GuildTests.Account user = GuildTests.login();
        // The suffix from System.nanoTime() % 100000 keeps guild names apart between runs.
        int guildId = GuildTests.createGuild(owner, "Compass " + System.nanoTime() % 100000);
        int rivalId = GuildTests.createGuild(rival, "Anchor " + System.nanoTime() % 100000);
        // createGuild leaves rival as the current user, so this invitation comes from the rival
        // guild and gives the user a second pending invitation.
        GuildTests.post("/userApi/guild/invitation", "{\"guildId\":" + rivalId + ",\"invitationUserId\":" + user.id + "}");

        GuildTests.as(owner);
        GuildInfoActivity ownerPage = GuildTests.open(GuildInfoActivity.class, String.valueOf(guildId));
        GuildTests.waitUntil(() -> ownerPage.findViewById(R.id.iv_more).isShown());
        ownerPage.findViewById(R.id.iv_more).performClick();
        GuildTests.tap(ownerPage, ownerPage.getString(R.string.guild_invite_member));
        GuildInvateMemberActivity invite = GuildTests.next(ownerPage, GuildInvateMemberActivity.class);
        RecyclerView found = invite.findViewById(R.id.rv);
        // an empty search sends nothing
        invite.findViewById(R.id.tv_search).performClick();
        // Checked right after the click with no waiting: an empty search must leave the list
        // empty.
        assertEquals(0, found.getAdapter().getItemCount());
        ((EditText) invite.findViewById(R.id.et_search)).setText(String.valueOf(user.id));
        invite.findViewById(R.id.tv_search).performClick();
        GuildTests.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        // A sent invitation takes the user out of the found list and toasts the success text.
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_action).performClick();
        GuildTests.waitUntil(() -> found.getAdapter().getItemCount() == 0);
        assertEquals("邀请成功,等待对方确认", ShadowToast.getTextOfLatestToast());

        // the guild's page offers the invited user to accept
        GuildTests.as(user);
        GuildInfoActivity invitedPage = GuildTests.open(GuildInfoActivity.class, String.valueOf(guildId));
        // both buttons show until the guild's answer comes
        GuildTests.waitUntil(() -> invitedPage.findViewById(R.id.tv_accept).isShown() && !invitedPage.findViewById(R.id.tv_join).isShown());

        // the user declines the rival's invitation and accepts the owner's
        GuildActivity entry = GuildTests.open(GuildActivity.class, null);
        entry.findViewById(R.id.tv_invite).performClick();
        GuildInviteActivity invitations = GuildTests.next(entry, GuildInviteActivity.class);
        RecyclerView rows = invitations.findViewById(R.id.rv);
        // Two rows: this owner's invitation and the rival's.
        GuildTests.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        // withText finds the shown "ID: " label of the rival's row; its parent holds that row's
        // buttons.
        View rivalRow = GuildTests.withText(rows, "ID: " + rivalId);
        ((View) rivalRow.getParent()).findViewById(R.id.tv_refuse).performClick();
        GuildTests.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Refusing adds the user to no guild.
        assertEquals(0, GuildTests.guildOf());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_agree).performClick();
        // Accepting finishes both the invitations list and the guild entry, then opens the
        // accepted guild's page from the list.
        GuildTests.waitUntil(invitations::isFinishing);
        assertTrue(entry.isFinishing());
        GuildInfoActivity page = GuildTests.next(invitations, GuildInfoActivity.class);
        assertEquals(String.valueOf(guildId), page.getGuildId());
        assertEquals(guildId, GuildTests.guildOf());
        // "3" is the member role as GuildTests.role reports it.
        assertEquals("3", GuildTests.role(guildId));
    }
}
