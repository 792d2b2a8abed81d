/*
 * Keeps the Application and a main-thread Handler in static fields once init has run. The other
 * members read them for resources, package data, the clipboard and toasts. A shared click
 * timestamp throttles repeated clicks across the whole app.
 */
package com.draretix.video.util;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * Static helpers around the application context. init must run once, from the Application's
 * onCreate, before any other member is used.
 */
public class Utils {
    /**
     * Authority of the app's FileProvider (declared in the manifest).
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.draretix.video.fileprovider";
    /**
     * MIME type that marks a file as an installable APK.
     */
    public static final String apkMimeType = "application/vnd.android.package-archive";
    /**
     * The public Downloads folder, where DownloadManager saves the APK.
     */
    public static final String downloadPath =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

    /**
     * Default throttle of one second.
     */
    private static final long DEFAULT_CLICK_INTERVAL = 1000L;

    /**
     * Null until init runs; every member that uses app throws NullPointerException before that.
     */
    private static Application app;
    private static Handler mainHandler;
    /**
     * One timestamp shared by all callers, so a click anywhere counts against clicks everywhere.
     */
    private static long lastClickTime;

    private Utils() {
    }

    public static void init(Application application) {
        app = application;
        // Bound to the main looper, so posted work runs on the UI thread whichever thread posts
        // it.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return app;
    }

    public static String getAppName() {
        ApplicationInfo info = app.getApplicationInfo();
        // The label as the launcher shows it, either a plain string or a resolved resource.
        return info.loadLabel(app.getPackageManager()).toString();
    }

    public static String getPackageName() {
        return app.getPackageName();
    }

    public static boolean isDebug() {
        // True for builds marked debuggable.
        return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getString(@StringRes int resId) {
        return app.getString(resId);
    }

    public static String getString(@StringRes int resId, Object... args) {
        return app.getString(resId, args);
    }

    public static int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(app, colorRes);
    }

    public static int getDimensionPixelSize(@DimenRes int dimenRes) {
        return app.getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * Rounds to the nearest pixel, e.g. 2.7 dp at density 3 gives 8 px.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // that is caught to mean false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_CLICK_INTERVAL);
    }

    /**
     * True when the previous accepted click was less than intervalMs ago; only accepted clicks
     * move the reference time.
     */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = System.currentTimeMillis();
        // With a 1000 ms interval and the last accepted click at 5000, a click at 5600 returns
        // true and the time stays 5000; a click at 6000 returns false and sets it to 6000. The
        // very first call returns false.
        if (now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip is labelled with the app name.
            clipboard.setPrimaryClip(ClipData.newPlainText(getAppName(), text));
        }
    }

    public static void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    /**
     * May be called from any thread; the toast is shown on the main thread.
     */
    public static void showToast(final String text) {
        // On the main thread the toast is shown at once; from any other thread it is posted
        // through mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
