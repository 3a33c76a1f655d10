/*
 * Runs two users through one MainActivity against the local test server: Bob opens his QR card
 * from the "+" menu, and the test keeps the card's bitmap before closing it. Alice then takes over
 * the same screen. She scans first with the camera denied, then a blank photo, then Bob's bitmap,
 * and confirms adding him. Each photo reaches the scanner as a camera result, so no real camera is
 * used. Each test ends by closing the app's shared room-and-chat socket and cancelling its
 * reconnect, so the next test starts without a live socket.
 */
package com.ralrorex.happy.message;

import static com.ralrorex.happy.message.ChatTest.openMessagesTab;
import static com.ralrorex.happy.message.MessageTestUsers.latestPopup;
import static com.ralrorex.happy.message.MessageTestUsers.waitFor;
import static com.ralrorex.happy.message.MessageTestUsers.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.module.message.ZXingActivity;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;
import com.ralrorex.happy.utils.StringUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TestServer;

/** Bob shows his QR card from the "+" menu; Alice scans a photo of it and adds him. */
@RunWith(RobolectricTestRunner.class)
public class QrCardTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, before the first test runs.
        TestServer.start();
    }

    @After
    public void closeSocket() throws Exception {
        // The manager is a singleton shared by every test in the process, so a socket left open
        // here would carry into the next test.
        WsManagerRoomAndChat manager = WsManagerRoomAndChat.getInstance();
        if (manager.ws != null) {
            manager.ws.closeBlocking();
            // The reconnect is cancelled only after the blocking close has returned, and ws is
            // cleared so the null check skips an already-closed socket.
            manager.cancelReconnect();
            manager.ws = null;
        }
    }

    private static void menu(MainActivity main, int row) {
        // The click time is reset before each of the two taps, so the earlier tap cannot make the
        // next performClick count as too soon.
        StringUtils.lastClickTime = 0;
        main.findViewById(R.id.iv_more).performClick();
        StringUtils.lastClickTime = 0;
        main.findViewById(row).performClick();
    }

    private static void photo(Activity scanner, Bitmap bitmap) {
        // The camera tap starts an activity for result, and the shadow replies to that exact
        // intent with RESULT_OK and the bitmap in the "data" extra.
        scanner.findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
    }

    @Test
    public void aScannedQrCardAddsItsOwner() throws Exception {
        MessageTestUsers bob = MessageTestUsers.newUser("Bob");
        MessageTestUsers alice = MessageTestUsers.newUser("Alice");
        MainActivity main = openMessagesTab(bob).get();
        menu(main, R.id.ll_scan_code_my);
        View card = latestPopup();
        // The QR image is set some time after the popup appears, so the test waits for a drawable
        // before reading the name and bitmap.
        waitFor(() -> ((ImageView) card.findViewById(R.id.iv_qr_code)).getDrawable() != null);
        assertEquals("Bob", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        // The bitmap is taken before the card is closed, and it later goes to the scanner as
        // Alice's photo.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        card.findViewById(R.id.iv_close).performClick();

        // From here the app acts as Alice, while the same MainActivity stays open.
        alice.actAs();
        // With the camera denied, the scan row only raises the toast, and no scanner activity is
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        menu(main, R.id.ll_scan_code);
        waitForToast(main.getString(R.string.room_permission_mic));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(main, R.id.ll_scan_code);
        Intent open = shadowOf(main).getNextStartedActivity();
        // Robolectric does not launch started activities, so the scanner is built from the intent
        // that MainActivity issued.
        ZXingActivity scanner = Robolectric.buildActivity(ZXingActivity.class, open).setup().get();
        // A plain white 100x100 picture holds no QR code, so the scanner answers with the
        // not-found toast.
        Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        photo(scanner, blank);
        waitForToast("No user's QR card found in this picture");

        photo(scanner, qr);
        // The latest popup can still be an earlier one, so the wait also requires the result text
        // and Bob's name.
        waitFor(() -> latestPopup().findViewById(R.id.tv_result_desc) != null
                && "Bob".equals(((TextView) latestPopup().findViewById(R.id.tv_name)).getText().toString()));
        View result = latestPopup();
        assertEquals("Not your friend yet", ((TextView) result.findViewById(R.id.tv_result_desc)).getText().toString());
        // Confirming sends the friend request, and the toast is the only sign of success the test
        // checks.
        result.findViewById(R.id.tv_confirm).performClick();
        waitForToast("Friend added");
    }
}
