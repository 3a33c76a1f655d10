/*
 * Checks for an app update and then drives the download. check posts the platform to the server.
 * If the returned version name is newer than the installed one, it shows VersionDialog with this
 * object as its callback. startDownApk queues the package with SystemDownloadManager and starts
 * progressTask on the main thread. The task polls every PROGRESS_INTERVAL_MS, updating the dialog,
 * until the download fails (the dialog closes) or succeeds (the dialog closes and the installer
 * opens). The dialog and downloadId fields carry state between these steps.
 */
package com.ralrorex.happy.tool.version;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.dialog.VersionDialog;
import com.ralrorex.happy.model.bean.main.Version;
import com.ralrorex.happy.model.bean.main.reponse.HttpResponseVersion;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;

/**
 * 版本更新：查询最新版本，比当前版本新时弹出 VersionDialog，确认后用系统下载管理器下载安装包，
 * 下载进度显示在弹窗里，下载完成后打开安装。
 */
public class VersionManager implements VersionDialog.ConfirmDialogCallback {

    /**
     * Time between progress polls.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final AppCompatActivity activity;
    /**
     * Bound to the main looper so that progressTask can touch the dialog's views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VersionDialog dialog;
    /**
     * Id from startDownload, read again by every poll.
     */
    private long downloadId;

    private VersionManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    public static void check(AppCompatActivity activity) {
        // The caller keeps no reference. The instance lives on through the HTTP callback, the
        // dialog callback and the posted task.
        new VersionManager(activity).getVersion();
    }

    private void getVersion() {
        JsonObject object = new JsonObject();
        object.addProperty("platform", "Android");
        HttpUtil.doPost(HttpUtil.HOST_VOICE + "/manageApi/version/getNewVersion", object.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                HttpResponseVersion response = HttpUtil.parseData(result, HttpResponseVersion.class);
                Version version = response.getDataBean();
                // No dialog is shown when the server returns no version, when the activity is
                // closing, or when the server's version is equal to or older than the installed
                // one.
                if (version == null || activity.isFinishing()
                        || compareVersion(version.version, HttpUtil.getVersionName()) <= 0) {
                    return;
                }
                dialog = new VersionDialog(activity);
                dialog.setCallback(VersionManager.this);
                // version is passed as the last argument and comes back as data in startDownApk.
                dialog.show(0, version.isMust == 1, version.introduction, version);
            }

            @Override
            public void onFailure(String message) {
                // 检查更新失败不打扰用户
            }
        });
    }

    /**
     * Compares dotted version names part by part as numbers: "1.10.0" is newer than "1.9.2". A
     * missing part counts as 0. Without both names nothing counts as newer.
     */
    static int compareVersion(String newVersion, String current) {
        // With an empty name on either side the result is 0, so no update is offered.
        if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(current)) {
            return 0;
        }
        // The dot is escaped because split takes a regular expression.
        String[] a = newVersion.split("\\.");
        String[] b = current.split("\\.");
        // Example: "1.2" against "1.2.1". Parts 0 and 1 match; at i=2, x is 0 (missing) and y is
        // 1, so the result is -1.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parsePart(a[i]) : 0;
            int y = i < b.length ? parsePart(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        try {
            // A part such as "3-beta", or a number too large for an int, throws and is treated as
            // 0.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void startDownApk(int id, Object data) {
        // The cast relies on data being the Version given to dialog.show.
        Version version = (Version) data;
        // Title from resources, the introduction as description, and a name of "happy_" plus the
        // version, for example "happy_1.10.0".
        downloadId = SystemDownloadManager.getInstance(activity).startDownload(version.downloadUrl,
                activity.getString(R.string.main_version_title), version.introduction, "happy_" + version.version);
        // The first poll runs as soon as the main thread is free.
        handler.post(progressTask);
    }

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting stops the polling for good once the activity is closing.
            if (activity.isFinishing()) {
                return;
            }
            SystemDownloadManager manager = SystemDownloadManager.getInstance(activity);
            int status = manager.getDownloadStatus(downloadId);
            // On failure the dialog closes and polling stops.
            if (status == DownloadManager.STATUS_FAILED) {
                dialog.dismiss();
                return;
            }
            // On success the bar shows 100, the dialog closes and the downloaded file's URI goes
            // to install.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                setProgress(100);
                dialog.dismiss();
                install(manager.getDownloadUri(downloadId));
                return;
            }
            // Any other status, such as pending, running or paused, reads the byte counts from the
            // download's row.
            Cursor cursor = manager.getDownloadManager().query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        // The total size can be unknown (not positive) early on, so the bar is
                        // left as it is. Example: 3,000,000 of 12,000,000 bytes gives
                        // 3,000,000*100/12,000,000 = 25. The product is taken in long, so it does
                        // not overflow an int.
                        if (total > 0) {
                            setProgress((int) (done * 100 / total));
                        }
                    }
                } finally {
                    // The cursor is closed even if a column lookup throws.
                    cursor.close();
                }
            }
            // Reposted only while the download is unfinished.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private void setProgress(int percent) {
        // Sets the dialog's bar and its text, for example "25%".
        dialog.seek_bar.setProgress(percent);
        dialog.tv_progress.setText(percent + "%");
    }

    private void install(Uri uri) {
        // A null URI or a closing activity means no installer is opened.
        if (uri == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the URI, and NEW_TASK starts it in its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
