/*
 * Checks that the guild's add-room candidates hold only members' rooms, and that an added room
 * shows in the rooms tab. Rooms are created through the backend as whichever account is current
 * after login, createGuild or addMember. The page opened by the owner is reused after adding, so
 * its rooms tab must refresh on its own.
 */
package com.ralrorex.happy.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.guild.GuildAddRoomActivity;
import com.ralrorex.happy.module.guild.GuildInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The owner adds a member's voice room to the guild (only members' rooms may be added); the guild
 * page's rooms tab then lists it and searches it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildRoomTest {

    @Test
    public void anAddedRoomShowsInTheGuildsRooms() throws Exception {
        GuildTests.Account owner = GuildTests.login();
        GuildTests.Account member = GuildTests.login();
        GuildTests.Account outsider = GuildTests.login();
        // One suffix shared by the guild and both room names, so the rooms of this run can be told
        // apart from earlier ones.
        String tag = String.valueOf(System.nanoTime() % 100000);
        // outsider, the last account to log in, is current here; it never joins, so its room must
        // not be offered.
        GuildTests.post("/voiceApi/room/save", "{\"name\":\"Outside " + tag + "\",\"roomType\":1}");
        int guildId = GuildTests.createGuild(owner, "Rooftop " + tag);
        GuildTests.addMember(owner, guildId, member);
        // addMember leaves member current, so this room belongs to a guild member.
        GuildTests.post("/voiceApi/room/save", "{\"name\":\"Den " + tag + "\",\"roomType\":1}");

        GuildTests.as(owner);
        GuildInfoActivity page = GuildTests.open(GuildInfoActivity.class, String.valueOf(guildId));
        GuildTests.waitUntil(() -> page.findViewById(R.id.iv_more).isShown());
        page.findViewById(R.id.iv_more).performClick();
        GuildTests.tap(page, page.getString(R.string.guild_add_room));
        GuildAddRoomActivity add = GuildTests.next(page, GuildAddRoomActivity.class);
        RecyclerView candidates = add.findViewById(R.id.rv);
        GuildTests.waitUntil(() -> GuildTests.withText(candidates, "Den " + tag) != null);
        // Checked only after the Den room showed, so the candidate list has loaded.
        assertNull(GuildTests.withText(candidates, "Outside " + tag));
        ((EditText) add.findViewById(R.id.et_search)).setText("Den " + tag);
        add.findViewById(R.id.tv_search).performClick();
        GuildTests.waitUntil(() -> candidates.getAdapter().getItemCount() == 1);
        candidates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_action).performClick();
        // An added room leaves the candidate list.
        GuildTests.waitUntil(() -> candidates.getAdapter().getItemCount() == 0);

        // the rooms tab follows, and searches by name
        page.findViewById(R.id.tv_tab_room).performClick();
        // The rooms list is the second child of fl_content, index 1.
        View tab = ((ViewGroup) page.findViewById(R.id.fl_content)).getChildAt(1);
        RecyclerView rooms = tab.findViewById(R.id.rv);
        GuildTests.waitUntil(() -> rooms.getAdapter().getItemCount() == 1);
        assertNotNull(GuildTests.withText(rooms, "Den " + tag));
        EditText search = tab.findViewById(R.id.et_search);
        // The search field appears only after the label is clicked.
        tab.findViewById(R.id.rl_search_label).performClick();
        GuildTests.waitUntil(search::isShown);
        search.setText("Nowhere");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A name that matches nothing empties the list.
        GuildTests.waitUntil(() -> rooms.getAdapter().getItemCount() == 0);
        // The bare suffix, part of the room's name, must find it again.
        search.setText(tag);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GuildTests.waitUntil(() -> rooms.getAdapter().getItemCount() == 1);
        // The label stays hidden after searching.
        assertEquals(View.GONE, tab.findViewById(R.id.rl_search_label).getVisibility());
    }
}
