/*
 * Reads device and app facts: screen metrics, status bar height, music volume, package version,
 * hardware identifiers, a network MAC hash and system properties. Every lookup goes through the
 * application context from Utils. The device id and Android id are cached in static fields after
 * the first non-empty result, and the other values are queried on every call. Failures are printed
 * or logged and become an empty string, zero or -1 instead of an exception.
 */
package com.draretix.video.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceUtil {
    /**
     * MD5 hash of the hardware id; it stays null until a read with phone-state permission
     * succeeds.
     */
    private static String deviceId;
    private static String androidId;

    /**
     * Returned by getVersionCode when the package lookup fails.
     */
    private static int defaultVersionCode = -1;

    private DeviceUtil() {
    }

    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        int result = 0;
        // Looks up the framework dimension by name; an id of zero means it is absent, and the
        // height is then reported as 0.
        int resourceId = Utils.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = Utils.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getDensityDpi() {
        return Utils.getContext().getResources().getDisplayMetrics().densityDpi;
    }

    public static int getMusicVolume() {
        AudioManager manager = (AudioManager) Utils.getContext().getSystemService(Context.AUDIO_SERVICE);
        return manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static String getAppVersionName() {
        String versionName = "";
        try {
            PackageManager manager = Utils.getContext().getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(Utils.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        if (deviceId != null && !TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String device_id = "";
        TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Without phone-state permission nothing is cached and an empty string is returned, so a
        // call made after the permission is granted tries again.
        if (ContextCompat.checkSelfPermission(Utils.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                // From API 26 the IMEI is tried first, then the MEID, then the serial number.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    device_id = tm.getImei();
                    if (TextUtils.isEmpty(device_id)) {
                        if (tm.getMeid() != null) {
                            device_id = tm.getMeid();
                        } else {
                            device_id = Build.getSerial();
                        }
                    }
                } else {
                    device_id = tm.getDeviceId();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                return "";
            }
            // The raw id is hashed before it is stored or returned.
            deviceId = MD5.md5(device_id);
            return deviceId;
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        // Cached only once the system returns a non-empty value.
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(Utils.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static String getMacAddressHash() {
        String address = "";
        try {
            // The MAC is taken from the interface that owns the first non-loopback address found,
            // and then hashed.
            InetAddress addr = getLocalInetAddress();
            if (addr != null) {
                NetworkInterface network = NetworkInterface.getByInetAddress(addr);
                byte[] mac = network.getHardwareAddress();
                address = MD5.md5(mac);
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Walks interfaces and their addresses in enumeration order and returns the first address that
     * is not loopback, or null when there is none or enumeration fails.
     */
    private static InetAddress getLocalInetAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> enumIps = networkInterface.getInetAddresses();
                while (enumIps.hasMoreElements()) {
                    InetAddress address = enumIps.nextElement();
                    if (!address.isLoopbackAddress()) {
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String propertyKey) {
        String value = "";
        try {
            // The hidden SystemProperties class is reached by reflection. invoke passes the class
            // object as receiver, which a static method ignores, and the empty default makes
            // unknown keys return an empty string.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getMethod("get", String.class, String.class);
            value = (String) method.invoke(systemPropertiesClass, propertyKey, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getVersionCode() {
        int version = defaultVersionCode;
        try {
            PackageInfo packageInfo = Utils.getContext().getPackageManager().getPackageInfo(
                    Utils.getPackageName(), 0);
            // If the lookup throws, the -1 default stays as the result.
            version = packageInfo.versionCode;
        } catch (Exception e) {
            LogUtils.logMessage("get current version failed");
        }
        return version;
    }
}
