/*
 * Creates a guild from the guild entry screen and checks that a second one is refused. Create must
 * first fail with no name on the screen, then succeed with an icon and a name, which closes the
 * form. The new guild's id and the creator's role are then read. A second create screen for the
 * same user fails with the backend's message in a dialog, and that screen stays open.
 */
package com.ralrorex.happy.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.guild.CreateGuildActivity;
import com.ralrorex.happy.module.guild.GuildActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** A user without a guild creates one from the guild entry; its creator owns it. */
@RunWith(RobolectricTestRunner.class)
public class CreateGuildTest {

    @Test
    public void aGuildIsCreatedWithAnUploadedIconAndOnlyOnce() throws Exception {
        GuildTests.login();
        GuildActivity entry = GuildTests.open(GuildActivity.class, null);
        entry.findViewById(R.id.tv_create).performClick();
        // Tapping create only records the started intent; GuildTests.next turns it into the create
        // screen.
        CreateGuildActivity create = GuildTests.next(entry, CreateGuildActivity.class);

        // no name yet: refused on the screen
        create.findViewById(R.id.tv_create).performClick();
        // The toast is read at once, with no wait, since the name check happens on the screen
        // itself.
        assertEquals(create.getString(R.string.guild_enter_name), ShadowToast.getTextOfLatestToast());

        // The suffix varies the name between runs.
        String name = "Night Owls " + System.nanoTime() % 100000;
        pickIcon(create);
        ((EditText) create.findViewById(R.id.et_name)).setText(name);
        create.findViewById(R.id.tv_create).performClick();
        // The form finishes only after the backend accepts the guild, so the test waits for that
        // before reading the toast.
        GuildTests.waitUntil(create::isFinishing);
        assertEquals(create.getString(R.string.guild_send_success), ShadowToast.getTextOfLatestToast());
        int guildId = GuildTests.guildOf();
        assertTrue(guildId > 0);
        // The creator's role in their own guild is "1".
        assertEquals("1", GuildTests.role(guildId));

        // the creator is in a guild now: a second one is refused by the backend, in a dialog
        CreateGuildActivity again = GuildTests.open(CreateGuildActivity.class, null);
        pickIcon(again);
        ((EditText) again.findViewById(R.id.et_name)).setText(name + " two");
        again.findViewById(R.id.tv_create).performClick();
        // The refusal is shown as a dialog rather than a toast, so the window's views are searched
        // for its text.
        GuildTests.waitUntil(() -> GuildTests.withText(again.getWindow().getDecorView(), "You are already in a guild") != null);
        // A refused create leaves the form open.
        assertFalse(again.isFinishing());
    }

    /** Picks a picture as the gallery would hand it back, and waits until the uploaded icon shows. */
    private static void pickIcon(CreateGuildActivity create) throws Exception {
        // A real 16×16 PNG is written, so the upload has a picture to send; the same file name is
        // overwritten on every call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF6A4CE0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        create.findViewById(R.id.iv_icon).performClick();
        // Tapping the icon starts the picker, whose intent is needed to send its result back.
        Intent picker = shadowOf(create).getNextStartedActivity();
        assertNotNull(picker);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file.getAbsolutePath());
        // The picked paths go back under the "output" extra, as a string list, with RESULT_OK.
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("output", picked));
        ImageView icon = create.findViewById(R.id.iv_icon);
        // Waits until the icon holds something other than a GradientDrawable, which the wait
        // treats as the upload not having shown yet.
        GuildTests.waitUntil(() -> icon.getDrawable() != null && !(icon.getDrawable() instanceof GradientDrawable));
    }
}
