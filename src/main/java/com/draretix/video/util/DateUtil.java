/*
 * Formats millisecond values for display: playback durations, ages relative to the current clock,
 * and month or day labels in the default time zone.
 */
package com.draretix.video.util;

import com.draretix.video.R;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public class DateUtil {
    public static String formatDuration(long duration) {
        // Partial seconds are dropped and minutes never roll into hours, so 125000 ms gives 2:05
        // and 3600000 ms gives 60:00.
        int second = (int) (duration / 1000);
        int ss = second % 60;
        int mm = second / 60;

        StringBuilder builder = new StringBuilder();
        builder.append(String.valueOf(mm))
                .append(":");
        if (ss < 10) {
            builder.append('0');
        }
        builder.append(String.valueOf(ss));
        return builder.toString();
    }

    public static String formatRelativeTime(long time) {
        StringBuilder builder = new StringBuilder();
        // A time of zero or less yields an empty string, and a future time gives a negative diff
        // that falls into the just-now case.
        if (time > 0) {
            long diff = System.currentTimeMillis() - time;
            if (diff < TimeUnit.MINUTES.toMillis(1)) {
                builder.append(Utils.getString(R.string.just_now));
            } else if (diff < TimeUnit.HOURS.toMillis(1)) {
                builder.append(Utils.getString(R.string.minute_before, TimeUnit.MILLISECONDS.toMinutes(diff)));
            } else if (diff < TimeUnit.DAYS.toMillis(1)) {
                // Units are truncated, so a time 90 minutes ago is reported as 1 hour.
                builder.append(Utils.getString(R.string.hour_before, TimeUnit.MILLISECONDS.toHours(diff)));
            } else {
                builder.append(Utils.getString(R.string.day_before, TimeUnit.MILLISECONDS.toDays(diff)));
            }
        }
        return builder.toString();
    }

    public static String formatMonth(long time) {
        // Prints the month number without padding, followed by a literal character; each call
        // builds a new formatter.
        SimpleDateFormat format = new SimpleDateFormat("M月");
        return format.format(time);
    }

    public static String formatDayOfMonth(long time) {
        SimpleDateFormat format = new SimpleDateFormat("dd");
        return format.format(time);
    }
}
