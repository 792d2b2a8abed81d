/*
 * Drives one row of the voice comment panel: bind fills the layout from a comment and picks the
 * previous and next button images by the row's place in the list, and onClick handles the
 * previous, next and like views. Previous and next stop the shared AudioPlayer and scroll the
 * parent RecyclerView by one row. When the progress layout reports that playback finished,
 * onPlayFinished runs the next-button path without statistics, moving the panel on to the
 * following comment. Likes change the comment at once and go out through a view model shared by
 * all rows.
 */
package com.draretix.video.feed.voice;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;
import com.draretix.video.data.Comment;
import com.draretix.video.databinding.ItemVoicePanelBinding;
import com.draretix.video.feed.comment.CommentLikeViewModel;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.player.AudioPlayer;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.statistics.Statistic;
import com.draretix.video.widget.VoicePanelProgressLayout;

import java.util.List;

public class VoicePanelViewHolder extends RecyclerView.ViewHolder implements VoicePanelProgressLayout.AudioPlayFinishCallback {
    private final ItemVoicePanelBinding binding;
    private Comment comment;
    private final CommentLikeViewModel likeViewModel;

    VoicePanelViewHolder(@NonNull ItemVoicePanelBinding itemBinding, Fragment fragment) {
        super(itemBinding.getRoot());
        binding = itemBinding;
        // Registered once per holder; onPlayFinished then acts on whatever comment the holder was
        // last bound to.
        binding.progressLayout.setAudioPlayFinishCallback(this);
        likeViewModel = ViewModelProviders.of(fragment).get(CommentLikeViewModel.class);
    }

    void bind(Comment comment, List<Comment> list) {
        this.comment = comment;

        binding.setViewHolder(this);
        binding.setVariable(33, comment);
        binding.progressLayout.setComment(comment);
        // Applies the bound values now instead of on the next frame, so a recycled row does not
        // briefly show its previous comment.
        binding.executePendingBindings();
        if (getAdapterPosition() == 0) {
            binding.commentShareImage.setImageResource(R.drawable.voice_play_icon_last_none);
        } else {
            binding.commentShareImage.setImageResource(R.drawable.voice_play_icon_last);
        }

        // With three comments, position 2 gives 2 + 1 == 3, so the last row shows the no-next
        // image.
        if (list.size() == getAdapterPosition() + 1) {
            binding.commentTextImage.setImageResource(R.drawable.voice_play_icon_next_none);
        } else {
            binding.commentTextImage.setImageResource(R.drawable.voice_play_icon_next);
        }
    }

    public void onClick(View view, boolean onPlayFinished) {
        ImageView lastButton = binding.commentShareImage;
        if (view == lastButton) {
            // Statistics are recorded only for a user tap; the automatic advance from
            // onPlayFinished passes true and skips them.
            if (!onPlayFinished) {
                // 用户点击“上一条”
                if (!binding.progressLayout.getFinishStatus()){
                    Statistic.reportAudioCommentPlayPartly("audio_comment_play_partly_in_panel",
                            comment.getCid(), AudioPlayer.getInstance().getCurrentPosition());
                }
                StatManager.getInstance().trackEvent("last_voice_comment_click");
            }

            int position = getAdapterPosition();
            AudioPlayer.getInstance().stop();
            RecyclerView recyclerView = (RecyclerView) binding.getRoot().getParent();
            // Scrolls to the row above, clamped so that position 0 stays at 0.
            recyclerView.scrollToPosition(position - 1 >= 0 ? position - 1 : 0);
        } else if (view == binding.commentTextImage) {
            if (!onPlayFinished) {
                // 用户点击“下一条”
                if (!binding.progressLayout.getFinishStatus()){
                    Statistic.reportAudioCommentPlayPartly("audio_comment_play_partly_in_panel",
                            comment.getCid(), AudioPlayer.getInstance().getCurrentPosition());
                }
                StatManager.getInstance().trackEvent("next_voice_comment_click");
            }
            AudioPlayer.getInstance().stop();
            int position = getAdapterPosition();
            RecyclerView recyclerView = (RecyclerView) binding.getRoot().getParent();
            recyclerView.scrollToPosition(position + 1);
        } else if (view == binding.likeCountText) {
            if (!LoginStatusManager.checkLogin((FragmentActivity) binding.getRoot().getContext()))
                return;
            // The like is applied locally before the request: a liked comment (status above 0)
            // drops to status 0 and loses one from its count, otherwise it becomes status 1 and
            // gains one; count 5 with status 0 becomes 6 with status 1.
            comment.setLikeCount(comment.getLikeStatus() > 0 ? comment.getLikeCount() - 1 : comment.getLikeCount() + 1);
            comment.setLikeStatus(comment.getLikeStatus() > 0 ? 0 : 1);
            binding.setComment(comment);
            likeViewModel.likeComment(comment);
            StatManager.getInstance().trackEvent("voice_panel_like_click");
        }
    }

    public void release() {
        binding.progressLayout.togglePlayback();
    }

    @Override
    public void onPlayFinished() {
        onClick(binding.commentTextImage, true);
    }
}
