/*
 * A page of comments, each paired with the video item it belongs to.
 */
package com.draretix.video.data;

import java.util.List;

public class Interact extends Paging {
    public List<InteractChild> comment_content_list;
}
