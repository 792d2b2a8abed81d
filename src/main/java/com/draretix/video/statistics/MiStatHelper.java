/*
 * Adapts IStatHelper onto the MiStat analytics SDK. initialize configures the SDK at most once per
 * process, guarded by a static flag. Every tracking method checks that flag first, so calls made
 * before a successful initialize are dropped without reaching the SDK. Page and event names are
 * checked for null or empty before forwarding, and rejected names are only logged.
 */
package com.draretix.video.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.draretix.video.http.CommonParamsManager;
import com.draretix.video.util.LogUtils;
import com.xiaomi.stat.MiStat;
import com.xiaomi.stat.MiStatParams;

public class MiStatHelper implements IStatHelper {

    /**
     * Static, so it is shared by every instance: once any instance has initialized, later
     * initialize calls on any instance return at once.
     */
    private static boolean initialized = false;

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void initialize(Context context) {
        if (initialized) return;
        try {
            // The channel comes from CommonParamsManager and is read again for the log line below.
            MiStat.initialize(context,
                    "YOUR_MI_APP_ID",
                    "YOUR_MI_APP_KEY",
                    true,
                    CommonParamsManager.getInstance().getChannel());
            MiStat.setDebugModeEnabled(false);
            MiStat.setCustomPrivacyState(true);
            MiStat.setStatisticEnabled(true);
            //是否允许SDK收集网络状态数据
            MiStat.setNetworkAccessEnabled(true);
            MiStat.setUploadNetworkType(31);
            MiStat.setExceptionCatcherEnabled(true);
            // Set only after every SDK call above has returned; if any of them throws, the flag
            // stays false, tracking stays disabled, and a later initialize call retries the whole
            // setup.
            initialized = true;
            LogUtils.logMessage("MiStat initialize, appid = YOUR_MI_APP_ID, channel = " + CommonParamsManager.getInstance().getChannel());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logMessage("MiStateHelper initialization is failed.");
        }
    }

    @Override
    public void trackPageStart(String pageName) {
        if (!isInitialized()) return;
        // TextUtils.isEmpty treats both null and the empty string as empty, so either one takes
        // the log-only branch.
        if (!TextUtils.isEmpty(pageName)) {
            MiStat.trackPageStart(pageName);
            LogUtils.logMessage(pageName + "_page start track");
        } else {
            LogUtils.logMessage("trackPageStart failed caused by pageName is null.");
        }
    }

    @Override
    public void trackPageEnd(String pageName) {
        if (!isInitialized()) return;
        if (!TextUtils.isEmpty(pageName)) {
            MiStat.trackPageEnd(pageName);
            LogUtils.logMessage(pageName + "_page end track");
        } else {
            LogUtils.logMessage("trackPageEnd failed caused by pageName is null.");
        }
    }

    @Override
    public void trackPageStartAlt(String pageName) {
        // Uses the same SDK call and log text as trackPageStart, so the two produce identical
        // records.
        if (!isInitialized()) return;
        if (!TextUtils.isEmpty(pageName)) {
            MiStat.trackPageStart(pageName);
            LogUtils.logMessage(pageName + "_page start track");
        } else {
            LogUtils.logMessage("trackPageStart failed caused by pageName is null.");
        }
    }

    @Override
    public void trackPageEndAlt(String pageName) {
        if (!isInitialized()) return;
        if (!TextUtils.isEmpty(pageName)) {
            MiStat.trackPageEnd(pageName);
            LogUtils.logMessage(pageName + "_page end track");
        } else {
            LogUtils.logMessage("trackPageEnd failed caused by pageName is null.");
        }
    }

    @Override
    public void trackEvent(String eventName) {
        if (!isInitialized()) return;
        if (!TextUtils.isEmpty(eventName)) {
            MiStat.trackEvent(eventName);
            LogUtils.logMessage("track event: " + eventName);
        } else {
            LogUtils.logMessage("trackEvent failed caused by eventName is null");
        }
    }

    @Override
    public void trackEventWithParams(String eventName, String paramName, String param) {
        if (!isInitialized()) return;
        // The params object is filled before the eventName check, so it is built even for an event
        // that is then rejected.
        MiStatParams params = new MiStatParams();
        params.putString(paramName, param);
        if (!TextUtils.isEmpty(eventName)) {
            MiStat.trackEvent(eventName, params);
            LogUtils.logMessage("track event: " + eventName + ", params: " + params);
        } else {
            LogUtils.logMessage("trackEvent failed caused by eventName is null");
        }
    }

}
