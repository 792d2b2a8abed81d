/*
 * Header row holder that shows no comment, so bindComment does nothing; the base holder receives
 * null for its other two arguments.
 */
package com.draretix.video.feed.comment.scroll;

import com.draretix.video.data.Comment;
import com.draretix.video.databinding.ItemScrollCommentHeadBinding;
import com.draretix.video.feed.comment.normal.CommonCommentViewHolder;

public class ScrollAudioCommentHeadHolder extends CommonCommentViewHolder {
    ScrollAudioCommentHeadHolder(ItemScrollCommentHeadBinding binding) {
        super(binding, null, null);
    }

    @Override
    public void bindComment(Comment comment) {

    }
}
