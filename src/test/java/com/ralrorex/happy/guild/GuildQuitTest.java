/*
 * Checks that a member's quit request waits for the owner. The member asks from the guild page's
 * menu and stays in the guild; the owner then agrees in the management page's quit tab. Membership
 * is read from the backend with GuildTests.guildOf for whichever account is current.
 */
package com.ralrorex.happy.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.guild.GuildInfoActivity;
import com.ralrorex.happy.module.guild.GuildManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A member asks to quit; the member leaves once the owner agrees. */
@RunWith(RobolectricTestRunner.class)
public class GuildQuitTest {

    @Test
    public void quittingWaitsForTheOwnersReview() throws Exception {
        GuildTests.Account owner = GuildTests.login();
        GuildTests.Account member = GuildTests.login();
        int guildId = GuildTests.createGuild(owner, "Lantern " + System.nanoTime() % 100000);
        GuildTests.addMember(owner, guildId, member);

        GuildTests.as(member);
        GuildInfoActivity page = GuildTests.open(GuildInfoActivity.class, String.valueOf(guildId));
        GuildTests.waitUntil(() -> page.findViewById(R.id.iv_more).isShown());
        // Opens the member's menu popup, which tap and withText then search.
        page.findViewById(R.id.iv_more).performClick();
        // a member may not manage the guild
        assertNull(GuildTests.withText(page.getWindow().getDecorView(), page.getString(R.string.guild_manage)));
        GuildTests.tap(page, page.getString(R.string.guild_quit));
        GuildTests.waitUntil(() -> page.getString(R.string.guild_out_check).equals(ShadowToast.getTextOfLatestToast()));
        // The request alone leaves the member in the guild.
        assertEquals(guildId, GuildTests.guildOf());

        // the owner has no quit in the menu and lets the member go from the quit requests
        GuildTests.as(owner);
        GuildInfoActivity ownerPage = GuildTests.open(GuildInfoActivity.class, String.valueOf(guildId));
        GuildTests.waitUntil(() -> ownerPage.findViewById(R.id.iv_more).isShown());
        ownerPage.findViewById(R.id.iv_more).performClick();
        // The owner's open menu has no quit entry.
        assertNull(GuildTests.withText(ownerPage.getWindow().getDecorView(), ownerPage.getString(R.string.guild_quit)));
        GuildTests.tap(ownerPage, ownerPage.getString(R.string.guild_manage));
        GuildManageActivity manage = GuildTests.next(ownerPage, GuildManageActivity.class);
        manage.findViewById(R.id.tv_tab_quit).performClick();
        // After switching tabs, the quit requests list is the second child of fl_content, index 1.
        RecyclerView quits = (RecyclerView) ((android.view.ViewGroup) manage.findViewById(R.id.fl_content)).getChildAt(1).findViewById(R.id.rv);
        // Exactly one request: the member's.
        GuildTests.waitUntil(() -> quits.getAdapter().getItemCount() == 1);
        quits.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_agree).performClick();
        GuildTests.waitUntil(() -> quits.getAdapter().getItemCount() == 0);

        GuildTests.as(member);
        // Once the owner agrees, the member is out of every guild.
        assertEquals(0, GuildTests.guildOf());
    }
}
