/*
 * One report reason: a numeric id plus the text shown for it.
 */
package com.draretix.video.data;

public class ReportReason {
    public int id;
    public String text;
}
