/*
 * Runs the update flow while the backend publishes version 2. Confirming the check_version dialog
 * enqueues one DownloadManager request for the version 2 APK, and a completed download leads to an
 * install intent through the file provider. The download manager's part is played by hand: the APK
 * is fetched from the request's URI, written to the destination, marked successful and the
 * completion broadcast is sent. The second test covers a refused storage permission and a repeat
 * tap while a download is running.
 */
package com.draretix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import com.draretix.video.backend.StandInBackend;
import com.draretix.video.http.Configurations;
import com.draretix.video.setting.ui.SettingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** The version check with a newer build published (version 2 against the app's versionCode 1). */
@RunWith(AppTestRunner.class)
public class VersionCheckTest {

    /** Runs in each test's sandbox before the app starts, so the app's first config/v1 announces it. */
    @BeforeClass
    public static void publishNewerVersion() {
        StandInBackend.start().store().publishVersion(2);
    }

    @AfterClass
    public static void withdrawIt() {
        // Sets version 1 again once the class's tests are done.
        StandInBackend.start().store().publishVersion(1);
    }

    private static DownloadManager downloadManager() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf(downloadManager());
    }

    /** The id of the one download enqueued. */
    private static long downloadId() {
        // Queries with no filter and reads the first row, so exactly one download must be
        // enqueued; the cursor is closed by the try block.
        try (Cursor cursor = downloadManager().query(new DownloadManager.Query())) {
            cursor.moveToFirst();
            return cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        }
    }

    @Test
    public void newerVersionAtStartIsDownloadedAndInstalled() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, the public Downloads folder lies in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Configurations.getInstance().setPrivacyAgree(1);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity main = (FragmentActivity) Ui.launchApp().get();

        // The update dialog that appears at start is confirmed without opening the settings
        // screen.
        SettingTest.confirm(main, "check_version");
        assertEquals(1, downloads().getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(downloadId()));
        // The request must point at the version 2 APK.
        assertTrue(request.getUri().toString().endsWith("/media/app-2.apk"));
        Ui.waitUntil("dialog closed", () -> Ui.dialog(main, "check_version") == null);

        // DownloadManager's part: fetch the file, store it, broadcast the completion.
        byte[] apk;
        // Fetches the real bytes from the backend, as the download manager would.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            apk = in.readAllBytes();
        }
        // The parent folders are created first, because the destination lies in the public
        // Downloads folder set up above.
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk);
        }
        // The status is set before the broadcast, so a query made on completion finds the download
        // successful.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId()));
        Ui.settle(200);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent opens the APK through the file provider's content URI, under
        // external/Download.
        assertEquals("content://com.draretix.video.fileprovider/external/Download/" + file.getName(),
                install.getData().toString());
    }

    @Test
    public void updateNeedsStorageAndIsNotDownloadedTwice() {
        SettingActivity settings = SettingTest.openSettings();
        settings.findViewById(R.id.check_version_item).performClick();
        SettingTest.confirm(settings, "check_version");
        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        // Permission is refused: a toast explains why storage is needed, and nothing is enqueued.
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Ui.settle(200);
        assertEquals(settings.getString(R.string.permission_version_update_need_write_external_storage),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());

        // With the permission granted, the next confirmation enqueues exactly one download.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.check_version_item).performClick();
        SettingTest.confirm(settings, "check_version");
        assertEquals(1, downloads().getRequestCount());

        // While that download is marked running, another confirmation shows the downloading toast
        // and enqueues nothing more.
        shadowOf(downloads().getRequest(downloadId())).setStatus(DownloadManager.STATUS_RUNNING);
        settings.findViewById(R.id.check_version_item).performClick();
        SettingTest.confirm(settings, "check_version");
        assertEquals(settings.getString(R.string.downloading_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads().getRequestCount());
    }
}
