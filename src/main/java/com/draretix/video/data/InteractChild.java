/*
 * Pairs a comment with the feed item it was made on.
 */
package com.draretix.video.data;

public class InteractChild {
    public Comment comment;
    public FeedItem content;
}
