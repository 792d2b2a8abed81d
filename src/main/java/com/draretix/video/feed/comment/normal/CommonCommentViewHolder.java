/*
 * Base holder for a comment row that binds a Comment through data binding and toggles likes behind
 * a login check. bind stores the comment, tags the root view with it for the long-press listener,
 * and lets the subclass fill its layout. requireLogin hands this holder to SingleRouteCall as the
 * Action with a LoginValidator. onAction then flips the like locally, re-binds the row and passes
 * the comment to the like view model.
 */
package com.draretix.video.feed.comment.normal;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;
import com.draretix.video.data.Comment;
import com.draretix.video.feed.comment.CommentLikeViewModel;
import com.draretix.video.feed.comment.CommentOnLongClickListener;
import com.draretix.video.login.intercepter.action.Action;
import com.draretix.video.login.intercepter.action.SingleRouteCall;
import com.draretix.video.login.intercepter.validator.LoginValidator;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.statistics.Statistic;

public abstract class CommonCommentViewHolder extends RecyclerView.ViewHolder implements Action {

    private final ViewDataBinding binding;
    private final CommentLikeViewModel likeViewModel;
    /**
     * The last bound comment, read by subclasses in their click handlers; it stays null until the
     * first non-null bind.
     */
    protected Comment comment;

    public CommonCommentViewHolder(@NonNull ViewDataBinding binding,
                                   @Nullable CommentLikeViewModel commentLikeManager,
                                   @Nullable CommentOnLongClickListener longClickListener) {
        super(binding.getRoot());
        this.binding = binding;
        this.likeViewModel = commentLikeManager;
        this.binding.getRoot().setOnLongClickListener(longClickListener);
    }

    public void bind(Comment comment) {
        if (comment == null) {
            return;
        }
        this.comment = comment;
        // CommentOnLongClickListener reads this tag to find which comment was pressed.
        binding.getRoot().setTag(R.id.item_comment, comment);
        bindComment(comment);
        // Applies pending binding changes immediately rather than on the next frame, so a recycled
        // row does not briefly show the previous comment.
        binding.executePendingBindings();
        // The exposure event fires on every bind of a voice row, including the re-bind after a
        // like.
        if (getItemViewType() == NormalCommentAdapter.TYPE_VOICE) {
            Statistic.reportAudioCommentExpose("audio_comment_expose_in_fragment", comment.getCid());
        }
    }

    protected abstract void bindComment(Comment comment);

    protected void requireLogin() {
        if (comment == null) {
            return;
        }
        // Assumes the root view's context is a FragmentActivity; any other context makes this cast
        // throw ClassCastException.
        FragmentManager fragmentManager = ((FragmentActivity) binding.getRoot().getContext()).getSupportFragmentManager();
        SingleRouteCall.getInstance()
                .setAction(this)
                .addValid(new LoginValidator(fragmentManager))
                .next();

    }

    @Override
    public void onAction(@Nullable Parcelable target) {
        // The row is updated before the like view model is called. A liked comment with count 5
        // becomes unliked with 4, and an unliked one with 5 becomes liked with 6. A liked count of
        // 0 stays at 0 because of the clamp.
        boolean likeStatus = comment.getLikeStatus() > 0;
        if (likeStatus) {
            comment.setLikeCount(Math.max(comment.getLikeCount() - 1, 0));
        } else {
            comment.setLikeCount(Math.max(comment.getLikeCount() + 1, 0));
        }
        comment.setLikeStatus(likeStatus ? 0 : 1);
        bind(comment);
        if (likeViewModel != null) {
            likeViewModel.likeComment(comment);
        }
        StatManager.getInstance().trackEvent("like_comment_click");
    }


}
