/*
 * Stand-in for the Xiaomi market update SDK: there is no market server here, so every check
 * reports "no update" (status 1) to the listener, on the main thread, as the SDK delivers its
 * result. The settings only take effect in the real SDK and are kept as given.
 */
package com.xiaomi.market.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XiaomiUpdateAgent {
    public static final int STATUS_NO_UPDATE = 1;

    private static boolean debug;
    private static boolean checkUpdateOnlyWifi;
    private static boolean updateAutoPopup = true;
    private static ServerType serverType = ServerType.PRODUCT;
    private static XiaomiUpdateListener updateListener;

    private XiaomiUpdateAgent() {
    }

    public static void setDebug(boolean debug) {
        XiaomiUpdateAgent.debug = debug;
    }

    public static void setCheckUpdateOnlyWifi(boolean checkUpdateOnlyWifi) {
        XiaomiUpdateAgent.checkUpdateOnlyWifi = checkUpdateOnlyWifi;
    }

    public static void setUpdateAutoPopup(boolean updateAutoPopup) {
        XiaomiUpdateAgent.updateAutoPopup = updateAutoPopup;
    }

    public static void setUpdateListener(XiaomiUpdateListener listener) {
        updateListener = listener;
    }

    public static void setServerType(ServerType type) {
        serverType = type;
    }

    public static void update(Context context, boolean debug) {
        final XiaomiUpdateListener listener = updateListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }
}
