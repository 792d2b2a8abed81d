/*
 * Text comment row that binds the comment and this holder into the text layout, opens the author's
 * profile when the avatar is tapped, and routes like taps through the base class's login check.
 */
package com.draretix.video.feed.comment.normal;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draretix.video.data.Comment;
import com.draretix.video.databinding.ItemTextCommentBinding;
import com.draretix.video.feed.comment.CommentLikeViewModel;
import com.draretix.video.feed.comment.CommentOnLongClickListener;
import com.draretix.video.user.profile.ProfileActivity;
import com.draretix.video.util.Utils;

public class TextCommentViewHolder extends CommonCommentViewHolder {
    private final ItemTextCommentBinding binding;

    public TextCommentViewHolder(@NonNull ItemTextCommentBinding binding,
                                 @NonNull CommentLikeViewModel likeViewModel,
                                 @Nullable CommentOnLongClickListener longClickListener) {
        super(binding, likeViewModel, longClickListener);
        this.binding = binding;
        this.binding.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped so that the profile screen is not started
                // several times.
                if (Utils.isFastClick()){
                    return;
                }
                // The comment field is null until the first bind, so a tap before then does
                // nothing.
                if (comment != null) {
                    ProfileActivity.start(v.getContext(), comment.getUser());
                }
            }
        });
    }

    @Override
    public void bindComment(Comment comment) {
        binding.setComment(comment);
        // Gives the layout binding access to this holder, including its onLikeClick handler.
        binding.setViewHolder(this);
    }

    public void onLikeClick(View view) {
        requireLogin();
    }
}
