/*
 * Plays, pauses and resumes one audio comment from a panel, showing the remaining time and a wave
 * animation. togglePlayback flips the data-bound model's playing flag and drives the shared audio
 * player. A 100 ms CountDownTimer, not the player's position, moves the remaining time and the
 * played fraction. finishStatus decides whether the next play starts over from the full duration
 * or resumes from the saved remaining time. setComment must be called first to load the clip's
 * URL, volume and duration.
 */
package com.draretix.video.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.draretix.video.R;
import com.draretix.video.data.Comment;
import com.draretix.video.databinding.VoicePanelProgressBinding;
import com.draretix.video.feed.voice.VoicePanelProgressModel;
import com.draretix.video.player.AudioPlayer;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.statistics.Statistic;

import java.util.Random;

public class VoicePanelProgressLayout extends ConstraintLayout {

    private VoicePanelProgressBinding binding;
    private VoicePanelProgressModel model;

    // 计时器
    private CountDownTimer timer;

    /**
     * Full clip length in ms: the countdown restarts from it, and the played fraction divides by
     * it.
     */
    private long durationMs;

    // 随机数，控制音波高度
    private Random random = new Random();

    private AudioPlayFinishCallback finishCallback;

    // 播放完成状态，默认为true
    private boolean finishStatus = true;
    private long cid;
    /**
     * Taken from the comment's duration field and sent only in the completion report.
     */
    private long audioDuration;

    public VoicePanelProgressLayout(Context context) {
        this(context, null);
    }

    public VoicePanelProgressLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    private void initViews() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.v_voice_panel_progress, this, true);
        binding.setLayout(this);

        model = new VoicePanelProgressModel();
        binding.setModel(model);

        durationMs = model.getDuration();
    }

    public void onPlayClick(View view) {
        togglePlayback();
    }

    /**
     * 开始/停止播放
     */
    public void togglePlayback() {
        boolean checked = model.getPlaying().get();

        if (checked) {
            // 正在播放
            AudioPlayer.getInstance().pause();
            Statistic.reportAudioCommentPlayPartly("audio_comment_play_partly_in_panel", cid, AudioPlayer.getInstance().getCurrentPosition());
            if (timer != null) {
                timer.cancel();
                binding.progressView.pause();
            }
            StatManager.getInstance().trackEvent("voice_panel_pause_click");
        } else {
            String audioUrl = model.getLabel();
            // Resume runs on every play tap, and play is added only after a finish or before the
            // first tick, so a tap mid-clip continues the paused audio. The model's label serves
            // as the URL, and its speed is the volume that setComment copied.
            AudioPlayer.getInstance().resume();
            if (finishStatus) {
                AudioPlayer.getInstance().play(audioUrl, model.getSpeed());
            }
            startCountdown();
            Statistic.reportAudioCommentExpose("audio_comment_expose_in_panel", cid);
            Statistic.reportAudioCommentStart("audio_comment_start_in_panel", cid);
            StatManager.getInstance().trackEvent("voice_panel_play_click");
        }

        model.setPlaying(!checked);
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // 如果播放完成，则需要初始化计时器
        if (finishStatus) {
            // Starting over: the remaining time goes back to the full duration before the new
            // timer reads it.
            model.setProgress(durationMs);
        }

        cancelCountdown();

        // 从当前剩余的时间开始倒计时，到0结束
        timer = new CountDownTimer(model.getProgress().get(), 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The first tick marks the clip as in progress, so a later play tap resumes rather
                // than restarts.
                finishStatus = false;
                // 更新剩余时间
                model.setProgress(millisUntilFinished);
                //更新音波高度
                float percent = (durationMs - millisUntilFinished) * 1f / durationMs;
                // A random value from 0 to 49 sets the wave height for this tick.
                int volume = random.nextInt(50);
                binding.progressView.setVolume(volume);
                binding.progressView.setHasPlayComplete(percent);
            }

            @Override
            public void onFinish() {
                // Restoring the finished state and the full duration lets the next tap play the
                // clip from the start.
                finishStatus = true;
                binding.progressView.pause();
                model.setPlaying(false);
                model.setProgress(durationMs);
                if (finishCallback != null) {
                    finishCallback.onPlayFinished();
                }
                Statistic.reportAudioCommentPlayComplete("audio_comment_play_complete_in_panel", cid, audioDuration);
            }
        };
        timer.start();
    }

    // 与Window断开前，停止计时器
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 播放完成状态，默认为true
        finishStatus = true;
        // With finishStatus set just before, the next play after reattaching restarts the clip
        // instead of resuming it.
        resetPlayState();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding stops the timer but keeps finishStatus, so playing again resumes from the saved
        // remaining time.
        if (visibility != VISIBLE) {
            resetPlayState();
        }
    }

    // 1. 设置成未播放状态
    // 2. 停止计时器
    private void resetPlayState() {
        model.setPlaying(false);
        cancelCountdown();
    }

    // --------------------------  Timer ---------------------------- //

    private void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
        }
    }

    // ----------------------  公共 API ----------------------- //

    /**
     * 设置评论
     *
     * @param comment audioComment
     */
    public void setComment(Comment comment) {
        durationMs = comment.getDuration();
        this.cid = comment.getCid();
        this.audioDuration = comment.duration;
        model.setProgress(comment.getDuration());
        model.setLabel(comment.getAudioUrl());
        model.setSpeed(comment.getVolume());
    }

    /**
     * 设置播放结束回调
     *
     * @param callback callback
     */
    public void setAudioPlayFinishCallback(AudioPlayFinishCallback callback) {
        this.finishCallback = callback;
    }

    /**
     * True before the first tick, after a finish and after a detach.
     */
    public boolean getFinishStatus() {
        return finishStatus;
    }

    // ------------------------  内部接口 ------------------------ //

    public interface AudioPlayFinishCallback {

        /**
         * 音频播放完成
         */
        void onPlayFinished();
    }
}
