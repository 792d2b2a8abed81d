/*
 * View type codes for the scroll adapter's header, comment and tail rows, plus its log tag.
 */
package com.draretix.video.feed.comment.scroll;

public class ScrollAudioCommentConstants {
    public static final int VIEW_TYPE_HEAD = 1;
    public static final int VIEW_TYPE_MIDDLE = 2;
    public static final int VIEW_TYPE_TAIL = 3;
    public static final String TAG = "ScrollAudioCommentConstants";
}
