/*
 * Builds the shared parameter map attached to network requests. The constructor queues one fill of
 * the map from CommonParams; getParams then adds per-request values (token, time, volume, network)
 * and returns a copy, while setExperiment and the network receiver change the values it will copy
 * next. Every method that reads or writes the map holds the manager's lock.
 */
package com.draretix.video.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.collection.ArrayMap;

import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.util.DeviceUtil;
import com.draretix.video.util.NetworkUtil;
import com.draretix.video.util.ThreadUtils;

/**
 * Singleton. getParams updates one map on each call and returns a copy of it, made under the
 * lock, so a request reads its params while other threads go on changing the map.
 */
public class CommonParamsManager {
    private ArrayMap<String, String> extras;
    private CommonParams params;

    private CommonParamsManager() {
        extras = new ArrayMap<>();
        params = new CommonParams();
        // Filled on the single-thread executor. Until this task runs, the map lacks the device
        // fields and the params fields are null. Requests change the map on several threads, so
        // it is filled and changed under the manager's lock.
        ThreadUtils.getSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (CommonParamsManager.this) {
                params.initParams();
                extras.put("os", "Android");
                extras.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
                extras.put("miui_version", DeviceUtil.getSystemProperty("ro.miui.ui.version.name"));
                extras.put("model", Build.BRAND);
                // Spaces are removed from the model name, so "A B 1" is sent as "AB1".
                extras.put("device", Build.MODEL.replace(" ", ""));
                extras.put("platform", "android");
                extras.put("resolution", params.resolution);
                extras.put("dpi", String.valueOf(params.dpi));
                extras.put("app_version", params.appVersion);
                extras.put("aid", params.aid);
                extras.put("iid", params.iid);
                extras.put("channel", params.channel);
                extras.put("uuid", params.uuid);
                extras.put("sid", params.sid);
                }
            }
        });
    }

    /**
     * The instance is created on the first getInstance call, and class initialization makes that
     * creation happen once across threads.
     */
    private static class CommonParamsManagerInner {
        private static CommonParamsManager instance = new CommonParamsManager();
    }

    public static CommonParamsManager getInstance() {
        return CommonParamsManagerInner.instance;
    }

    public void registerNetworkReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver calls refreshNetwork on each connectivity broadcast; the new values reach
        // requests only at the next getParams, which copies them into "ac" and "mid".
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshNetwork();
            }
        }, intentFilter);
    }

    public synchronized void setExperiment(String exp) {
        // The "exp" entry stays in the map and goes out with every later request until another
        // experiment replaces it.
        if (extras != null) {
            extras.put("exp", exp);
        }
    }

    private void refreshNetwork() {
        CommonParamsManager.getInstance().params.network  = NetworkUtil.getNetworkType();
        CommonParamsManager.getInstance().params.deviceModel  = DeviceUtil.getMacAddressHash();
    }

    public synchronized ArrayMap<String, String> getParams() {
        // While the device ids are still missing they are reloaded and written into the map, so
        // requests stop sending the earlier values.
        if (params.refreshIfNeeded()) {
            extras.put("aid", params.aid);
            extras.put("iid", params.iid);
            extras.put("uuid", params.uuid);
        }
        LoginStatusManager loginStatusManager = LoginStatusManager.getInstance();
        // Logged-out users send an empty token rather than leaving the key out.
        extras.put("token", loginStatusManager.isLogin() ? loginStatusManager.getAccessToken() : "");
        extras.put("ts", String.valueOf(System.currentTimeMillis()));
        extras.put("volume", String.valueOf(DeviceUtil.getMusicVolume()));
        extras.put("ac", params.network);
        extras.put("mid", params.deviceModel);
        return new ArrayMap<>(extras);
    }

    public synchronized String getIid() {
        // Returns "" when the key is absent, as before the fill task has run.
        return extras.getOrDefault("iid", "");
    }

    public synchronized String getDevice() {
        return extras.getOrDefault("device", "");
    }

    /**
     * Returns the same constant that CommonParams stores as its channel.
     */
    public String getChannel() {
        return "xiaomi";
    }
}
