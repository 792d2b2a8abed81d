package com.draretix.video.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;

import java.io.File;

/**
 * Installs a downloaded APK: when DownloadManager reports a finished APK download, the file is
 * handed to the package installer through the app's FileProvider.
 */
public class ApkDownloadReceiver extends BroadcastReceiver {
    private boolean registered;

    /**
     * Registers on the application context once; later calls do nothing.
     */
    public void register() {
        if (registered) {
            return;
        }
        registered = true;
        Utils.getContext().registerReceiver(this, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        File apkFile = getDownloadedApk(manager, downloadId);
        if (apkFile == null) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, Utils.FILE_PROVIDER_AUTHORITY, apkFile);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, Utils.apkMimeType);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
    }

    /**
     * The local file of a successful download, or null for a failed or unknown one. The app
     * downloads nothing but its APK through DownloadManager.
     */
    private File getDownloadedApk(DownloadManager manager, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = manager.query(query);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            if (status != DownloadManager.STATUS_SUCCESSFUL || localUri == null) {
                return null;
            }
            return new File(Uri.parse(localUri).getPath());
        } catch (Exception e) {
            LogUtils.logException(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
