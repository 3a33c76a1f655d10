/*
 * Drives guild editing on the backend with a fresh owner and a second account, switching the
 * current user with GuildTests.as before each page is opened. Every wait goes through
 * GuildTests.waitUntil, which idles the main looper until network answers have reached the views.
 * The editor is started for a result from the guild page, and that same intent later builds a
 * second editor for dissolving.
 */
package com.ralrorex.happy.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.guild.GuildEditActivity;
import com.ralrorex.happy.module.guild.GuildInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The owner renames the guild and writes its introduction, then dissolves it; admins may not edit. */
@RunWith(RobolectricTestRunner.class)
public class GuildEditTest {

    @Test
    public void theOwnerEditsAndDissolvesTheGuild() throws Exception {
        GuildTests.Account owner = GuildTests.login();
        GuildTests.Account admin = GuildTests.login();
        // System.nanoTime() % 100000 gives a suffix from 0 to 99999, so repeated runs against the
        // same backend rarely reuse a name; the editor's name field is later checked against this
        // exact value.
        String name = "Orchard " + System.nanoTime() % 100000;
        int guildId = GuildTests.createGuild(owner, name);
        GuildTests.addMember(owner, guildId, admin);
        GuildTests.as(owner);
        // Sent while the owner is current; the admin-only checks below rely on this role update
        // for the second account.
        GuildTests.post("/userApi/guild/voiceRoom/role/update", "{\"guildId\":" + guildId + ",\"toUserId\":" + admin.id + ",\"action\":1}");

        // an admin's menu has no edit
        GuildTests.as(admin);
        GuildInfoActivity adminPage = GuildTests.open(GuildInfoActivity.class, String.valueOf(guildId));
        GuildTests.waitUntil(() -> adminPage.findViewById(R.id.iv_more).isShown());
        adminPage.findViewById(R.id.iv_more).performClick();
        // Waiting for the manage entry proves the popup is open, so the null check below means
        // edit is absent, not merely not drawn yet.
        GuildTests.waitUntil(() -> GuildTests.withText(adminPage.getWindow().getDecorView(), adminPage.getString(R.string.guild_manage)) != null);
        assertNull(GuildTests.withText(adminPage.getWindow().getDecorView(), adminPage.getString(R.string.guild_edit)));

        GuildTests.as(owner);
        GuildInfoActivity page = GuildTests.open(GuildInfoActivity.class, String.valueOf(guildId));
        GuildTests.waitUntil(() -> page.findViewById(R.id.iv_more).isShown());
        page.findViewById(R.id.iv_more).performClick();
        GuildTests.tap(page, page.getString(R.string.guild_edit));
        // The intent is kept: both editors below are built from it, and it identifies the result
        // handed back to page.
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(opened);
        GuildEditActivity edit = Robolectric.buildActivity(GuildEditActivity.class, opened.intent).setup().get();
        EditText nameField = edit.findViewById(R.id.et_name);
        GuildTests.waitUntil(() -> name.contentEquals(nameField.getText()) && edit.findViewById(R.id.tv_dissolve).isShown());

        // The empty name is checked with no wait, so the editor must reject it and toast before
        // sending anything.
        nameField.setText("");
        edit.findViewById(R.id.tv_save).performClick();
        assertEquals(edit.getString(R.string.guild_enter_name), ShadowToast.getTextOfLatestToast());
        nameField.setText(name + " Hall");
        ((EditText) edit.findViewById(R.id.et_introduce)).setText("We sing on Fridays");
        edit.findViewById(R.id.tv_save).performClick();
        // The editor finishes only on a successful save; page is the same instance opened earlier,
        // so it must pick up the new values itself.
        GuildTests.waitUntil(edit::isFinishing);
        // the guild's page shows the new name and introduction
        TextView shown = page.findViewById(R.id.tv_name);
        GuildTests.waitUntil(() -> (name + " Hall").contentEquals(shown.getText()));
        assertEquals("We sing on Fridays", ((TextView) page.findViewById(R.id.tv_introduce)).getText().toString());

        // dissolving closes the editor with a result that closes the guild's page
        GuildEditActivity again = Robolectric.buildActivity(GuildEditActivity.class, opened.intent).setup().get();
        GuildTests.waitUntil(() -> again.findViewById(R.id.tv_dissolve).isShown());
        again.findViewById(R.id.tv_dissolve).performClick();
        GuildTests.tap(again, again.getString(R.string.guild_ok));
        GuildTests.waitUntil(again::isFinishing);
        assertEquals("解散成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // Robolectric does not route the editor's result by itself, so the test delivers RESULT_OK
        // for the original intent; the page must finish on it.
        shadowOf(page).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertEquals(true, page.isFinishing());
        // Dissolving leaves both accounts outside any guild, which guildOf reports as 0.
        assertEquals(0, GuildTests.guildOf());
        GuildTests.as(admin);
        assertEquals(0, GuildTests.guildOf());
    }
}
