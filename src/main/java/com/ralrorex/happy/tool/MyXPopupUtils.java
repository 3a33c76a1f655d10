package com.ralrorex.happy.tool;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.ralrorex.happy.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Helpers of the image browser popups.
 */
public class MyXPopupUtils {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Saves the image at uri into the device gallery (Pictures) in the background, then toasts
     * the outcome on the main thread.
     */
    public static void saveBmpToAlbum(final Context context, final XPopupImageLoader imageLoader, final Object uri) {
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = save(context, imageLoader.getImageFile(context, uri));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(ok ? R.string.save_album_success : R.string.opera_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private static boolean save(Context context, File source) {
        if (source == null || !source.exists()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "img_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri target = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (target == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(source);
             OutputStream out = context.getContentResolver().openOutputStream(target)) {
            if (out == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
