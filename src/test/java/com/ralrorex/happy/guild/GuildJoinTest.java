package com.ralrorex.happy.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.auth.AuthActivity;
import com.ralrorex.happy.module.guild.GuildActivity;
import com.ralrorex.happy.module.guild.GuildInfoActivity;
import com.ralrorex.happy.module.guild.GuildManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A user finds a guild by its id; applying first needs real-name verification, which the back
 * office's review of the identity photos gives. A join request waits until the owner accepts it in
 * the guild's management; a refused one makes no member.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildJoinTest {

    @Test
    public void aJoinRequestWaitsForTheOwner() throws Exception {
        GuildTests.Account owner = GuildTests.login();
        GuildTests.Account user = GuildTests.login();
        GuildTests.Account other = GuildTests.login();
        int guildId = GuildTests.createGuild(owner, "Harbour " + System.nanoTime() % 100000);

        // the user, in no guild, searches the guild by id and applies
        GuildTests.as(user);
        GuildActivity entry = GuildTests.open(GuildActivity.class, null);
        entry.findViewById(R.id.tv_search).performClick();
        assertEquals(entry.getString(R.string.guild_enter_id), ShadowToast.getTextOfLatestToast());
        ((EditText) entry.findViewById(R.id.et_guild_id)).setText(String.valueOf(guildId));
        entry.findViewById(R.id.tv_search).performClick();
        GuildInfoActivity page = GuildTests.next(entry, GuildInfoActivity.class);
        View join = page.findViewById(R.id.tv_join);
        GuildTests.waitUntil(join::isShown);
        assertEquals(View.GONE, page.findViewById(R.id.iv_more).getVisibility());
        // not verified yet: the app stops at its verification dialog
        join.performClick();
        String verify = page.getString(R.string.guild_need_auth);
        GuildTests.waitUntil(() -> GuildTests.withText(page.getWindow().getDecorView(), verify) != null);
        GuildTests.tap(page, page.getString(R.string.guild_go_auth));
        assertEquals(AuthActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // the identity photos sent from there pass the back office's review: the user applies
        GuildTests.post("/userApi/card/v2/startCertify", "{\"positiveImg\":\"a.png\",\"obverseImg\":\"b.png\",\"holdImg\":\"c.png\"}");
        GuildTests.post("/manageApi/review/decide", "{\"userId\":" + user.id + ",\"pass\":1,\"identity\":1}");
        join.performClick();
        GuildTests.waitUntil(() -> page.getString(R.string.guild_join_check).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, GuildTests.guildOf());
        // the other user's request, as a verified user's application sends it
        GuildTests.as(other);
        GuildTests.post("/userApi/guild/join", "{\"guildId\":" + guildId + "}");

        // the owner opens the management and accepts the user, refuses the other
        GuildTests.as(owner);
        GuildInfoActivity ownerPage = GuildTests.open(GuildInfoActivity.class, String.valueOf(guildId));
        GuildTests.waitUntil(() -> ownerPage.findViewById(R.id.iv_more).isShown());
        // the waiting requests light the owner's tip
        GuildTests.waitUntil(() -> ownerPage.findViewById(R.id.v_tip).isShown());
        ownerPage.findViewById(R.id.iv_more).performClick();
        GuildTests.tap(ownerPage, ownerPage.getString(R.string.guild_manage));
        GuildManageActivity manage = GuildTests.next(ownerPage, GuildManageActivity.class);
        TextView name = manage.findViewById(R.id.tv_name);
        GuildTests.waitUntil(() -> name.getText().length() > 0);
        RecyclerView requests = manage.findViewById(R.id.fl_content).findViewById(R.id.rv);
        GuildTests.waitUntil(() -> requests.getAdapter().getItemCount() == 2);
        View first = requests.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("ID: " + user.id, ((TextView) first.findViewById(R.id.tv_id)).getText().toString());
        requests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_agree).performClick();
        GuildTests.waitUntil(() -> requests.getAdapter().getItemCount() == 1);
        requests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_refuse).performClick();
        GuildTests.waitUntil(() -> requests.getAdapter().getItemCount() == 0);

        GuildTests.as(user);
        assertEquals(guildId, GuildTests.guildOf());
        assertEquals("3", GuildTests.role(guildId));
        GuildTests.as(other);
        assertEquals(0, GuildTests.guildOf());
        // the member's own page offers the more button, the outsider's offers joining
        GuildTests.as(user);
        GuildInfoActivity memberPage = GuildTests.open(GuildInfoActivity.class, String.valueOf(guildId));
        GuildTests.waitUntil(() -> memberPage.findViewById(R.id.iv_more).isShown());
        assertFalse(memberPage.findViewById(R.id.tv_join).isShown());
        assertNull(GuildTests.withText(memberPage.getWindow().getDecorView(), memberPage.getString(R.string.guild_accept)));
    }
}
