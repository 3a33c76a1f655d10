/*
 * Checks the update prompt that the main screen raises after login. Before the screen opens, the
 * test sets the static HttpUtil.versionName, which decides whether a newer version is offered, and
 * it is reset after each test. promptOnMain logs in, opens the main screen and waits for a
 * VersionDialog. The download test then drives Robolectric's DownloadManager shadow and the main
 * looper to feed progress and completion into the dialog.
 */
package com.ralrorex.happy.login;

import static com.ralrorex.happy.login.LoginTestSupport.tap;
import static com.ralrorex.happy.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.module.tools.network.HttpUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.dialog.VersionDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;

import server.TestServer;

/** The update prompt and the APK download it starts, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void close() {
        LoginTestSupport.closeAll();
        // versionName is static, so without this reset a value set by one test would carry into
        // the next.
        HttpUtil.versionName = null;
    }

    private static VersionDialog promptOnMain() throws Exception {
        LoginTestSupport.registerAndLogIn("86" + LoginTestSupport.newPhone());
        LoginTestSupport.open(MainActivity.class, null);
        // The prompt appears asynchronously, so the latest dialog is polled until it is a
        // VersionDialog.
        waitFor("the update prompt", () -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        return (VersionDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void currentVersionIsNotPrompted() throws Exception {
        LoginTestSupport.registerAndLogIn("86" + LoginTestSupport.newPhone());
        LoginTestSupport.open(MainActivity.class, null);
        // There is no condition to wait for here, so the test sleeps and then drains the main
        // looper, giving a late prompt time to show before the check.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof VersionDialog);
    }

    @Test
    public void olderVersionDownloadsTheNewOne() throws Exception {
        HttpUtil.versionName = "0.9";
        VersionDialog dialog = promptOnMain();
        // For version 0.9 the prompt shows its cancel view.
        assertEquals(View.VISIBLE, dialog.cancel.getVisibility());
        tap(dialog.ok);
        // Tapping ok shows the progress row inside the same dialog.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_progress).getVisibility());

        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        // Exactly one request must be queued; its id is not known, so ids 0 to 9 are tried until
        // one returns a request.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = null;
        for (long id = 0; request == null && id < 10; id++) {
            request = downloads.getRequest(id);
        }
        ShadowDownloadManager.ShadowRequest download = shadowOf(request);
        assertEquals("https://download.example/happy-1.0.apk", download.getUri().toString());
        // 50 of 200 bytes gives 50 / 200 = 25%, which must show after the main looper is idled for
        // one second.
        download.setTotalSize(200);
        download.setBytesSoFar(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("25%", dialog.tv_progress.getText().toString());

        // Once the shadow reports success, one more second of looper time must close the dialog.
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelClosesTheOptionalPrompt() throws Exception {
        HttpUtil.versionName = "0.9.5";
        VersionDialog dialog = promptOnMain();
        // Cancel closes the 0.9.5 prompt, and ok still reads the main_version string.
        tap(dialog.cancel);
        assertFalse(dialog.isShowing());
        assertTrue(dialog.ok.getText().toString().equals(dialog.getContext().getString(R.string.main_version)));
    }
}
