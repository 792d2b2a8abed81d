/*
 * Turns a count into a short display label.
 */
package com.draretix.video.util;

import android.text.TextUtils;

public class DigitalUtils {
    // Abbreviates a count with "k" (thousands) or "w" (ten thousands), keeping one decimal unless it is zero
    public static StringBuilder formatCount(int count) {
        StringBuilder builder = new StringBuilder();
        // Negative counts show as 0.
        if (count < 0) {
            count = 0;
        }

        String value;
        String unit = "";
        if (count < 1000) {
            value = String.valueOf(count);
        } else if (count >= 1000 && count < 1000 * 10) {
            unit = "k";
            value = String.valueOf((float) count / 1000);
        } else {
            unit = "w";
            value = String.valueOf((float) count / (10 * 1000));
        }

        // The decimal is truncated, not rounded: 1500 gives 1.5k, 1999 gives 1.9k, 1050 gives 1k
        // because its first decimal is 0, and 12345 gives 1.2w.
        if (!TextUtils.isEmpty(value)) {
            int index = value.indexOf(".");
            if (index == -1) {
                builder.append(value);
                builder.append(unit);
            } else if (value.charAt(index + 1) != '0') {
                builder.append(value.substring(0, index + 2));
                builder.append(unit);
            } else {
                builder.append(value.substring(0, index));
                builder.append(unit);
            }
        }
        return builder;
    }
}
