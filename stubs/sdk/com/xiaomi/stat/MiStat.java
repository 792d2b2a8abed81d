// Stand-in for the Xiaomi MiStat analytics SDK: nothing is uploaded. Every page start, page end
// and event tracked after initialize is recorded in memory, in order, and can be read back with
// getRecords(). Of the settings, only setStatisticEnabled has an effect here.
package com.xiaomi.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MiStat {
    public static final String TYPE_PAGE_START = "page_start";
    public static final String TYPE_PAGE_END = "page_end";
    public static final String TYPE_EVENT = "event";

    /**
     * One tracked call.
     */
    public static final class Record {
        public final String type;
        public final String name;
        public final Map<String, String> params;

        Record(String type, String name, Map<String, String> params) {
            this.type = type;
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return type + ":" + name + (params.isEmpty() ? "" : params.toString());
        }
    }

    private static final List<Record> records = new ArrayList<>();
    private static boolean initialized;
    private static boolean statisticEnabled = true;

    private MiStat() {
    }

    public static synchronized void initialize(Context context, String appId, String appKey,
                                               boolean useSystemUploadingService, String channel) {
        initialized = true;
    }

    public static void setDebugModeEnabled(boolean enabled) {
    }

    public static void setCustomPrivacyState(boolean agreed) {
    }

    public static synchronized void setStatisticEnabled(boolean enabled) {
        statisticEnabled = enabled;
    }

    public static void setNetworkAccessEnabled(boolean enabled) {
    }

    public static void setUploadNetworkType(int networkTypes) {
    }

    public static void setExceptionCatcherEnabled(boolean enabled) {
    }

    public static void trackPageStart(String pageName) {
        record(TYPE_PAGE_START, pageName, null);
    }

    public static void trackPageEnd(String pageName) {
        record(TYPE_PAGE_END, pageName, null);
    }

    public static void trackEvent(String eventName) {
        record(TYPE_EVENT, eventName, null);
    }

    public static void trackEvent(String eventName, MiStatParams params) {
        record(TYPE_EVENT, eventName, params);
    }

    /**
     * Calls made before initialize, or while statistics are disabled, are dropped.
     */
    private static synchronized void record(String type, String name, MiStatParams params) {
        if (!initialized || !statisticEnabled) {
            return;
        }
        Map<String, String> values = params == null ? Collections.<String, String>emptyMap() : params.toMap();
        records.add(new Record(type, name, values));
    }

    /**
     * Everything recorded so far, oldest first.
     */
    public static synchronized List<Record> getRecords() {
        return new ArrayList<>(records);
    }
}
