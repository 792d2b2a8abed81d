/*
 * Restarts the app when an activity starts before register has run. A holder class keeps one
 * instance, and restartState stays -1 until register sets it to 1. If onActivityStarted still sees
 * -1, restartApp sets the state to 1 and launches MainActivity with action 12 in a new task. The
 * instance also keeps the activity that is currently resumed.
 */
package com.draretix.video.restart;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.draretix.video.MainActivity;

/**
 * app是否需要重启
 */

public class RestartManager implements Application.ActivityLifecycleCallbacks {

    private int restartState = -1;

    private Activity activity;

    private RestartManager() {
    }

    /**
     * The JVM's class initialization creates the instance once, on the first getInstance call.
     */
    private static class RestartManagerInner {
        private static RestartManager instance = new RestartManager();
    }

    public static RestartManager getInstance() {
        return RestartManagerInner.instance;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        setRestartState(1);
    }

    private void setRestartState(int state) {
        restartState = state;
    }

    public Activity getActivity() {
        return activity;
    }

    private void restartApp(Activity activity) {
        // The state is set to 1 before launching, so the MainActivity started here does not
        // trigger a second restart.
        setRestartState(1);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("action", 12);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (restartState == -1) {
            restartApp(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Held only between resume and pause; getActivity returns null at other times.
        this.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.activity = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
