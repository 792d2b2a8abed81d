/*
 * Runs the process-wide start-up work once in onCreate and keeps a static handle to the
 * application, so other code can reach its context without one being passed in. The start-up steps
 * run on the main thread in the order written, and isInitialized turns true only after the last of
 * them returns.
 */
package com.draretix.video;

import android.app.Application;
import android.content.Context;

import com.draretix.video.http.CommonParamsManager;
import com.draretix.video.http.Configurations;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.mipush.MiPushManager;
import com.draretix.video.restart.RestartManager;
import com.draretix.video.selfcheck.AntiAddictionManager;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.util.Utils;

/**
 * The application: runs the process-wide start-up work once, before any activity.
 */
public class PeggApplication extends Application {
    /**
     * Null until onCreate runs, so both getters return null before then.
     */
    private static PeggApplication instance;
    private static boolean initialized;

    public static PeggApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * True once onCreate has run the start-up work of this process.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        RestartManager.getInstance().register(this);
        CommonParamsManager.getInstance().registerNetworkReceiver(this);
        LoginStatusManager.getInstance();
        Configurations.getInstance().requestConfig();
        StatManager.getInstance().start(this);
        MiPushManager.getInstance().registerPush(this);
        AntiAddictionManager.getInstance().register();
        // Set last, so it stays false if any step above throws.
        initialized = true;
    }
}
