/*
 * Holds the shared state of an item placed on the video timeline: a time span, an on-screen
 * position and a visibility flag, plus formatting helpers that subclasses use when building filter
 * text. toFilterString returns null here and subclasses override it.
 */
package com.draretix.video.upload.timeline;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BaseTimelineBean {
    private long startTime; //开始时间
    private long endTime;   //显示时间

    //图标位置
    private float posX;
    private float posY;

    // 是否显示
    private boolean visible = true;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Zero and negative values become "0". Other values get exactly three decimals with a dot
     * separator whatever the device locale, e.g. 0.25f gives "0.250".
     */
    String formatPercent(float value) {
        if (value <= 0) {
            return "0";
        }

        return new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * Drops the alpha byte and prints RGB as six upper-case hex digits, e.g. 0x80FF8000 gives
     * "#FF8000".
     */
    static String colorToHex(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    public String toFilterString() {
        return null;
    }
}
