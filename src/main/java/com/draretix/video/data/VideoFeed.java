/*
 * A Paging subclass that adds one list of FeedItem entries.
 */
package com.draretix.video.data;

import java.util.List;

public class VideoFeed extends Paging {
    public List<FeedItem> content_list;
}
