package com.ralrorex.happy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.module.tools.util.FileUtils;
import com.ralrorex.happy.base.BaseApplication;
import com.ralrorex.happy.model.bean.main.MarxWH;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Image and archive file helpers, all static.
 */
public interface IOUtil {

    /**
     * Writes a JPEG copy (quality 80) of the image at path, scaled down by a power of two until
     * its longest side is at most 1280 px, into the "sevenle" folder of the app's files directory
     * (uploaders delete that folder when done). Returns the copy's path, or path itself when the
     * image cannot be read or the copy cannot be written.
     */
    static String compressImage(String path) {
        final int maxSide = 1280;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return path;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File dir = new File(FileUtils.getAvaliableFilePathNew(BaseApplication.getInstance()), "sevenle");
        if (!dir.exists() && !dir.mkdirs()) {
            bitmap.recycle();
            return path;
        }
        File out;
        try {
            out = File.createTempFile("upload_", ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap.recycle();
            return path;
        }
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    /**
     * Width and height in pixels of the image at path, read without decoding it; both 0 when it
     * cannot be read.
     */
    static MarxWH getImageOutMarx_W_H(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        MarxWH wh = new MarxWH();
        wh.width = Math.max(options.outWidth, 0);
        wh.height = Math.max(options.outHeight, 0);
        return wh;
    }

    /**
     * Extracts the zip file at zipPath into the directory dir, creating it as needed. False when
     * the archive cannot be read or written out.
     */
    static boolean unzip(String zipPath, String dir) {
        File target = new File(dir);
        if (!target.exists() && !target.mkdirs()) {
            return false;
        }
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(zipPath); ZipInputStream zis = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                String base = target.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                if (!filePath.equals(base) && !filePath.startsWith(base + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    if (!file.exists() && !file.mkdirs()) {
                        return false;
                    }
                    continue;
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    return false;
                }
                try (OutputStream os = new FileOutputStream(file)) {
                    int n;
                    while ((n = zis.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
