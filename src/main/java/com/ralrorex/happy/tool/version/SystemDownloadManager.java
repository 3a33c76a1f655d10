/*
 * Wraps the Android system DownloadManager to queue APK downloads into the app's own external
 * Downloads folder. It later reads back a download's local URI, content Uri or status by its id.
 * One shared instance holds the DownloadManager service; startDownload returns the id that the
 * other lookups take.
 */
package com.ralrorex.happy.tool.version;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

public class SystemDownloadManager {
    private static SystemDownloadManager instance;
    private DownloadManager downloadManager;
    private Context mContext;
    /**
     * Lazy single instance: the context from the first call is kept, and contexts passed on later
     * calls are ignored.
     */
    public static SystemDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new SystemDownloadManager(context);
        }
        return instance;
    }

    private SystemDownloadManager(Context context) {
        mContext = context;
        this.downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public long startDownload(String url,String title,String description,String name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Mobile data, Wi-Fi, roaming and metered networks are all allowed, so the download is not
        // held back by the connection type.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // ".apk" is appended to the given name, so name "update" is saved as update.apk in the
        // app-specific external Downloads directory.
        request.setDestinationInExternalFilesDir(mContext,Environment.DIRECTORY_DOWNLOADS, name+".apk");
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);
        request.setAllowedOverMetered(true);
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        return downloadManager.enqueue(request);
    }

    /**
     * Returns the COLUMN_LOCAL_URI string of the matching row, or null when the query gives no
     * cursor or no row; the finally block closes the cursor even on the early return.
     */
    public String getDownloadPath(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    public Uri getDownloadUri(long downloadId){
        // Returns null only when the system service could not be obtained; otherwise the platform
        // gives the Uri or null for an unfinished download.
        if (downloadManager != null) {
            return downloadManager.getUriForDownloadedFile(downloadId);
        }
        return null;
    }

    public DownloadManager getDownloadManager(){
        return downloadManager;
    }


    /**
     * The result is one of the DownloadManager STATUS_ values for the row, or -1 when no cursor or
     * row matches the id.
     */
    public int getDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                cursor.close();
            }
        }
        return -1; // 返回-1表示无法获取下载状态
    }
}
