/*
 * Screen where the user picks a segment of the chosen video before editing. It reads the upload
 * from the TimelineData singleton and rejects a missing clip or one under five seconds. It then
 * wires a TimelineEditTrimHelper to the timeline view and a VideoFragment player: trim changes
 * seek the player, touching the timeline pauses it, and playback progress is kept inside the trim
 * range. Done hands the range to TimelineData.prepareExport and opens the edit screen, back asks
 * before leaving, and an upload-finished EventBus event closes the screen. FFmpeg support is
 * checked at start, with a fallback to publishing the original video.
 */
package com.draretix.video.upload.trim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.draretix.video.R;
import com.draretix.video.common.LoadingView;
import com.draretix.video.data.UploadBean;
import com.draretix.video.databinding.ActivityTrimBinding;
import com.draretix.video.event.Event;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.setting.ui.CommonDialogFragment;
import com.draretix.video.upload.VideoFragment;
import com.draretix.video.upload.VideoPublishActivity;
import com.draretix.video.upload.caption.EditActivity;
import com.draretix.video.upload.timeline.TimelineData;
import com.draretix.video.upload.timeline.TimelineEditor;
import com.draretix.video.util.ActivityUtils;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrimActivity extends AppCompatActivity {
    private ActivityTrimBinding binding;
    private UploadBean uploadBean;
    private TimelineEditTrimHelper trimHelper;
    private VideoFragment videoFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, TrimActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_trim);
        uploadBean = TimelineData.getInstance().getUploadBean();
        // A clip of 4500 ms fails the 5000 ms minimum, so a toast is shown and the activity
        // finishes before any helper, player or subscription exists.
        if (uploadBean == null) {
            Utils.showToast(R.string.video_format_error);
            finish();
            return;
        } else if (uploadBean.duration < 5000L) {
            Utils.showToast(R.string.duration_time_short);
            finish();
            return;
        }
        // The helper is created before the fragment, and both exist before onResume, since
        // resumePlayback calls into both.
        initTrimHelper();
        initVideoFragment();
        bindClickListeners();
        checkFFmpeg();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause stops the player, so resuming seeks back to the position the progress listener
        // last stored.
        resumePlayback();
        seekTo(TimelineData.getInstance().getPlayPosition());
    }

    @Override
    protected void onPause() {
        super.onPause();
        releasePlayback();
    }

    private void checkFFmpeg() {
        // Without FFmpeg support, the dialog offers to publish the untrimmed file. With support, a
        // version command runs whose output is only logged.
        if (!FFmpeg.getInstance(Utils.getContext()).isSupported()) {
            LogUtils.logInfo("ffmpeg not supported!");
            showFFmpegErrorDialog();
            return;
        }
        ExecuteBinaryResponseHandler ffmpegTestHandler = new ExecuteBinaryResponseHandler() {
            @Override
            public void onSuccess(String message) {
                LogUtils.logInfo("onSuccess : " + message);
            }

            @Override
            public void onProgress(String message) {
                LogUtils.logInfo("onProgress : " + message);
            }
        };

        FFmpeg.getInstance(Utils.getContext()).execute(new String[]{"-version"}, ffmpegTestHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void initTrimHelper() {
        trimHelper = new TimelineEditTrimHelper(binding.captionTimelineEditor, binding.tvVideoContent,
                uploadBean.originVideoPath, uploadBean.duration);
        // Bridges helper events to the player. Trim or timeline changes seek to the new start, a
        // touch pauses only if the video is playing, and release always resumes.
        trimHelper.setVideoEventListener(new TimelineEditor.OnVideoEventListener() {
            @Override
            public void onSeek(long progress) {
                LogUtils.logMessage("OnVideoSeekListener seekTo : " + progress);
                seekTo(progress);
            }

            @Override
            public void onTouchDown() {
                if (videoFragment.isPlaying()) {
                    pausePlayback();
                }
            }

            @Override
            public void onTouchUp() {
                resumePlayback();

            }
        });
    }

    private void initVideoFragment() {
        MyVideoPlayer.getInstance().setOwner(3);

        // The player starts at 0 ms. The first progress callback outside the trim range moves it
        // to the trim start.
        videoFragment = VideoFragment.newInstance(TimelineData.getInstance().getUploadBean(), 0L, 0);
        videoFragment.setOnPlayEventListener(playEventListener);
        ActivityUtils.addFragment(getSupportFragmentManager(), videoFragment, R.id.video_layout);
    }

    private void bindClickListeners() {
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        binding.tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses playback and builds a non-cancellable loading view with the processing
                // message, then exports the range and opens the edit screen.
                pausePlayback();
                new LoadingView(TrimActivity.this, Utils.getString(R.string.add_text_processing)).setCancelable(false);
                goToEdit();
            }
        });
    }

    public void goToEdit() {
        // Runs before EditActivity starts, so TimelineData holds the final trim range the helper
        // wrote.
        TimelineData.getInstance().prepareExport();
        EditActivity.start(this);
    }

    private void showFFmpegErrorDialog() {
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment.CommonDialogBuilder()
                .setShowContent(false)
                .setTitleRes(R.string.edit_error_upload_origin_video)
                .setOkTextRes(R.string.upload_origin_video)
                .setOnOkClicked(new CommonDialogFragment.OnCommonBtnClicked() {
                    @Override
                    public void onClick() {
                        // The original can be published only when it needs no trimming. At 75000
                        // ms it exceeds the 60000 ms cap and only shows a toast; at 40000 ms its
                        // path becomes the video path and the publish screen opens.
                        if (uploadBean.duration > 60000L) {
                            // Video is too long, it has to be trimmed
                            Utils.showToast(R.string.duration_time_long);
                        } else {
                            uploadBean.video_path = uploadBean.originVideoPath;
                            VideoPublishActivity.start(TrimActivity.this);
                        }
                    }
                })
                .build();
        commonDialogFragment.show(getSupportFragmentManager(), "tag_edit_error");
    }

    private void seekTo(long progress) {
        // Seeks are dropped while videoFragment is still null.
        if (videoFragment != null) {
            videoFragment.seekTo(progress);
        }
    }

    /**
     * The three playback methods keep the player, thumbnail loading and the play button state in
     * step. They dereference both videoFragment and trimHelper, so they rely on onCreate having
     * passed its early returns.
     */
    private void resumePlayback() {
        videoFragment.resume();
        trimHelper.play();
        binding.ivPlay.setSelected(true);
    }

    private void pausePlayback() {
        videoFragment.pause();
        trimHelper.pause();
        binding.ivPlay.setSelected(false);
    }

    private void releasePlayback() {
        videoFragment.stop();
        trimHelper.stop();
        binding.ivPlay.setSelected(false);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Leaving is always confirmed, and only the dialog's OK button finishes the activity.
     */
    private void close() {
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment.CommonDialogBuilder()
                .setShowContent(false)
                .setTitleRes(R.string.give_up_edit)
                .setOkTextRes(R.string.give_up)
                .setOnOkClicked(new CommonDialogFragment.OnCommonBtnClicked() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                })
                .build();
        commonDialogFragment.show(getSupportFragmentManager(), "tag_dialog_add_text_finish");
    }

    /**
     * Play event listener used to monitor progress callbacks from VideoFragment.
     * Keeps playback inside the trimmed range and stores the current play position.
     */
    private VideoFragment.OnPlayEventListener playEventListener = new VideoFragment.OnPlayEventListener() {
        @Override
        public void onProgress(long currentPlayPosMs) {
            LogUtils.logMessage("currentPlayPosMs : " + currentPlayPosMs);

            // Loops the trim range. With start 12000 and end 22000, a position of 22050 or 11000
            // seeks back to 12000, and 12000 is stored as the play position.
            if (currentPlayPosMs >= TimelineData.getInstance().getTrimEnd()
                    || currentPlayPosMs < TimelineData.getInstance().getTrimStart()) {
                currentPlayPosMs = TimelineData.getInstance().getTrimStart();
                seekTo(currentPlayPosMs);
            }
            TimelineData.getInstance().setPlayPosition(currentPlayPosMs);
        }
    };

    /**
     * Event which informs that the uploading process finished; closes this screen.
     *
     * @param eventFinishUpload The upload finish event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinishUpload(Event.EventFinishUpload eventFinishUpload) {
        finish();
    }

}
