/*
 * Takes a new user through certifying a skill from "my skills". The test waits for the screen's
 * private not-passed list to fill before choosing the first skill from the popup. The form is then
 * sent again and again to check that it wants a picture, then a voice clip, then a description. A
 * blank description must be refused with the loading dialog closed. A review call through the
 * manage API then passes the skill, and the dashboard must list one row.
 */
package com.ralrorex.happy.order;

import static com.ralrorex.happy.order.OrderTestUsers.find;
import static com.ralrorex.happy.order.OrderTestUsers.next;
import static com.ralrorex.happy.order.OrderTestUsers.row;
import static com.ralrorex.happy.order.OrderTestUsers.waitFor;
import static com.ralrorex.happy.order.OrderTestUsers.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.module.order.AuthPlayListActivity;
import com.ralrorex.happy.module.order.AuthPlayServerActivity;
import com.ralrorex.happy.module.order.AuthServerActivity;
import com.ralrorex.happy.view.popup.AuthPlayListPopup;
import com.ralrorex.happy.view.popup.VoicePopup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.TestServer;

/** Certifying a skill from "my skills", then the dashboard lists it. */
@RunWith(RobolectricTestRunner.class)
public class SkillCertificationTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text, or null; this is how
     * the album option is found by its label.
     */
    private static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void skillIsCertifiedThenManaged() throws Exception {
        OrderTestUsers user = OrderTestUsers.newUser().actAs();
        // Both permissions are granted before any screen is built, so the picture and recording
        // steps meet no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // no skill passed yet: "my skills" offers every catalogue skill to certify
        AuthPlayListActivity.start(main);
        AuthPlayListActivity skills = next(AuthPlayListActivity.class);
        // the button offers the skills not passed yet, once they have arrived
        Field notPassed = AuthPlayListActivity.class.getDeclaredField("loseList");
        notPassed.setAccessible(true);
        waitFor(() -> {
            try {
                return ((List<?>) notPassed.get(skills)).size() == 4;
            } catch (IllegalAccessException e) {
                // Wrapping the checked exception in AssertionError keeps the lambda a plain
                // boolean supplier.
                throw new AssertionError(e);
            }
        });
        skills.findViewById(R.id.add_server).performClick();
        AuthPlayListPopup popup = find(skills.getWindow().getDecorView(), AuthPlayListPopup.class);
        RecyclerView offered = popup.findViewById(R.id.rv);
        waitFor(() -> offered.getAdapter().getItemCount() == 4);
        // The first offered skill is chosen; the review call later names skillType "1".
        row(offered, 0).performClick();

        // the form asks for a picture first, then a voice clip, then a text
        AuthServerActivity auth = next(AuthServerActivity.class);
        // Pressing send before ll_content is visible would hit a form that has not loaded yet.
        waitFor(() -> auth.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        auth.findViewById(R.id.btn_send).performClick();
        waitForToast(auth.getString(R.string.voice_recorder_pic));
        auth.findViewById(R.id.card_view).performClick();
        withText(auth.getWindow().getDecorView(), auth.getString(R.string.room_bottom_album)).performClick();
        Intent picker = shadowOf(auth).peekNextStartedActivityForResult().intent;
        File picture = new File(auth.getCacheDir(), "skill.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        shadowOf(auth).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("output", picked));
        // Lets the screen take in the picked picture before send is pressed, so the next toast is
        // about the voice clip.
        OrderTestUsers.idle();
        auth.findViewById(R.id.btn_send).performClick();
        waitForToast(auth.getString(R.string.voice_recorder_audio));
        auth.findViewById(R.id.tv_join).performClick();
        VoicePopup voice = find(auth.getWindow().getDecorView(), VoicePopup.class);
        voice.findViewById(R.id.tv_record).performClick();
        // The first tap on tv_record starts recording and the second stops it; 5 idle seconds in
        // between give the clip its length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        voice.findViewById(R.id.tv_record).performClick();
        waitFor(() -> auth.findViewById(R.id.ll_play).getVisibility() == View.VISIBLE);
        // a description of only spaces passes the form but the server refuses it: the loading dialog goes away
        ((EditText) auth.findViewById(R.id.ed)).setText("   ");
        auth.findViewById(R.id.btn_send).performClick();
        // A literal, not a resource: a change of wording on the server side breaks this wait.
        waitForToast("A picture, a voice clip and a description are needed");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) auth.findViewById(R.id.ed)).setText("Gold rank, calm voice");
        auth.findViewById(R.id.btn_send).performClick();
        TextView tip = auth.findViewById(R.id.tv_tip);
        // voice_auth_intro_6 in tv_tip marks the form as accepted.
        waitFor(() -> auth.getString(R.string.voice_auth_intro_6).equals(tip.getText().toString()));

        // the back office passes it; the dashboard lists it
        assertEquals(0, user.post("/manageApi/review/decide", "{\"userId\":" + user.id + ",\"pass\":1,\"skillType\":\"1\"}"));
        // actAs again before opening the dashboard, so its requests go out as this user.
        user.actAs();
        AuthPlayServerActivity.start(main);
        AuthPlayServerActivity dashboard = next(AuthPlayServerActivity.class);
        RecyclerView listed = dashboard.findViewById(R.id.rv);
        waitFor(() -> listed.getAdapter().getItemCount() == 1);
    }
}
