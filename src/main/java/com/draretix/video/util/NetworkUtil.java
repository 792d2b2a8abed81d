/*
 * Classifies the active network, from ConnectivityManager through the application context in
 * Utils. A missing or disconnected network counts as none. Wi-Fi and cellular are told apart by
 * type, and cellular is split further by its subtype.
 */
package com.draretix.video.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Reads the active network from ConnectivityManager (needs ACCESS_NETWORK_STATE).
 */
public class NetworkUtil {
    public static final String NETWORK_NONE = "none";
    public static final String NETWORK_WIFI = "wifi";
    public static final String NETWORK_2G = "2g";
    public static final String NETWORK_3G = "3g";
    public static final String NETWORK_4G = "4g";
    public static final String NETWORK_MOBILE = "mobile";
    public static final String NETWORK_OTHER = "other";

    private NetworkUtil() {
    }

    /**
     * Null when the manager is unavailable or no network is active. Callers treat null as no
     * connection.
     */
    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        // A network can be active yet not connected, and that case returns false.
        return info != null && info.isConnected();
    }

    /**
     * One of none, wifi, 2g, 3g, 4g, mobile (an unknown cellular kind) or other.
     */
    public static String getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Any other transport, such as Ethernet or Bluetooth, is reported as other.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_OTHER;
        }
        // Maps the cellular subtype to a generation. Any subtype not listed, such as
        // NETWORK_TYPE_NR or an unknown one, gives mobile.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_MOBILE;
        }
    }
}
