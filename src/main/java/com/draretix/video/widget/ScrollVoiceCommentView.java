/*
 * Shows a voice comment in a scrolling strip with a play/pause button, a dancer animation and a
 * colored background. It drives the shared AudioPlayer and tells an optional PlayListener about
 * start, pause and stop. autoPlay decides what a tap does: true starts the clip from scratch,
 * while false, set by pausing, only resumes the paused player. resetState returns the view to the
 * fresh state and detaches it from the player; completion, player errors and load errors all lead
 * there through handlePlayError. setComment must come before a tap, since onClick and the
 * callbacks read comment.
 */
package com.draretix.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.draretix.video.R;
import com.draretix.video.data.Comment;
import com.draretix.video.databinding.ViewScrollVoiceCommentBinding;
import com.draretix.video.player.AudioAnalyticsListener;
import com.draretix.video.player.AudioPlayer;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.statistics.Statistic;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.ViewUtil;

import java.io.IOException;

public class ScrollVoiceCommentView extends ConstraintLayout implements View.OnClickListener, AudioAnalyticsListener {

    private Comment comment;
    private ViewScrollVoiceCommentBinding binding;
    private PlayListener playListener;
    /**
     * True means the next start plays the clip from the beginning. pausePlaying clears it, and
     * resetState and onDetachedFromWindow set it again.
     */
    private boolean autoPlay = true;

    public ScrollVoiceCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScrollVoiceCommentView(Context context) {
        this(context, null);
    }

    private void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.view_scroll_voice_comment, this, true);
        setOnClickListener(this);
    }

    public void setComment(Comment comment) {
        this.comment = comment;
        binding.setComment(comment);
    }

    @Override
    public void onClick(View v) {
        LogUtils.logTagged("ScrollAudioCommentConstants", "onClick() called with: isRunning = [" + binding.dancerView.isDancing() + "]");
        // Whether the dancer animation is running serves as the view's playing flag.
        if (!binding.dancerView.isDancing()) {
            startPlaying();
            // resume is called before the autoPlay branch, so after a pause the player continues
            // where it stopped. On a fresh start, stop and play follow and restart the clip.
            AudioPlayer.getInstance().resume();
            if (autoPlay) {
                // stop playing the music in case of already playing another one
                AudioPlayer.getInstance().stop();
                // play the music
                AudioPlayer.getInstance().play(comment.getAudioUrl(), comment.getVolume());
                AudioPlayer.getInstance().addAnalyticsListener(this);
            }
            Statistic.reportAudioCommentStart("audio_comment_start_in_scroll", comment.getCid());
        } else {
            pausePlaying();
            AudioPlayer.getInstance().pause();
            Statistic.reportAudioCommentPlayPartly("audio_comment_play_partly_in_scroll",
                    comment.getCid(), AudioPlayer.getInstance().getCurrentPosition());
        }
        StatManager.getInstance().trackEvent("voice_comment_play_click");
    }

    public void reset() {
        AudioPlayer.getInstance().stop();
        // The listener is told of a pause only when the view was in the paused state; a view that
        // was playing or fresh gets no callback here.
        if (!autoPlay && playListener != null) {
            playListener.onPlayPaused();
        }
        resetState();
    }

    private void startPlaying() {
        binding.imageView.setImageResource(R.drawable.scroll_audio_comment_icon_pause);
        ViewUtil.show(binding.dancerView);
        binding.dancerView.start();
        resumePlayer();
        if (playListener != null) {
            playListener.onPlayStarted();
        }
    }

    private void pausePlaying() {
        // Clearing the flag makes the next tap resume the clip instead of restarting it.
        autoPlay = false;
        binding.imageView.setImageResource(R.drawable.scroll_audio_comment_icon_play);
        ViewUtil.hide(binding.dancerView);
        binding.dancerView.stop();
        stopPlayer();
        if (playListener != null) {
            playListener.onPlayPaused();
        }
    }

    public void resetState() {
        autoPlay = true;
        binding.imageView.setImageResource(R.drawable.scroll_audio_comment_icon_play_default);
        ViewUtil.hide(binding.dancerView);
        binding.dancerView.stop();
        // Dropping the listener stops this view from receiving further state changes from the
        // shared player.
        AudioPlayer.getInstance().removeAnalyticsListener(this);
        stopPlayer();
    }

    private void resumePlayer() {
        AudioPlayer.getInstance().applyVolume();
    }

    private void stopPlayer() {
        AudioPlayer.getInstance().restoreVolume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.logTagged("ScrollAudioCommentConstants", "onDetachedFromWindow() called");
        // The flag is reset and the player listener removed, not the icons, so the next tap after
        // reattaching restarts the clip.
        autoPlay = true;
        AudioPlayer.getInstance().removeAnalyticsListener(this);
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public interface PlayListener {
        void onPlayStarted();
        void onPlayStopped();
        void onPlayPaused();
    }

    public void clickPlayButton() {
        // Runs the same toggle as a user tap, so a caller can start or pause playback from code.
        onClick(binding.getRoot());
    }

    public void setProgress(float progress) {
        // Forwards to the background view, where 0 and 1 pick its two end colors.
        binding.backgroundView.setProgress(progress);
    }

    public void setChildrenAlpha(float alpha) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(alpha);
        }
    }

    @Override
    public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
        // Only ENDED is handled here. A completed clip is reported with the comment's full
        // duration, and the view then goes through the same path as a failure.
        if (playbackState == Player.STATE_ENDED) {
            Statistic.reportAudioCommentPlayComplete("audio_comment_play_complete_in_scroll",
                    comment.getCid(), comment.duration);
            // reset the view once playback has completed
            handlePlayError();
        }
    }

    @Override
    public void onPlayerError(AnalyticsListener.EventTime eventTime, ExoPlaybackException error) {
        LogUtils.logTagged("ScrollVoiceCommentView.java", "onPlayerError() called with: url = [" + comment.getAudioUrl() + "], error = [" + error + "]");
        handlePlayError();
    }

    @Override
    public void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        LogUtils.logTagged("ScrollVoiceCommentView.java", "onLoadError() called with: url = [" + comment.getAudioUrl() + "], error = [" + error + "]");
        handlePlayError();
    }

    /**
     * The listener hears onPlayStopped before the state is reset, for completion as well as for
     * failures.
     */
    private void handlePlayError() {
        if (playListener != null) {
            playListener.onPlayStopped();
        }
        resetState();
    }
}
