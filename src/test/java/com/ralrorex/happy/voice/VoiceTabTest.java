/*
 * Drives the app's voice room tab end to end in Robolectric against the backend process that
 * TestServer starts once per JVM. Each test first creates two rooms through Backend and gives one
 * of them a password. It then builds MainActivity, switches to the voice tab and waits until both
 * rooms show in the list. Rows are found by room name through position. Room starts are read from
 * the queue of activities the main screen started: nextStarted takes an intent off that queue,
 * while peekNextStartedActivity only looks.
 */
package com.ralrorex.happy.voice;

import static com.ralrorex.happy.voice.Backend.row;
import static com.ralrorex.happy.voice.Backend.tap;
import static com.ralrorex.happy.voice.Backend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.voice.VoiceSearchActivity;
import com.ralrorex.happy.network.bean.RoomCreateBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import server.TestServer;

/** The voice room tab: rooms, the banner, entering a room (with its password) and the room search. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTabTest {

    /**
     * A fresh random number for each test instance makes this test's room names unlikely to match
     * rooms that other tests create on the same backend, which matters because position looks rows
     * up by exact name. JUnit builds a new instance for each test method, so each test gets its
     * own suffix.
     */
    private final String suffix = String.valueOf(new Random().nextInt(1000000));
    private MainActivity main;
    private RecyclerView rooms;

    @BeforeClass
    public static void startServer() {
        // TestServer.start returns at once when a server was already started in this JVM, so every
        // test class can call it.
        TestServer.start();
    }

    /** An owner makes an open room and a locked one; then a visitor opens the voice tab. */
    private void openVoiceTab() throws Exception {
        Backend.login(0, 0);
        RoomCreateBean open = Backend.post("/voiceApi/room/save", "{\"name\":\"Jazz " + suffix + "\",\"roomType\":1}", RoomCreateBean.class);
        RoomCreateBean locked = Backend.post("/voiceApi/room/save", "{\"name\":\"Owls " + suffix + "\",\"roomType\":1}", RoomCreateBean.class);
        // Only the second room gets a password, 1234, which is the one
        // aLockedRoomAdmitsOnlyItsPassword enters; the first room stays open.
        Backend.post("/voiceApi/room/setting", "{\"roomId\":" + locked.getData().getRoomId() + ",\"password\":\"1234\"}", BaseHttpResponse.class);
        // The room id comes back as a string, so it is parsed to check that the save gave a
        // positive id.
        assertTrue(Integer.parseInt(open.getData().getRoomId()) > 0);
        Backend.login(0, 0);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tv_tab_voice));
        rooms = main.findViewById(R.id.rv_room);
        // Tests look rows up by position, so both of this test's rooms must be in the list before
        // openVoiceTab returns.
        until(() -> position("Owls " + suffix) >= 0 && position("Jazz " + suffix) >= 0);
    }

    /**
     * Scans every adapter row and compares its name text exactly, so a difference in case or
     * suffix gives -1. It returns the index of the first match.
     */
    private int position(String name) {
        for (int i = 0; i < rooms.getAdapter().getItemCount(); i++) {
            if (((TextView) row(rooms, i).findViewById(R.id.tv_room_name)).getText().toString().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Robolectric's getNextStartedActivity takes the intent off the queue of started activities.
     * Each call therefore gives the next one, and null once none is left.
     */
    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theTabListsTheRoomsWithTheBannerAndEntersAnOpenRoom() throws Exception {
        openVoiceTab();
        // The lock icon shows only on the room that has a password.
        assertEquals(View.VISIBLE, row(rooms, position("Owls " + suffix)).findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.GONE, row(rooms, position("Jazz " + suffix)).findViewById(R.id.iv_lock).getVisibility());
        // the home tab has a banner of its own: take the voice tab's
        View banner = null;
        // Every VoiceRoomFragment among the main screen's fragments is checked, and the banner of
        // the last one found is kept.
        for (androidx.fragment.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof com.ralrorex.happy.module.voice.VoiceRoomFragment) {
                banner = tab.getView().findViewById(R.id.banner);
            }
        }
        // banner is reassigned in the loop, so the lambda needs this effectively final copy.
        View voiceBanner = banner;
        until(() -> voiceBanner.getVisibility() == View.VISIBLE);
        assertEquals(2, ((ViewPager) ((ViewGroup) voiceBanner).getChildAt(0)).getAdapter().getCount());

        tap(row(rooms, position("Jazz " + suffix)));
        // peek leaves the intent queued, so nextStarted below still gets it.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent room = nextStarted();
        assertEquals("com.ralrorex.happy.module.room.RoomActivity", room.getComponent().getClassName());
        // no password asked (the main screen's own teen-mode prompt may be the latest dialog)
        assertFalse(ShadowDialog.getLatestDialog() instanceof com.ralrorex.happy.module.voice.RoomPwdDialog);
    }

    @Test
    public void aLockedRoomAdmitsOnlyItsPassword() throws Exception {
        openVoiceTab();
        tap(row(rooms, position("Owls " + suffix)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("0000");
        tap(dialog.findViewById(R.id.tv_confirm));
        // A wrong password shows the same message both as a toast and in the dialog's error text.
        // The dialog stays open and nothing is started.
        until(() -> "Wrong room password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong room password", ((TextView) dialog.findViewById(R.id.tv_error)).getText().toString());
        assertTrue(dialog.isShowing());
        assertNull(nextStarted());

        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("1234");
        tap(dialog.findViewById(R.id.tv_confirm));
        // After the right password the dialog closes, NewRoomManager holds 1234 and the room
        // screen is the activity that was started.
        until(() -> !dialog.isShowing());
        assertEquals("1234", NewRoomManager.getInstance().getPwd());
        assertEquals("com.ralrorex.happy.module.room.RoomActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void theSearchFindsARoomByNameAndTheTabEntersIt() throws Exception {
        openVoiceTab();
        tap(main.findViewById(R.id.iv_search));
        Intent search = nextStarted();
        assertEquals("0", search.getStringExtra("id"));
        // Robolectric records started activities without launching them, so the search screen is
        // built here from the captured intent.
        VoiceSearchActivity screen = Robolectric.buildActivity(VoiceSearchActivity.class, search).setup().get();
        RecyclerView found = screen.findViewById(R.id.rv_data);

        // an empty search sends nothing
        tap(screen.findViewById(R.id.tv_search));
        // With no text the result list stays at zero rows and tv_empty stays gone.
        assertEquals(0, found.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_empty).getVisibility());

        ((EditText) screen.findViewById(R.id.et_search)).setText("jazz " + suffix);
        tap(screen.findViewById(R.id.tv_search));
        until(() -> found.getAdapter().getItemCount() == 1);
        tap(row(found, 0));
        // Picking a result finishes the search screen with RESULT_OK and an intent that main
        // handles next.
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // receiveResult hands the result to main under the request code main used to start search,
        // as the system would after the search screen finished. Idling the main looper then runs
        // whatever main posts in response.
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("com.ralrorex.happy.module.room.RoomActivity", nextStarted().getComponent().getClassName());
    }
}
