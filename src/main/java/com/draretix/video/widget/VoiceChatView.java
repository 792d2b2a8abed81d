/*
 * Shows one voice comment as a tappable bubble whose width grows with the clip's length, and plays
 * or stops that clip on the shared audio player. While a clip plays, the shared video player is
 * muted and the speaker icon animates; the running animation is how the view tells that the
 * current playback is its own. The view registers as the audio player's analytics listener, and
 * its state callback undoes the mute, the animation and the registration when playback ends or
 * goes idle, reporting full or partial listening.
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
import com.draretix.video.databinding.ViewVoiceChatBinding;
import com.draretix.video.player.AudioAnalyticsListener;
import com.draretix.video.player.AudioPlayer;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.statistics.Statistic;
import com.draretix.video.util.Utils;

import java.util.concurrent.TimeUnit;

public class VoiceChatView extends ConstraintLayout implements View.OnClickListener, AudioAnalyticsListener {
    private ViewVoiceChatBinding binding;
    private AnimationDrawable speakerAnimation;
    private Comment comment;
    private boolean mine;

    public VoiceChatView(Context context) {
        this(context, null);
    }

    public VoiceChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_voice_chat, this, true);
        setBackgroundResource(R.drawable.bg_voice_comment_lyt);
        setOnClickListener(this);
    }

    public void bind(Comment comment, boolean mine) {
        // Stops a clip still playing for the previous comment before the fields are replaced.
        releasePlayback();
        this.comment = comment;
        this.mine = mine;
        updateWidth();
        binding.setComment(comment);
        stopAnimation();
        setTag(R.id.item_comment, comment);
    }

    private void updateWidth() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Width is whole seconds times 1.5 dp plus the minimum width, capped at the maximum; on a
        // density-2 screen a 20 s clip adds 20 * 3 = 60 px. The view must already have layout
        // params, because this reads and edits them.
        params.width = (int) Math.min(TimeUnit.MILLISECONDS.toSeconds(comment.getDuration()) * Utils.dp2px(Utils.getContext(), 1.5f) + Utils.getContext().getResources().getDimensionPixelOffset(R.dimen.min_voice_chat_width), Utils.getContext().getResources().getDimensionPixelOffset(R.dimen.max_voice_chat_width));
        setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        // A running speaker animation means this view's clip is playing, so the tap stops it and
        // stops listening to the player.
        if (speakerAnimation != null && speakerAnimation.isRunning()) {
            AudioPlayer.getInstance().restoreVolume();
            AudioPlayer.getInstance().stop();
            AudioPlayer.getInstance().removeAnalyticsListener(this);
        } else {
            startAnimation();
            speakerAnimation.start();
            // Stopping first ends any clip that another view started on the shared player, before
            // this comment's URL is played at its stored volume.
            AudioPlayer.getInstance().stop();
            String url = comment.getAudioUrl();
            MyVideoPlayer.getInstance().mute();
            AudioPlayer.getInstance().play(url, comment.getVolume());
            AudioPlayer.getInstance().resume();
            Statistic.reportAudioCommentStart("audio_comment_start_in_fragment", comment.getCid());
            AudioPlayer.getInstance().addAnalyticsListener(this);
        }
        // Tracked on every tap, whether the tap starts or stops playback.
        if (mine) {
            StatManager.getInstance().trackEvent("my_interact_audio_play");
        } else {
            StatManager.getInstance().trackEvent("author_interact_audio_play");
        }
    }

    private void startAnimation() {
        binding.imageView.setImageResource(R.drawable.voice_comment_anim_drawable);
        // The cast relies on the resource being an animation drawable.
        speakerAnimation = (AnimationDrawable) binding.imageView.getDrawable();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayback();
    }

    /**
     * Stops the clip this view started, if it is still playing, and detaches from the shared player.
     */
    private void releasePlayback() {
        if (speakerAnimation != null && speakerAnimation.isRunning()) {
            AudioPlayer.getInstance().restoreVolume();
            AudioPlayer.getInstance().stop();
            AudioPlayer.getInstance().removeAnalyticsListener(this);
            MyVideoPlayer.getInstance().unmute();
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (speakerAnimation != null) {
            speakerAnimation.stop();
        }
        binding.imageView.setImageResource(R.drawable.voice_comment_speaker);
    }

    @Override
    public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
        // Idle and ended both close this view's playback: icon reset, listener removed, video
        // unmuted. Only ended restores the volume and reports completion with the comment's
        // duration; idle reports partial listening at the player's current position.
        if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
            if (playbackState == Player.STATE_ENDED) {
                AudioPlayer.getInstance().restoreVolume();
            }
            stopAnimation();
            AudioPlayer.getInstance().removeAnalyticsListener(this);
            MyVideoPlayer.getInstance().unmute();
            if (playbackState == Player.STATE_ENDED) {
                Statistic.reportAudioCommentPlayComplete("audio_comment_play_complete_in_fragment", comment.getCid(), comment.duration);
            } else if (playbackState == Player.STATE_IDLE) {
                Statistic.reportAudioCommentPlayPartly("audio_comment_play_partly_in_fragment", comment.getCid(), AudioPlayer.getInstance().getCurrentPosition());
            }
        } else if (playbackState == Player.STATE_READY) {
            // Ready applies the clip's volume on the player.
            AudioPlayer.getInstance().applyVolume();
        }
    }
}
