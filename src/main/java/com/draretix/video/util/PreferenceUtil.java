/*
 * Reads and writes single values in the app's default SharedPreferences, which are looked up from
 * Utils.getContext() on every call.
 */
package com.draretix.video.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {

    public static void putString(String name, String value) {
        SharedPreferences.Editor editor = getDefaultPrefs().edit();
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read right after the put already sees the new value.
        editor.putString(name, value).apply();
    }

    public static void putBoolean(String name, boolean value) {
        SharedPreferences.Editor editor = getDefaultPrefs().edit();
        editor.putBoolean(name, value).apply();
    }

    public static void putInt(String name, int value) {
        SharedPreferences.Editor editor = getDefaultPrefs().edit();
        editor.putInt(name, value).apply();
    }

    public static int getInt(String name, int defValue) {
        return getDefaultPrefs().getInt(name, defValue);
    }

    public static String getString(String name) {
        // A missing key yields "" instead of null.
        return getDefaultPrefs().getString(name, "");
    }

    public static String getString(String name, String defValue) {
        return getDefaultPrefs().getString(name, defValue);
    }

    public static boolean getBoolean(String name, boolean defValue) {
        return getDefaultPrefs().getBoolean(name, defValue);
    }

    private static SharedPreferences getDefaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(Utils.getContext());
    }
}
