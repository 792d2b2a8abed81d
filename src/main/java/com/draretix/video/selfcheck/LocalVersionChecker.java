/*
 * Checks for a newer app version through shared observable configuration and downloads the APK
 * with the system DownloadManager. check keeps the activity context and reads the last-version
 * field. From SettingActivity it always observes that field and requests a fresh version.
 * Elsewhere it shows the update dialog at once when a newer version is already known, and
 * otherwise waits for the field to change. Confirming the dialog queues a download unless the
 * earlier one is still running. release detaches the observer and the context.
 */
package com.draretix.video.selfcheck;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.draretix.video.R;
import com.draretix.video.http.Configurations;
import com.draretix.video.receiver.ApkDownloadReceiver;
import com.draretix.video.setting.ui.CheckVersionDialogFragment;
import com.draretix.video.setting.ui.SettingActivity;
import com.draretix.video.util.FileUtils;
import com.draretix.video.util.Utils;

import java.io.File;

public class LocalVersionChecker implements ISelfChecker {
    private ObservableField<Integer> observedVersion;
    private Observable.OnPropertyChangedCallback versionCallback;
    private Context context;
    private ApkDownloadReceiver downloadReceiver = new ApkDownloadReceiver();
    private DownloadManager downloadManager;
    /**
     * -1 means nothing has been queued yet; startDownload replaces it with the id that enqueue
     * returns.
     */
    private long downloadId = -1;

    private LocalVersionChecker() {
    }

    public static LocalVersionChecker getInstance() {
        return LocalVersionCheckerInstance.instance;
    }

    private static class LocalVersionCheckerInstance {
        private static LocalVersionChecker instance = new LocalVersionChecker();
    }

    @Override
    public void check(Context context) {
        // The context must be an AppCompatActivity, because getFragmentManager casts it to get the
        // dialog's fragment manager.
        this.context = context;

        observedVersion = Configurations.getInstance().getLastVersion();

        // From the settings screen the check is manual, so a fresh version request is always sent
        // and the observer reports the result.
        if (context instanceof SettingActivity) {
            registerVersionObserver();
            Configurations.getInstance().requestApkVersion();
            return;
        }
        // A version already loaded and newer shows the dialog now; in any other case the observer
        // waits for the field to change.
        if (observedVersion.get() != null && Configurations.getInstance().hasNewVersion()) {
            showUpdateDialog();
        } else {
            registerVersionObserver();
        }
    }

    public void showUpdateDialog() {
        if (getFragmentManager() == null) {
            return;
        }
        CheckVersionDialogFragment fragment = new CheckVersionDialogFragment();
        fragment.show(getFragmentManager(), confirmCallback);
    }

    private CheckVersionDialogFragment.DialogConfirmCallback confirmCallback =
            new CheckVersionDialogFragment.DialogConfirmCallback() {
                @Override
                public void onConfirm() {
                    // The service comes from the app context, so it does not rely on the stored
                    // activity.
                    downloadManager = (DownloadManager) Utils.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                    // If the earlier download is still running, tapping confirm again only shows a
                    // toast; a paused, pending, failed or finished one lets a new download be
                    // queued.
                    if (downloadId != -1 && isDownloadRunning(downloadManager, downloadId)) {
                        Utils.showToast(Utils.getString(R.string.downloading_toast));
                        return;
                    }
                    downloadReceiver.register();
                    // The URL is read from configuration and cast to String at the moment of
                    // download.
                    startDownload(downloadManager, (String) Configurations.getInstance().getDownloadUrl().get());
                    if (getFragmentManager() != null) {
                        // The dialog is found by its "check_version" tag and dismissed after the
                        // download is queued.
                        DialogFragment fragment = findDialogFragment(getFragmentManager(), "check_version");
                        if (fragment != null) {
                            fragment.dismiss();
                        }
                    }
                }
            };

    @Override
    public void release() {
        if (versionCallback != null) {
            // Detaching stops a released checker from showing dialogs; clearing the field makes
            // the next registerVersionObserver build a new callback.
            observedVersion.removeOnPropertyChangedCallback(versionCallback);
            versionCallback = null;
        }
        if (context != null) {
            context = null;
        }
    }

    private DialogFragment findDialogFragment(FragmentManager manager, String tag) {
        return (DialogFragment) manager.findFragmentByTag(tag);
    }

    private FragmentManager getFragmentManager() {
        return ((AppCompatActivity) context).getSupportFragmentManager();
    }

    private void registerVersionObserver() {
        // The callback is built once and reused until release clears it.
        if (versionCallback == null) {
            versionCallback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    if (Configurations.getInstance().hasNewVersion()) {
                        showUpdateDialog();
                    } else {
                        if (context instanceof SettingActivity) {
                            Utils.showToast(Utils.getString(R.string.dialog_check_version_toast_content));
                        }
                    }
                }
            };
        }
        observedVersion.addOnPropertyChangedCallback(versionCallback);
    }

    private void startDownload(DownloadManager manager, String downloadUrl) {
        // Any earlier file with the APK name under Utils.downloadPath is deleted before the new
        // request, and the same name is used in the public Downloads directory.
        File downloadFile = new File(Utils.downloadPath, Configurations.getInstance().getApkFileName());
        FileUtils.deleteRecursively(downloadFile);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        // The system notification stays visible during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(Utils.getString(R.string.downloading_title));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Configurations.getInstance().getApkFileName());
        request.allowScanningByMediaScanner();
        request.setMimeType(Utils.apkMimeType);
        downloadId = manager.enqueue(request);
    }

    private boolean isDownloadRunning(DownloadManager manager, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        // Stays -1 when the query throws or finds no row, so the method returns false.
        int downloadState = -1;
        Cursor cursor = null;
        try {
            cursor = manager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int colStateIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                // Only the five known statuses are copied; any other value leaves -1.
                switch (cursor.getInt(colStateIndex)) {
                    case DownloadManager.STATUS_FAILED:
                        downloadState = DownloadManager.STATUS_FAILED;
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        downloadState = DownloadManager.STATUS_PAUSED;
                        break;
                    case DownloadManager.STATUS_PENDING:
                        downloadState = DownloadManager.STATUS_PENDING;
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        downloadState = DownloadManager.STATUS_RUNNING;
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        downloadState = DownloadManager.STATUS_SUCCESSFUL;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null)
                cursor.close();
        }
        // Only the running status counts as busy, so pending or paused downloads let onConfirm
        // queue a new one.
        return downloadState == DownloadManager.STATUS_RUNNING;
    }
}
