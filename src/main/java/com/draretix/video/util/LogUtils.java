package com.draretix.video.util;

/**
 * Util class for log. Logging is disabled, all methods do nothing.
 */
public class LogUtils {
    private LogUtils() {
    }

    /**
     * Callers still build their message strings before calling these.
     */
    public static void logInfo(String message) {
    }

    public static void logMessage(String message) {
    }

    public static void logTagged(String tag, String message) {
    }

    public static void logException(Exception e) {
    }
}
