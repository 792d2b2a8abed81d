/*
 * Shows a reminder toast for each hour the app stays in the foreground, counting from the first
 * two hours. The activity lifecycle callbacks count started activities, and when that count goes
 * from zero to one, startTiming posts a delayed message on a main-looper handler. handleMessage
 * adds to usageCount, shows the toast and posts the next message one hour later. When the last
 * started activity stops, stopTiming drops the pending message and resets the count. The callbacks
 * take effect only after register() is called on the single shared instance.
 */
package com.draretix.video.selfcheck;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draretix.video.PeggApplication;
import com.draretix.video.R;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;

import java.util.concurrent.TimeUnit;

public class AntiAddictionManager implements Handler.Callback {
    private static final long oneHourMillis = TimeUnit.HOURS.toMillis(1);
    private static final long twoHoursMillis = 2 * oneHourMillis;
    private boolean registered;
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Hours shown in the toast: the message at two hours makes it 2, the next one at three hours
     * makes it 3, and so on.
     */
    private int usageCount;
    /**
     * Which of message 1 or 2 is pending; it stays 0 until the first schedule, so startTiming
     * skips the removal then.
     */
    private int lastMessageType;
    private final Application application;

    /**
     * The holder class builds the instance on first access, and JVM class initialization makes
     * that a one-time step.
     */
    public static AntiAddictionManager getInstance() {
        return AntiAddictionManagerInner.instance;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Activities created and not yet destroyed, used to reset startCount once none remain.
        private int createCount;
        private int startCount;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtils.logTagged("AntiAddictionManager.java", "onActivityCreated() called with: activity = [" + activity + "], savedInstanceState = [" + savedInstanceState + "]");
            createCount++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LogUtils.logTagged("AntiAddictionManager.java", "onActivityStarted() called with: activity = [" + activity + "], activityStartCount = [" + startCount + "]");
            // Post-increment tests the old value, so timing starts only on the first start after
            // the foreground count was zero.
            if ((startCount++) == 0) {
                startTiming();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtils.logTagged("AntiAddictionManager.java", "onActivityStopped() called with: activity = [" + activity + "], activityStartCount = [" + startCount + "]");
            // Pre-decrement tests the new value, so timing stops only when the last started
            // activity stops.
            if ((--startCount) == 0) {
                stopTiming();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtils.logTagged("AntiAddictionManager.java", "onActivityDestroyed() called with: activity = [" + activity + "]");
            // Once every activity is destroyed, startCount is forced back to 0 so the next launch
            // starts timing again.
            if ((--createCount) == 0) {
                startCount = 0;
            }
        }
    };

    private AntiAddictionManager() {
        application = (Application) PeggApplication.getAppContext();
    }

    // Message 2 fires after the first two hours in the foreground, message 1 every hour after that
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                usageCount++;
                break;
            case 2:
                usageCount += 2;
        }
        // The toast text is built from the updated usageCount.
        Utils.showToast(Utils.getString(R.string.tip_anti_addiction, usageCount));
        // Each handled message posts the next one, which keeps the hourly chain going while the
        // app is in the foreground.
        scheduleMessage(1, oneHourMillis);
        return true;
    }

    public void register() {
        // Guards against adding the same lifecycle callbacks twice.
        if (registered)
            return;
        registered = true;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void startTiming() {
        // Drops any message left from an earlier foreground session before the new two-hour delay
        // is posted.
        if (lastMessageType > 0) {
            handler.removeMessages(lastMessageType);
        }
        scheduleMessage(2, twoHoursMillis);
    }

    private void scheduleMessage(int type, long delayMillis) {
        lastMessageType = type;
        handler.sendEmptyMessageDelayed(type, delayMillis);
    }

    private void stopTiming() {
        registered = false;
        // Each new foreground session counts again from zero.
        usageCount = 0;
        handler.removeMessages(lastMessageType);
    }

    private static class AntiAddictionManagerInner {
        private static AntiAddictionManager instance = new AntiAddictionManager();
    }
}
