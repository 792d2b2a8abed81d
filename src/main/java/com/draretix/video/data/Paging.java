/*
 * Base type that gives FeedItem and Interact a long paging cursor.
 */
package com.draretix.video.data;

public class Paging {
    public long cursor;
}
