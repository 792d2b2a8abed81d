/*
 * One page of comments plus the cursor for requesting the next page.
 */
package com.draretix.video.data;

import java.util.List;

public class CommentList {
    public String cursor_next;
    public List<Comment> comment_list;

    public CommentList() {
    }
}
