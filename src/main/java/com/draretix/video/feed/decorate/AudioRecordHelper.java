/*
 * Drives voice-comment recording from the record button: the adapter registered in the constructor
 * decides whether a press may start recording, then starts the recorder into a new file and mutes
 * the video player. While recording, the decibel callback resizes a level bar in the record
 * overlay. When the button reports a finish, the recorder stops, the player is unmuted and the
 * overlay fades out and is reset. A long enough, uncancelled recording is then sent as an audio
 * comment behind a login check. recordId, audioFilePath and recordStartTime are written by the
 * start path and read by the finish path, and dispose() releases any pending permission request.
 */
package com.draretix.video.feed.decorate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.draretix.video.PeggApplication;
import com.draretix.video.R;
import com.draretix.video.data.Comment;
import com.draretix.video.data.FeedItem;
import com.draretix.video.databinding.FragmentAudioFragmentBinding;
import com.draretix.video.event.Event;
import com.draretix.video.feed.VideoDecorateFragment;
import com.draretix.video.feed.comment.normal.record.VoiceMediaRecorderHelper;
import com.draretix.video.feed.comment.scroll.repository.AudioCommentViewModel;
import com.draretix.video.login.intercepter.action.Action;
import com.draretix.video.login.intercepter.action.SingleRouteCall;
import com.draretix.video.login.intercepter.validator.LoginValidator;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.util.AudioRecordUtil;
import com.draretix.video.util.FileUtils;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;
import com.draretix.video.widget.VoiceRecordButton;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 录制声音功能
 */
public class AudioRecordHelper {
    /**
     * Holds the disposable returned by a permission request that blocked a start, so dispose() can
     * release it.
     */
    private Disposable recordDisposable;
    private final VideoDecorateFragment fragment;
    private final FragmentAudioFragmentBinding binding;
    private final AudioRecordCallback callback;
    /**
     * Set on each successful start; the send action reads it together with audioFilePath to build
     * the comment.
     */
    private String recordId;
    private String audioFilePath;
    /**
     * Wall-clock start time; the finish handler subtracts it from the current time to get the
     * recording length.
     */
    private long recordStartTime;

    public AudioRecordHelper(VideoDecorateFragment fragment, FragmentAudioFragmentBinding binding, AudioRecordCallback callback) {
        this.fragment = fragment;
        this.binding = binding;
        this.callback = callback;
        // Field initializers run before the constructor body whatever their position in the class,
        // so voiceRecordAdapter is already built when it is registered here.
        binding.voiceRecordButton.setVoiceRecordListener(voiceRecordAdapter);
    }

    private final VoiceMediaRecorderHelper.VoiceRecordDecibelCallback decibelCallback = new VoiceMediaRecorderHelper.VoiceRecordDecibelCallback() {
        @Override
        public void onDecibelChanged(double decibel) {
            LogUtils.logTagged("AudioRecordHelper.java", "decibelCallback() called with: decibel = [" + decibel + "]");
            ViewGroup.LayoutParams params;
            // Above 80 the bar is drawn at full height with the "full" background. Otherwise
            // height is linear in the level: with a 100 px maximum, decibel 40 gives 40 px. So the
            // bar jumps from 80% straight to 100% once the level passes 80.
            if (decibel > 80.0) {
                params = binding.voiceRecordBinding.vVoiceRecordDecibelMiddle.getLayoutParams();
                params.height = Utils.getContext().getResources().getDimensionPixelOffset(R.dimen.max_height_voice_record_decibel_view);
                binding.voiceRecordBinding.vVoiceRecordDecibelMiddle.setBackgroundResource(R.drawable.bg_voice_record_decibel_middle_full);
            } else {
                params = binding.voiceRecordBinding.vVoiceRecordDecibelMiddle.getLayoutParams();
                params.height = (int) (PeggApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.max_height_voice_record_decibel_view) * decibel / 100);
                binding.voiceRecordBinding.vVoiceRecordDecibelMiddle.setBackgroundResource(R.drawable.bg_voice_record_decibel_middle_not_full);
            }
            // The height was changed on the existing params object, and setting them back is what
            // applies the change to the view.
            binding.voiceRecordBinding.vVoiceRecordDecibelMiddle.setLayoutParams(params);
        }
    };

    private final VoiceRecordButton.VoiceRecordAdapter voiceRecordAdapter = new VoiceRecordButton.VoiceRecordAdapter() {
        @Override
        public boolean canStartRecording() {
            // When the callback reports true, the press is refused before any permission or
            // recorder work happens.
            if (callback.hasLoginCheck()) {
                return false;
            }

            // A non-null result is kept for dispose() and this press does not record. Only a null
            // result lets recording start.
            Disposable disposable = AudioRecordUtil.requestRecordPermission(fragment.getChildFragmentManager());
            if (disposable != null) {
                recordDisposable = disposable;
                return false;
            }
            // Each recording gets a new random id, and the file is named by that id alone inside
            // the audio directory.
            recordId = UUID.randomUUID().toString();
            audioFilePath = FileUtils.getAudioDir() + File.separator + recordId;
            recordStartTime = System.currentTimeMillis();
            VoiceMediaRecorderHelper.getInstance().start(audioFilePath, decibelCallback);
            // Cancels a fade left running by the previous finish and restores full opacity,
            // because the finish handler fades this flipper to alpha 0.
            resetFlipperAlpha();
            fragment.onVisibilityChanged(true);
            fragment.updateCurrentCommentPlayback(false);
            // Stays muted until onRecordFinished unmutes, which it does for every finish.
            MyVideoPlayer.getInstance().mute();
            return true;
        }

        @Override
        public void onRecordFinished(final boolean isCancelled) {
            super.onRecordFinished(isCancelled);

            final long duration = System.currentTimeMillis() - recordStartTime;
            final boolean isShortDuration = AudioRecordUtil.isShortDuration(duration);
            // A short recording switches both flippers to the error tip. The fade below is then
            // delayed 500 ms so the tip can be seen.
            if (isShortDuration) {
                // 切到状态View,显示 录音状态错误
                binding.voiceRecordBinding.vsRoot.showNext();
                binding.voiceRecordBinding.vsRootVoiceRecordTip.showNext();
            }

            // Fades the overlay out over 300 ms. When the fade ends, the listener steps each
            // flipper forward until it is back on the decibel view and the default tip. The next
            // recording then opens in its normal state.
            binding.voiceRecordBinding.vsRoot.animate()
                    .alpha(0)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            if (binding.voiceRecordBinding.vsRoot.getCurrentView() != binding.voiceRecordBinding.rootVoiceRecordDecibel) {
                                binding.voiceRecordBinding.vsRoot.showNext();
                            }

                            if (binding.voiceRecordBinding.vsRootVoiceRecordTip.getCurrentView() != binding.voiceRecordBinding.rootVoiceRecordTipBack) {
                                binding.voiceRecordBinding.vsRootVoiceRecordTip.showNext();
                            }
                        }
                    })
                    .setStartDelay(isShortDuration ? 500 : 0)
                    .start();

            // Stopping, unmuting and hiding run on every finish, whether the recording was short,
            // cancelled or sent.
            VoiceMediaRecorderHelper.getInstance().stop();
            MyVideoPlayer.getInstance().unmute();
            fragment.onVisibilityChanged(false);
            // Only long enough, uncancelled recordings are sent, and only after the login
            // validator passes; otherwise onCancel2 shows a toast. Short uncancelled recordings
            // send no stat event.
            if (!isShortDuration && !isCancelled) {
                SingleRouteCall.getInstance().setAction(new Action() {
                    @Override
                    public void onAction(@Nullable Parcelable data) {
                        // The video id falls back to 0 when there is no feed item or it has no
                        // video.
                        final long vid = callback.getFeedItem() != null && callback.getFeedItem().video != null ? callback.getFeedItem().video.vid : 0;
                        Comment comment = Comment.newAudioComment(audioFilePath, recordId, duration, vid);
                        callback.getViewModel().uploadAudio(comment);
                        // The comment is uploaded through the view model and also posted on the
                        // event bus as an add-comment event of type 2.
                        EventBus.getDefault().post(new Event.EventAddComment(2, comment));
                        StatManager.getInstance().trackEventWithParams("voice_click", "voice_send_status", String.valueOf(true));
                    }

                    @Override
                    public void onCancel2(Parcelable data) {
                        Utils.showToast(R.string.tip_publish_audio_not_login);
                    }
                }).addValid(new LoginValidator(fragment.getChildFragmentManager())).next();
            } else if (isCancelled) {
                // Only an explicit cancel logs a false send status.
                StatManager.getInstance().trackEventWithParams("voice_click", "voice_send_status", String.valueOf(false));
            }
        }

        @Override
        public void onDragOutside(boolean isTouchedOutsideButton) {
            super.onDragOutside(isTouchedOutsideButton);

            // Dragging outside moves the root flipper off the decibel view. Dragging back moves it
            // off the tip view, so the root flips only when the drag state and the shown child
            // disagree.
            if (isTouchedOutsideButton) {
                if (binding.voiceRecordBinding.vsRoot.getCurrentView() == binding.voiceRecordBinding.rootVoiceRecordDecibel) {
                    binding.voiceRecordBinding.vsRoot.showNext();
                }
            } else {
                if (binding.voiceRecordBinding.vsRoot.getCurrentView() == binding.voiceRecordBinding.vsRootVoiceRecordTip) {
                    binding.voiceRecordBinding.vsRoot.showNext();
                }
            }
        }
    };

    private void resetFlipperAlpha() {
        // Cancelling first keeps a fade still in progress from overriding the opacity that is set
        // next.
        if (binding.voiceRecordBinding.vsRoot.animate() != null) {
            binding.voiceRecordBinding.vsRoot.animate().cancel();
        }
        binding.voiceRecordBinding.vsRoot.setAlpha(1);
    }

    /**
     * Disposes only a request that is still live, so calling this more than once does nothing
     * extra.
     */
    public void dispose() {
        if (recordDisposable != null && !recordDisposable.isDisposed()) {
            recordDisposable.dispose();
        }
    }

    /**
     * Supplied by the owner: a login gate for starting, the view model that uploads, and the
     * current feed item for the video id.
     */
    public interface AudioRecordCallback {
        boolean hasLoginCheck();

        AudioCommentViewModel getViewModel();

        FeedItem getFeedItem();
    }
}
