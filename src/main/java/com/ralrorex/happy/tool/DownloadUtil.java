/*
 * A shared instance enqueues one OkHttp call per download, using the client HttpUtil gives for
 * that url. The response callback streams the body to dir/fileName in 8 KB chunks with percent
 * progress after each chunk. It then reports onDownloadSuccess with the file, or onDownloadFailed
 * for an HTTP error, a missing body, a directory that cannot be made or any I/O error.
 */
package com.ralrorex.happy.tool;

import com.module.tools.network.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into a directory, reporting progress in percent; the listener is called on
 * the download thread.
 */
public class DownloadUtil {

    private static DownloadUtil sInstance;

    /**
     * Synchronized so simultaneous first calls create a single instance.
     */
    public static synchronized DownloadUtil get() {
        if (sInstance == null) {
            sInstance = new DownloadUtil();
        }
        return sInstance;
    }

    public void download(String url, String dir, String fileName, OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        HttpUtil.getDefaultOkHttp(url).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dir, fileName);
                // try-with-resources closes the body, releasing the connection on success and on
                // every thrown path.
                try (ResponseBody body = response.body()) {
                    // A non-2xx code counts as failure; the message carries it, e.g. "download
                    // failed: HTTP 404".
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("download failed: HTTP " + response.code());
                    }
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    // -1 when the server sends no length; then no progress is reported, only the
                    // final result.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Multiplying in long avoids overflow; for example, 4,096 of
                                // 16,384 bytes gives 25. The same percent may be sent several
                                // times.
                                listener.onDownloading((int) (done * 100 / total));
                            }
                        }
                    }
                    // Called after the streams close, so the file is fully written.
                    listener.onDownloadSuccess(file);
                } catch (IOException e) {
                    listener.onDownloadFailed(e);
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
