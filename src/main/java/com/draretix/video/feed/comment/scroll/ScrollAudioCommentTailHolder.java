/*
 * Tail row holder placed after the last comment; it binds no comment data, so bindComment is empty
 * and the base holder gets two nulls.
 */
package com.draretix.video.feed.comment.scroll;

import com.draretix.video.data.Comment;
import com.draretix.video.databinding.ItemScrollCommentTailBinding;
import com.draretix.video.feed.comment.normal.CommonCommentViewHolder;

class ScrollAudioCommentTailHolder extends CommonCommentViewHolder {
    ScrollAudioCommentTailHolder(ItemScrollCommentTailBinding binding) {
        super(binding, null, null);
    }

    @Override
    protected void bindComment(Comment comment) {

    }
}
