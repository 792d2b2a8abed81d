/*
 * Stand-in for the Xiaomi market update SDK: there is no market server here, so every check
 * reports "no update" (status 1) to the listener, on the main thread, as the SDK delivers its
 * result. The settings only matter to the real SDK and are ignored.
 */
package com.xiaomi.market.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XiaomiUpdateAgent {
    private static final int STATUS_NO_UPDATE = 1;

    private static XiaomiUpdateListener updateListener;

    private XiaomiUpdateAgent() {
    }

    public static void setDebug(boolean debug) {
    }

    public static void setCheckUpdateOnlyWifi(boolean checkUpdateOnlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean updateAutoPopup) {
    }

    public static void setUpdateListener(XiaomiUpdateListener listener) {
        updateListener = listener;
    }

    public static void setServerType(ServerType type) {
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
