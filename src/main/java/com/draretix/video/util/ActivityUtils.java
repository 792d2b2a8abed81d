/*
 * Static helpers for fragment transactions and for checking whether an activity or the app's main
 * task is still alive. Each fragment helper begins and commits its own transaction, so the change
 * is scheduled rather than applied immediately.
 */
package com.draretix.video.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draretix.video.MainActivity;

import java.util.List;

public class ActivityUtils {
    private ActivityUtils() {
    }

    public static void addFragment(@NonNull FragmentManager fragmentManager,
                                   @NonNull Fragment fragment, int frameId) {
        // Passes an empty tag rather than no tag.
        addFragmentWithTag(fragmentManager, fragment, frameId, "");
    }

    public static void addFragmentWithTag(@NonNull FragmentManager fragmentManager,
                                          @NonNull Fragment fragment, int frameId, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment, tag);
        transaction.commit();
    }

    public static void showDialogFragment(@NonNull FragmentManager fragmentManager, @NonNull DialogFragment fragment) {
        // The class name serves as the tag, so every instance of one dialog class shares the same
        // tag.
        String tag = fragment.getClass().getName();
        fragment.show(fragmentManager.beginTransaction(), tag);
    }

    public static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }

        if (Activity.class.isInstance(context)) {
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17, so older devices can only check whether the
            // activity is finishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !activity.isFinishing() && !activity.isDestroyed();
            } else {
                return !activity.isFinishing();
            }
        }

        // Contexts that are not activities, such as the application context, count as alive.
        return true;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName componentName = new ComponentName(Utils.getPackageName(), MainActivity.class.getCanonicalName());
        // Only the first ten running tasks are examined, and a match means a task based on
        // MainActivity exists among them, regardless of its position.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);
        for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
            if (taskInfo.baseActivity.equals(componentName)) {
                return true;
            }
        }
        return false;
    }
}
