/*
 * Shows a voice comment as a clickable bubble whose width grows with the clip's length, and
 * toggles that clip on the shared AudioPlayer while muting the shared video player. A running
 * speaker animation is the view's only playing flag. onClick, releasePlayback and the analytics
 * callback all test or stop animDrawable, so the animation and the player listener must change
 * together. setComment must be called before any tap, because onClick and the width calculation
 * read comment. It first releases any clip that was started for the previous comment.
 */
package com.draretix.video.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.draretix.video.R;
import com.draretix.video.data.Comment;
import com.draretix.video.databinding.ViewNormalVoiceCommentBinding;
import com.draretix.video.player.AudioAnalyticsListener;
import com.draretix.video.player.AudioPlayer;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.statistics.Statistic;
import com.draretix.video.util.Utils;

import java.util.concurrent.TimeUnit;

public class NormalVoiceCommentView extends ConstraintLayout implements
        View.OnClickListener, AudioAnalyticsListener {

    private ViewNormalVoiceCommentBinding binding;
    /**
     * Null until the first tap. After that it holds the frame animation set on the image view, and
     * isRunning() is read as whether this view's clip is playing.
     */
    private AnimationDrawable animDrawable;
    private Comment comment;

    public NormalVoiceCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NormalVoiceCommentView(Context context) {
        this(context, null);
    }

    private void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.view_normal_voice_comment, this, true);
        binding.setVoiceView(this);
        setBackgroundResource(R.drawable.bg_voice_comment_lyt);
        setOnClickListener(this);

    }

    public void setComment(Comment comment) {
        // Stops a clip still playing for the comment this view showed before, so a reused view
        // does not keep playing the old audio.
        releasePlayback();
        this.comment = comment;
        updateWidth();
        binding.setComment(comment);
        // stop any running animation and show the idle speaker icon
        stopAnimation();
        // Stores the comment on the view under item_comment, so code that holds only the view can
        // find its comment.
        setTag(R.id.item_comment, comment);
    }

    private void updateWidth() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Width is the clip's whole seconds times Utils.dp2px(…, 1.5f), plus
        // min_voice_comment_width, capped at max_voice_comment_width. toSeconds truncates, so 9999
        // ms counts as 9 steps, while 10000 ms adds ten steps to the minimum.
        lp.width = (int) Math.min(
                TimeUnit.MILLISECONDS.toSeconds(comment.getDuration())
                        * Utils.dp2px(Utils.getContext(), 1.5f) + Utils.getContext().getResources().
                        getDimensionPixelOffset(R.dimen.min_voice_comment_width),
                Utils.getContext().getResources().getDimensionPixelOffset(R.dimen.max_voice_comment_width));
        // need to remeasure the view to let the new width take effect
        setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // A tap while the animation runs stops the clip. Otherwise it starts this comment's clip,
        // stopping whatever the shared player held and muting the video underneath.
        if (animDrawable != null && animDrawable.isRunning()) {
            AudioPlayer.getInstance().restoreVolume();
            AudioPlayer.getInstance().stop();
            AudioPlayer.getInstance().removeAnalyticsListener(this);
        } else {
            // The animation drawable is reloaded on each start, because stopAnimation replaces it
            // with the static speaker icon.
            prepareAnimation();
            animDrawable.start();
            AudioPlayer.getInstance().stop();
            String url = comment.getAudioUrl();
            MyVideoPlayer.getInstance().mute();
            AudioPlayer.getInstance().play(url, comment.getVolume());
            Statistic.reportAudioCommentStart("audio_comment_start_in_fragment", comment.getCid());
            // The listener is added after play, and its IDLE or ENDED callback is what later stops
            // the animation and unmutes the video.
            AudioPlayer.getInstance().addAnalyticsListener(this);
        }
        StatManager.getInstance().trackEvent("voice_comment_play_click");
    }


    private void prepareAnimation() {
        binding.imageView.setImageResource(R.drawable.voice_comment_anim_drawable);
        animDrawable = (AnimationDrawable) binding.imageView.getDrawable();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window ends this view's clip; otherwise the shared player would keep playing
        // and the video would stay muted.
        releasePlayback();
    }

    /**
     * Stops the clip this view started, if it is still playing, and detaches from the shared player.
     */
    private void releasePlayback() {
        if (animDrawable != null && animDrawable.isRunning()) {
            AudioPlayer.getInstance().restoreVolume();
            AudioPlayer.getInstance().stop();
            AudioPlayer.getInstance().removeAnalyticsListener(this);
            MyVideoPlayer.getInstance().unmute();
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (animDrawable != null) {
            animDrawable.stop();
        }
        binding.imageView.setImageResource(R.drawable.voice_comment_speaker);
    }

    @Override
    public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
        // IDLE and ENDED both end this view's playback: the icon reverts, the listener is dropped
        // and the video is unmuted. ENDED reports the full duration, while IDLE reports the
        // position reached.
        if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
            // restore volume once play completed
            if (playbackState == Player.STATE_ENDED) {
                AudioPlayer.getInstance().restoreVolume();
            }
            stopAnimation();
            AudioPlayer.getInstance().removeAnalyticsListener(this);
            MyVideoPlayer.getInstance().unmute();
            if (playbackState == Player.STATE_ENDED) {
                Statistic.reportAudioCommentPlayComplete("audio_comment_play_complete_in_fragment",
                        comment.getCid(), comment.duration);
            } else if (playbackState == Player.STATE_IDLE) {
                Statistic.reportAudioCommentPlayPartly("audio_comment_play_partly_in_fragment",
                        comment.getCid(), AudioPlayer.getInstance().getCurrentPosition());
            } else if (playbackState == Player.STATE_READY) {
                AudioPlayer.getInstance().applyVolume();
            }
        }
    }
}
