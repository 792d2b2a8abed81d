/*
 * Binds one audio comment row in a DiscreteRecyclerView that has one current item, and ties the
 * row's playback to its position and to the shared video player's mute state. Starting playback
 * mutes the video; on a comment's first play it also marks the uid in AudioPlayStatRecorder and
 * fades in the secondary text. When playback ends the list advances to the next comment row, or
 * the video is unmuted after the last one. topDivider acts as a tap overlay: tapping a
 * neighbouring row steps the list one row toward it, and tapping the current row starts its audio.
 * setProgress maps a progress from 0 to 1 onto alpha 0.4 to 1.0 and the voice view's progress.
 */
package com.draretix.video.feed.comment.scroll;

import static com.draretix.video.feed.comment.scroll.ScrollAudioCommentConstants.TAG;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.draretix.video.data.Comment;
import com.draretix.video.databinding.ItemScrollCommentBinding;
import com.draretix.video.feed.comment.CommentLikeViewModel;
import com.draretix.video.feed.comment.normal.CommonCommentViewHolder;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.user.profile.ProfileActivity;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;
import com.draretix.video.util.ViewUtil;
import com.draretix.video.widget.ScrollVoiceCommentView;
import com.draretix.video.widget.scalerecyclerview.DiscreteLayoutManager;
import com.draretix.video.widget.scalerecyclerview.DiscreteRecyclerView;

public class ScrollAudioCommentViewHolder extends CommonCommentViewHolder {
    private final ScrollAudioCommentAdapter adapter;
    private final DiscreteRecyclerView recyclerView;
    private final ItemScrollCommentBinding binding;
    /**
     * Linear interpolation: evaluate(f, a, b) returns a + f * (b - a).
     */
    private FloatEvaluator floatEvaluator = new FloatEvaluator();

    ScrollAudioCommentViewHolder(DiscreteRecyclerView recyclerView, @NonNull ItemScrollCommentBinding binding, @NonNull CommentLikeViewModel likeViewModel) {
        super(binding, likeViewModel, null);
        this.recyclerView = recyclerView;
        // Read from the recycler view, so that adapter must be a ScrollAudioCommentAdapter.
        this.adapter = (ScrollAudioCommentAdapter) recyclerView.getAdapter();
        this.binding = binding;
        this.binding.voiceComment.setPlayListener(new ScrollVoiceCommentView.PlayListener() {
            @Override
            public void onPlayStarted() {
                LogUtils.logTagged(TAG, "onStart() called position = [" + getAdapterPosition() + "]");
                // The video is muted while comment audio plays; it is unmuted again on pause or
                // after the last comment finishes.
                MyVideoPlayer.getInstance().mute();
                ViewUtil.hide(binding.topDivider);
                // Only the first play of a uid fades in the secondary text and hides the bottom
                // divider; later plays leave both as bindComment set them.
                if (!AudioPlayStatRecorder.getInstance().isPlayed(comment.uid)) {
                    AudioPlayStatRecorder.getInstance().markPlayed(comment.uid, true);
                    binding.secondaryText.animate()
                            .alpha(1)
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // Pins the final alpha at 1 once the 300 ms fade ends.
                                    binding.secondaryText.setAlpha(1.0F);
                                }
                            })
                            .start();
                    ViewUtil.invisible(binding.bottomDivider);
                }
            }

            @Override
            public void onPlayStopped() {
                LogUtils.logTagged(TAG, "onFinish() called position = [" + getAdapterPosition() + "]");
                // Advances only while a comment row follows this one. With three comments
                // itemCount is 5 and the tail count is 1, so rows 1 and 2 advance, and row 3 takes
                // the unmute branch because 3 == 5 - 1 - 1.
                if (getAdapterPosition() + 1 < adapter.getItemCount() - adapter.getTailCount()) {
                    // A row that is no longer the current item does not move the list, so a
                    // comment finishing after the user scrolled away changes nothing.
                    if (((DiscreteLayoutManager) recyclerView.getLayoutManager()).getCurrentPosition() != getAdapterPosition()) {
                        return;
                    }
                    recyclerView.scrollToItem(getAdapterPosition() + 1);
                } else if (getAdapterPosition() == adapter.getItemCount() - 1 - adapter.getTailCount()) {
                    MyVideoPlayer.getInstance().unmute();
                }
            }

            @Override
            public void onPlayPaused() {
                MyVideoPlayer.getInstance().unmute();
            }
        });
        // A tap on any row other than the current one moves the list one row from the current item
        // toward it, not straight to it; a tap on the current row hides the overlay and starts
        // playback.
        this.binding.topDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logTagged(TAG, "viewFeedAudioOverlay onClick() called with: getAdapterPosition() = [" + getAdapterPosition() + "], currentItemPosition = [" + recyclerView.getCurrentItem() + "]");
                if (getAdapterPosition() > recyclerView.getCurrentItem()) {
                    recyclerView.scrollToItem(recyclerView.getCurrentItem() + 1);
                } else if (getAdapterPosition() < recyclerView.getCurrentItem()) {
                    recyclerView.scrollToItem(recyclerView.getCurrentItem() - 1);
                } else {
                    ViewUtil.hide(binding.topDivider);
                    autoPlayVoice2();
                }
            }
        });
        this.binding.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps and rows with no comment bound yet.
                if (Utils.isFastClick()) return;
                if (comment == null) return;
                ProfileActivity.start(v.getContext(), comment.getUser());
            }
        });
    }

    @Override
    public void bindComment(Comment comment) {
        binding.setComment(comment);
        binding.setViewHolder(this);
        binding.voiceComment.setComment(comment);
        // The bottom divider is visible only until the comment has been played once.
        if (!AudioPlayStatRecorder.getInstance().isPlayed(comment.uid)) {
            ViewUtil.show(binding.bottomDivider);
        } else {
            ViewUtil.invisible(binding.bottomDivider);
        }
        // Rows other than the current one are reset. Rows after it get progress 1 (alpha 1.0) and
        // rows before it get progress 0 (alpha 0.4). Their voice view is reset, and hideOverlay
        // shows topDivider again so the next tap reaches its click listener.
        if (getAdapterPosition() != recyclerView.getCurrentItem()) {
            if (getAdapterPosition() > recyclerView.getCurrentItem()) {
                applyAlpha(1.0F);
            } else {
                applyAlpha(0.0F);
            }
            setVoiceProgress(0.0f);
            binding.voiceComment.resetState();
            hideOverlay();
        }

        // An unplayed comment's secondary text stays fully transparent, and a played one shows it
        // at 0.4.
        if (!AudioPlayStatRecorder.getInstance().isPlayed(comment.uid)) {
            binding.secondaryText.setAlpha(0.0F);
        } else {
            binding.secondaryText.setAlpha(0.4F);
        }
    }

    private void applyAlphaToChildren(@FloatRange float alpha) {
        // Only direct children of the root view are faded.
        ViewGroup container = (ViewGroup) binding.getRoot();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // An unplayed comment's secondary text is skipped so it stays hidden; with no comment
            // bound, the text fades like the other children.
            if (child == binding.secondaryText) {
                if (comment != null) {
                    if (!AudioPlayStatRecorder.getInstance().isPlayed(comment.uid)) {
                        continue;
                    }
                }
            } else if (child == binding.bottomDivider) {
                // The bottom divider keeps its own visibility and is never faded.
                continue;
            }
            if (child == binding.voiceComment) {
                // The voice view fades its own children rather than taking the alpha itself.
                binding.voiceComment.setChildrenAlpha(alpha);
            } else {
                child.setAlpha(alpha);
            }
        }
    }

    public void onActionClick(View view) {
        if (!LoginStatusManager.getInstance().isLogin()) {
            // A logged-out user's playback is paused before the login requirement runs.
            pauseVoice();
        }
        requireLogin();
    }

    public void clickOverlay() {
        LogUtils.logTagged(TAG, "onClickOverlay() called show = [" + !binding.topDivider.isShown() + "]");
        // Goes through the topDivider click listener, so the same position rules apply.
        binding.topDivider.performClick();
    }

    public void hideOverlay() {
        ViewUtil.show(binding.topDivider);
    }

    public void stopVoice() {
        binding.voiceComment.resetState();
    }

    public void autoPlayVoice2() {
        LogUtils.logTagged(TAG, "autoPlayVoice() called position = [" + getAdapterPosition() + "]");
        binding.voiceComment.clickPlayButton();
    }

    public void scrollToNext() {
        int nextPosition = recyclerView.getCurrentItem() + 1;
        // Stays within comment rows: with three comments and current item 3, next is 4, which is
        // not below 5 - 1, so nothing scrolls.
        if (nextPosition < adapter.getItemCount() - adapter.getTailCount()) {
            recyclerView.scrollToItem(nextPosition);
        }
    }

    public void pauseVoice() {
        binding.voiceComment.reset();
    }

    private void applyAlpha(float progress) {
        // Progress 0 gives alpha 0.4, 0.5 gives 0.7, and 1 gives 1.0.
        float alpha = evaluateAlpha(progress, 0.4F, 1.0F);
        applyAlphaToChildren(alpha);
    }

    public void setProgress(float progress) {
        // Fades the row and moves the voice view's progress with the same value.
        applyAlpha(progress);
        setVoiceProgress(progress);
    }

    public void setVoiceProgress(float progress) {
        binding.voiceComment.setProgress(progress);
    }

    private float evaluateAlpha(float fraction, float startAlpha, float endAlpha) {
        return floatEvaluator.evaluate(fraction, startAlpha, endAlpha);
    }
}
