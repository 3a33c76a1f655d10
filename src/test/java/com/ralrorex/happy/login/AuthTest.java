/*
 * Walks the identity form for a new account. Submitting with no photos must toast the head-photo
 * prompt. Next, each of three slots is filled through the album picker with the same small PNG,
 * which must leave the submit button selected. A second submit must then show the review notice,
 * with an https address tagged on the first result image. viewWithText finds the album entry by
 * its label, and pickPhoto feeds back the reply the picker would send.
 */
package com.ralrorex.happy.login;

import static com.ralrorex.happy.login.LoginTestSupport.tap;
import static com.ralrorex.happy.login.LoginTestSupport.toastAfter;
import static com.ralrorex.happy.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.auth.AuthActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.TestServer;

/** Identity photos, for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void close() {
        LoginTestSupport.closeAll();
    }

    /**
     * Searches the view tree depth first and returns the first TextView whose text equals text
     * exactly, or null when none matches.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a photo slot, picks "album" and hands back a photo as the picker does. */
    private static void pickPhoto(Activity auth, int slot, File photo) {
        tap(auth.findViewById(slot));
        // The search starts at the activity window's decor view, so the album entry has to be part
        // of that window.
        tap(viewWithText(auth.getWindow().getDecorView(), auth.getString(R.string.room_bottom_album)));
        // Choosing the album starts the picker for a result. Its intent is taken here so the reply
        // can be matched to that request.
        ShadowActivity.IntentForResult picker = shadowOf(auth).getNextStartedActivityForResult();
        ArrayList<String> output = new ArrayList<>();
        output.add(photo.getPath());
        // The reply holds the chosen file paths as a string list under the "output" extra, one
        // path for each pick.
        shadowOf(auth).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("output", output));
    }

    @Test
    public void threePhotosAreUploadedAndSubmitted() throws Exception {
        UserCache.userId = Integer.parseInt(LoginTestSupport.registerAndLogIn("86" + LoginTestSupport.newPhone()));
        Activity auth = LoginTestSupport.open(AuthActivity.class, null);
        waitFor("the form", () -> auth.findViewById(R.id.ll_auth_no).getVisibility() == View.VISIBLE);
        // No photo is chosen yet, so the submit tap must toast the auth_id_head string.
        assertEquals(auth.getString(R.string.auth_id_head), toastAfter(() -> tap(auth.findViewById(R.id.btn_ok))));

        File photo = new File(auth.getCacheDir(), "id.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 ARGB bitmap compressed as PNG at quality 100 gives a real image file to
            // upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickPhoto(auth, R.id.iv_right, photo);
        pickPhoto(auth, R.id.iv_bank, photo);
        pickPhoto(auth, R.id.iv_hand, photo);
        // The button is expected to be selected only once all three slots hold a photo.
        assertTrue(auth.findViewById(R.id.btn_ok).isSelected());

        tap(auth.findViewById(R.id.btn_ok));
        // The uploads and the submit run over the network, so the test waits until the
        // waiting-for-review layout becomes visible.
        waitFor("the review notice", () -> auth.findViewById(R.id.ll_auth_wait).getVisibility() == View.VISIBLE);
        // The first result image's tag must hold an https address, which the upload step puts
        // there.
        assertTrue(auth.findViewById(R.id.iv_right_1).getTag().toString().startsWith("https://"));
    }
}
