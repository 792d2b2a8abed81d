/*
 * Runs the final publish screen. On creation it exports the edited timeline with FFmpeg and shows
 * progress parsed from FFmpeg's log lines. It then uses the exported file or, if that file is
 * empty, offers the original video instead. Once a video path is set, the player loops it and
 * publishing is enabled. A publish tap fills the UploadBean taken from TimelineData with the title
 * and any chosen tag and hands it to VideoPublishModel, whose observer ends the page on success.
 * The chosen tag comes back through onActivityResult, and both close and back ask for confirmation
 * before finishing.
 */
package com.draretix.video.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.draretix.video.R;
import com.draretix.video.common.LoadingView;
import com.draretix.video.data.FeedItem;
import com.draretix.video.data.Tag;
import com.draretix.video.data.TransportData;
import com.draretix.video.data.UploadBean;
import com.draretix.video.databinding.ActivityVideoPublishBinding;
import com.draretix.video.event.Event;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.setting.ui.CommonDialogFragment;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.upload.timeline.TimelineData;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;
import com.draretix.video.util.ViewUtil;

import java.io.File;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

import org.greenrobot.eventbus.EventBus;

public class VideoPublishActivity extends AppCompatActivity {
    /**
     * Starts the screen with no extras; its input comes from the TimelineData singleton, not from
     * the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VideoPublishActivity.class);
        context.startActivity(intent);
    }

    private ActivityVideoPublishBinding binding;
    /**
     * Taken from TimelineData at creation; export progress reads its duration, and video_path,
     * subtitle, title and tid are written to it here before the model uploads it.
     */
    private UploadBean uploadBean;
    /**
     * Null until a tag is picked; submit only sets tid when a tag is present.
     */
    private Tag tag;
    private VideoView videoView;
    private VideoPublishModel viewModel;
    /**
     * Built on the first publish tap and reused on later taps, together with loadingView.
     */
    private BaseObserver observer;
    private LoadingView loadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //本页面一直亮屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_publish);
        uploadBean = TimelineData.getInstance().getUploadBean();

        // 绑定获取ViewModel
        viewModel = ViewModelProviders.of(this).get(VideoPublishModel.class);

        binding.titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Strips line breaks so the title stays on one line; setText runs this watcher
                // again, but that second pass finds no newline and only updates the count.
                if (str.contains("\n")) {
                    str = s.toString().replaceAll("\n", "");
                    binding.titleInput.setText(str);
                    binding.titleInput.setSelection(str.length());
                }
                // The counter shows the length after stripping, e.g. "abc" gives 3/30; this
                // watcher only displays the 30 and does not cut the text.
                binding.titleCount.setText(str.length() + "/30");
            }
        });

        // Both the label and the tag name open the tag picker, whose result arrives in
        // onActivityResult.
        binding.tagLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoAddTagActivity.start(VideoPublishActivity.this);
            }
        });

        binding.tagName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoAddTagActivity.start(VideoPublishActivity.this);
            }
        });

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        binding.publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setupPlayer enables the button once a video path is chosen; this check keeps a
                // disabled button from submitting.
                if(binding.publishButton.isEnabled()) {
                    StatManager.getInstance().trackEvent("publish_confirm");
                    submit();
                }
            }
        });
        // The export starts at once; the player and the publish button are set up only after it
        // finishes.
        transcodeVideo();
    }

    private void transcodeVideo() {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.progressBar.setProgress(0);
        // The output file is checked in onFinish rather than onSuccess, so the empty-file fallback
        // is the test of whether the export worked.
        FFmpegWrapper.exportVideo(new ExecuteBinaryResponseHandler() {
            @Override
            public void onStart() {
                LogUtils.logMessage("ffmpeg onStart");
                binding.progressBar.setProgress(0);
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.logMessage("ffmpeg onSuccess : " + s);
            }

            @Override
            public void onProgress(String msg) {
                LogUtils.logMessage("ffmpeg onProgress : " + msg);
                // Only FFmpeg's periodic status lines, which begin with "frame=", carry the time
                // field parsed below.
                if (msg == null || !msg.startsWith("frame="))
                    return;
                int p = msg.indexOf("time");
                // Skips "time=" plus the "HH:MM:" part to reach the five-character seconds field:
                // in "time=00:00:05.12" the substring is "05.12".
                int start = p + 11;
                int end = p + 5 + 11;
                try {
                    float temp = Float.parseFloat(msg.substring(start, end));
                    // Seconds become milliseconds and then a percentage of duration: 5.12 s
                    // against a duration of 20000 gives 5.12*1000*100/20000 = 25.
                    int progress = (int) (temp * 1000.0F * 100.0F / uploadBean.duration);
                    LogUtils.logMessage("progress : "+ progress);
                    binding.progressBar.setProgress(progress);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }

            @Override
            public void onFinish() {
                LogUtils.logMessage("ffmpeg onFinish");
                binding.progressBar.setVisibility(View.GONE);
                checkOriginVideo();
            }
        });
    }

    public void checkOriginVideo() {
        // A zero length means the export wrote nothing; File.length also returns 0 when the file
        // does not exist.
        File outputVideoFile = new File(TimelineData.getInstance().getOutputPath());
        long size = outputVideoFile.length();
        if (size == 0) {
            // Only the dialog's OK action sets a video path and starts the player, using the
            // original recording.
            CommonDialogFragment dialogFragment = new CommonDialogFragment.CommonDialogBuilder()
                    .setShowContent(false)
                    .setTitleRes(R.string.edit_error_upload_origin_video)
                    .setOkTextRes(R.string.upload_origin_video)
                    .setOnOkClicked(new CommonDialogFragment.OnCommonBtnClicked() {
                        @Override
                        public void onClick() {
                            // Captions are not attached on this path; subtitle is only set in the
                            // branch that uses the exported file.
                            uploadBean.video_path = TimelineData.getInstance().getUploadBean().originVideoPath;
                            setupPlayer();
                        }
                    })
                    .build();

            // The export may end while the page is in the background; the question is then
            // shown on the return.
            getSupportFragmentManager().beginTransaction().add(dialogFragment, "tag_edit_error").commitAllowingStateLoss();

        } else {
            uploadBean.video_path = TimelineData.getInstance().getOutputPath();
            // Captions are serialized to JSON only when the exported video is used.
            uploadBean.subtitle = TimelineData.getInstance().captionsToJson();
            setupPlayer();
        }
    }

    private void setupPlayer() {
        binding.publishButton.setEnabled(true);
        videoView = binding.videoView;
        // 进行播放
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                videoView.stopPlayback();
                Utils.showToast(R.string.edit_error);
                finish();
                return false;
            }
        });
        videoView.setVideoPath(uploadBean.video_path);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
            }
        });
        // Tapping the video toggles play and pause, with the play icon shown only while paused.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatManager.getInstance().trackEvent("publish_click_cover");
                if (videoView.isPlaying()) {
                    videoView.pause();
                    ViewUtil.show(binding.playIcon);
                } else {
                    videoView.start();
                    ViewUtil.hide(binding.playIcon);
                }
            }
        });
    }

    private void submit() {
        // The loading view and observer are created once; later taps, such as a retry after an
        // error, reuse them.
        if (observer == null) {
            loadingView = new LoadingView(this, Utils.getString(R.string.video_uploading));
            loadingView.setCancelable(false);
            observer = new BaseObserver() {
                @Override
                public void onSuccess(Object data) {
                    BaseResponse<FeedItem> response = (BaseResponse<FeedItem>) data;
                    handleSuccess(response);
                }

                public void handleSuccess(BaseResponse<FeedItem> response) {
                    // The new feed item is handed to TransportData and EventFinishUpload is posted
                    // before the page finishes.
                    TransportData.getInstance().putUploadItems(response.data);
                    loadingView.dismiss();
                    EventBus.getDefault().post(new Event.EventFinishUpload());
                    finish();
                }

                @Override
                public void onError(BaseResponse response) {
                    loadingView.dismiss();
                    Utils.showToast(response.msg);
                }
            };
        }
        // The title, the tag and the video path chosen earlier are all in uploadBean when it is
        // passed to the model.
        uploadBean.title = binding.titleInput.getText().toString().trim();
        if (tag != null) {
            StatManager.getInstance().trackEvent("publish_click_title");
            // tid is narrowed to int before it is stored.
            int tid = (int) tag.tid;
            uploadBean.tid = tid;
        }
        loadingView.show();
        viewModel.publish(this, uploadBean, observer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 101 that carries data updates the tag; a cancelled
        // picker keeps the earlier tag.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            if (data != null) {
                tag = (Tag) data.getParcelableExtra("key_tag");
                binding.tagLabel.setText(R.string.publish_tag_selected);
                binding.tagName.setText(tag.tag_name);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatManager.getInstance().trackPageStart("publish_page");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatManager.getInstance().trackPageEnd("publish_page");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Both the close button and back go through this dialog; only its OK action finishes the page.
     */
    private void close() {
        CommonDialogFragment dialogFragment = new CommonDialogFragment.CommonDialogBuilder()
                .setShowContent(false)
                .setTitleRes(R.string.give_up_publish)
                .setOkTextRes(R.string.give_up)
                .setOnOkClicked(new CommonDialogFragment.OnCommonBtnClicked() {
                    @Override
                    public void onClick() {
                        StatManager.getInstance().trackEvent("publish_cancel");
                        finish();
                    }
                })
                .build();

        dialogFragment.show(getSupportFragmentManager(), "tag_dialog_publish_finish");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // State is not saved.
    }


}
