/*
 * Voice comment row that, like the text row, binds the comment, opens the author's profile from
 * the avatar and sends like taps through the login check; it also hands the comment to the voice
 * view.
 */
package com.draretix.video.feed.comment.normal;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draretix.video.data.Comment;
import com.draretix.video.databinding.ItemVoiceCommentBinding;
import com.draretix.video.feed.comment.CommentLikeViewModel;
import com.draretix.video.feed.comment.CommentOnLongClickListener;
import com.draretix.video.user.profile.ProfileActivity;
import com.draretix.video.util.Utils;

public class VoiceCommentViewHolder extends CommonCommentViewHolder {

    private final ItemVoiceCommentBinding binding;

    public VoiceCommentViewHolder(@NonNull ItemVoiceCommentBinding binding,
                                  @NonNull CommentLikeViewModel likeViewModel,
                                  @Nullable CommentOnLongClickListener longClickListener) {
        super(binding, likeViewModel, longClickListener);
        this.binding = binding;
        this.binding.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()){
                    return;
                }
                if (comment != null) {
                    ProfileActivity.start(v.getContext(), comment.getUser());
                }
            }
        });
        // The voice view gets the same listener as the root, which may be null; the listener looks
        // for the comment in the tag of the view it is given.
        this.binding.voiceView.setOnLongClickListener(longClickListener);
    }

    @Override
    public void bindComment(Comment comment) {
        binding.setComment(comment);
        // The voice view receives the comment directly as well as through the binding variable.
        binding.voiceView.setComment(comment);
        binding.setViewHolder(this);
    }

    /**
     * Goes through requireLogin, which does nothing while no comment has been bound.
     */
    public void onLikeClick(View view) {
        requireLogin();
    }


}
