/*
 * Static entry points that wrap their arguments in a new CommentViewModelFactory or
 * ComplainFactory on each call.
 */
package com.draretix.video.feed.comment.provider;

import com.draretix.video.data.ComplainParam;
import com.draretix.video.feed.complain.ComplainFactory;

public class Injection {

    public static CommentViewModelFactory createCommentViewModelFactory(long commentId, int commentType) {
        return new CommentViewModelFactory(commentId, commentType);
    }


    public static ComplainFactory createComplainFactory(ComplainParam param) {
        return new ComplainFactory(param);
    }
}
