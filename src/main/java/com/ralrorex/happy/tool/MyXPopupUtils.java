/*
 * A background thread asks the image loader for a local copy of the image and copies it into a new
 * file named by the current time in milliseconds. It then posts one toast to the main looper for
 * success or failure.
 */
package com.ralrorex.happy.tool;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.ralrorex.happy.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a browsed image into the app's pictures folder, off the UI thread.
 */
public class MyXPopupUtils {

    public static void saveBmpToAlbum(final Context context, final XPopupImageLoader imageLoader, final String url) {
        // Bound to the main looper, so the toast is shown on the UI thread even though the work
        // runs elsewhere.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean saved = false;
            // May block while fetching. Null leads straight to the failure toast.
            File source = imageLoader.getImageFile(context, url);
            if (source != null) {
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // The extension is .jpg whatever format the source file has.
                File target = new File(dir, System.currentTimeMillis() + ".jpg");
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An effectively final copy that the posted lambda can capture.
            final boolean ok = saved;
            main.post(() -> Toast.makeText(context, ok ? R.string.save_success : R.string.opera_fail, Toast.LENGTH_SHORT).show());
        }).start();
    }
}
