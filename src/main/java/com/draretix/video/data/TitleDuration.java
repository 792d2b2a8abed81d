/*
 * A duration value with upper and lower limits, plus invalid and default constants.
 */
package com.draretix.video.data;

public class TitleDuration {
    public static final int INVALID_DURATION = -1;
    public static final int DEFAULT_DURATION = 5 * 1000;

    public int duration;
    public int upperLimit;
    public int lowerLimit;

    public TitleDuration() {

    }
}
