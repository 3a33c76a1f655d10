/*
 * Drives a guild invitation from both sides. One account creates a guild, and the voice search
 * screen, opened with that guild's id, sends an invite to a second account. The session then
 * switches to the invited account, whose invitations screen must list exactly one row showing the
 * guild's id.
 */
package com.ralrorex.happy.guild;

import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.guild.GuildInviteActivity;
import com.ralrorex.happy.module.voice.VoiceSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * VoiceSearchPresenter.invateMember invites a user into the guild of the screen's "id"
 * extra (no screen calls it yet); the invitation reaches the user's guild invitations.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchInviteTest {

    @Test
    public void theInvitationReachesTheUser() throws Exception {
        GuildTests.Account user = GuildTests.login();
        GuildTests.Account owner = GuildTests.login();
        // The nanoTime remainder keeps guild names apart between runs and adds at most five
        // digits.
        int guildId = GuildTests.createGuild(owner, "Echo " + System.nanoTime() % 100000);

        VoiceSearchActivity search = GuildTests.open(VoiceSearchActivity.class, String.valueOf(guildId));
        search.getPresenter().invateMember(user.id, 0);
        // The expected toast text shows the server accepted the invite. The session must not
        // switch before this, or the invitations screen could load before the invite exists.
        GuildTests.waitUntil(() -> "邀请成功,等待对方确认".equals(ShadowToast.getTextOfLatestToast()));

        GuildTests.as(user);
        GuildInviteActivity invitations = GuildTests.open(GuildInviteActivity.class, null);
        RecyclerView rows = invitations.findViewById(R.id.rv);
        // Polling is needed because the list fills from a network answer, not during the screen's
        // setup.
        GuildTests.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertNotNull(GuildTests.withText(rows, "ID: " + guildId));
    }
}
