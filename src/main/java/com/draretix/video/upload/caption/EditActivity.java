/*
 * Hosts the caption and mosaic editor for an upload: a VideoFragment plays the trimmed video while
 * a TimelineEditHelper drives the timeline strip, both built from the shared TimelineData
 * singleton. The integer mode (1 home, 2 caption, 3 mosaic) picks which panel is shown, and
 * switchMode passes it to both the helper and the fragment. Playback progress flows from the
 * fragment into TimelineData and the timeline cursor. Timeline drags and span clicks call back
 * into seekTo and onBeanSelected here. Colour swatch and toggle clicks build a text and box colour
 * pair that either adds a caption or restyles the selected one.
 */
package com.draretix.video.upload.caption;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.draretix.video.R;
import com.draretix.video.data.UploadBean;
import com.draretix.video.databinding.ActivityEditBinding;
import com.draretix.video.event.Event;
import com.draretix.video.setting.ui.CommonDialogFragment;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.upload.VideoFragment;
import com.draretix.video.upload.VideoPublishActivity;
import com.draretix.video.upload.timeline.BaseTimelineBean;
import com.draretix.video.upload.timeline.TimelineCaption;
import com.draretix.video.upload.timeline.TimelineData;
import com.draretix.video.upload.timeline.TimelineEditor;
import com.draretix.video.upload.timeline.TimelineMosaic;
import com.draretix.video.util.ActivityUtils;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;
import com.draretix.video.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditActivity extends AppCompatActivity {

    private ActivityEditBinding binding;

    public static void start(final Context context) {
        context.startActivity(new Intent(context, EditActivity.class));
    }

    /**
     * Owns the caption and mosaic spans on binding.timelineEditor; the progress listener and the
     * fragment's delayed start both call into it, so it is created before the fragment.
     */
    private TimelineEditHelper editHelper;
    // 1: add text home, 2: caption editing, 3: mosaic editing
    private int mode;
    private VideoFragment videoFragment;
    private UploadBean uploadBean;

    /**
     * Current colour pair given to new or selected captions; a translucent background means the
     * text-only style, which onClickChange and onClickColor both test for.
     */
    private int textColor;
    private int backgroundColor;
    private View selectedColorView;
    /**
     * Mirrors the selected state of the toggle view; when true, swatch clicks set the box colour
     * and pick a contrasting text colour instead of setting the text colour.
     */
    private boolean colorToggled;
    /**
     * On each progress tick, keeps the shared play position and the timeline cursor in step with
     * the video.
     */
    private VideoFragment.OnPlayEventListener playEventListener = new VideoFragment.OnPlayEventListener() {
        @Override
        public void onProgress(final long currentPlayPosMs) {
            LogUtils.logMessage("currentPlayPosMs : " + currentPlayPosMs);

            TimelineData.getInstance().setPlayPosition(currentPlayPosMs);
            editHelper.setPlayPosition(currentPlayPosMs);
        }
    };

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit);

        // Its duration bounds the timeline built in initEditHelper.
        uploadBean = TimelineData.getInstance().getUploadBean();
        mode = 1;

        initEditHelper();
        initVideoFragment();
        initColors();
        bindClickListeners();

        // Paired with unregister in onDestroy; while registered, onEventFinishUpload closes this
        // screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // seekTo(0) runs after startPlayback, so seekTimeline picks its branch from the fragment's
        // playing state after resume.
        startPlayback();
        seekTo(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop, unlike pause, also releases the timeline thumbnails through pauseSpans.
        stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initEditHelper() {
        editHelper = new TimelineEditHelper(binding.timelineEditor, TimelineData.getInstance().getUploadBean().originVideoPath, TimelineData.getInstance().getTrimStart(), uploadBean.duration);
        editHelper.setVideoListener(new TimelineEditor.OnVideoEventListener() {
            @Override
            public void onSeek(final long timeMs) {
                seekVideo(timeMs);
            }

            @Override
            public void onTouchDown() {
                // Touching the timeline pauses a running video; onTouchUp does not restart it.
                if (videoFragment.isPlaying()) {
                    pausePlayback();
                }
            }

            @Override
            public void onTouchUp() {

            }
        });
    }

    private void initVideoFragment() {
        videoFragment = VideoFragment.newInstance(TimelineData.getInstance().getUploadBean(), TimelineData.getInstance().getTrimStart(), 1);
        videoFragment.setOnFragmentViewCreatedListener(new VideoFragment.OnFragmentViewCreatedListener() {
            @Override
            public void onFragmentViewCreated() {
                // Playback starts 100 ms after the fragment's view is created, posted through
                // doneButton's handler so it runs on the main thread.
                binding.doneButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlayback();
                    }
                }, 100);
            }
        });
        videoFragment.setOnPlayEventListener(playEventListener);
        ActivityUtils.addFragment(getSupportFragmentManager(), videoFragment, R.id.video_layout);
    }

    private void bindClickListeners() {
        binding.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                StatManager.getInstance().trackEvent("add_text_play_click");
                if (!videoFragment.isPlaying()) {
                    startPlayback();
                } else {
                    pausePlayback();
                }
            }
        });

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Back and done both return to the home mode, which also clears the selection.
                switchMode(1);
            }
        });
        binding.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                switchMode(1);
            }
        });
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                close();
            }
        });
        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Playback is paused before the publish screen is opened on top.
                pausePlayback();
                VideoPublishActivity.start(EditActivity.this);
            }
        });

        binding.captionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                switchMode(2);
            }
        });
        binding.mosaicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                switchMode(3);
            }
        });
    }

    /**
     * Shows the panel for the mode and rewinds to 0; mode 1 resumes playback and clears the
     * selection, while modes 2 and 3 pause and raise the video by a bottom margin. Any other value
     * only stores the mode and forwards it to the helper and fragment.
     */
    private void switchMode(final int mode) {
        this.mode = mode;

        // The params are changed in place and set back on the container below so the new bottom
        // margin is applied.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.videoContainer.getLayoutParams();

        switch (mode) {
            case 1:
                ViewUtil.hide(binding.captionPanel);
                ViewUtil.hide(binding.mosaicPanel);
                ViewUtil.hide(binding.editTitleBar);
                ViewUtil.show(binding.mainPanel);
                lp.bottomMargin = 0;
                // Leaving an edit mode clears the selection, which deletes a selected caption that
                // has no text.
                clearSelection();
                startPlayback();
                seekTo(0);
                break;
            case 2:
                ViewUtil.hide(binding.mainPanel);
                ViewUtil.hide(binding.mosaicPanel);
                ViewUtil.show(binding.captionPanel);
                ViewUtil.show(binding.editTitleBar);
                lp.bottomMargin = Utils.getDimensionPixelSize(R.dimen.add_text_video_bottom_margin);
                binding.editTitle.setText(R.string.shoot_caption);
                pausePlayback();
                seekTo(0);
                break;
            case 3:
                ViewUtil.hide(binding.mainPanel);
                ViewUtil.hide(binding.captionPanel);
                ViewUtil.show(binding.mosaicPanel);
                ViewUtil.show(binding.editTitleBar);
                lp.bottomMargin = Utils.getDimensionPixelSize(R.dimen.add_text_video_bottom_margin);
                binding.editTitle.setText(R.string.shoot_mosaic);
                pausePlayback();
                seekTo(0);
                break;
            default:
                break;
        }

        binding.videoContainer.setLayoutParams(lp);

        editHelper.setEditorMode(mode);
        videoFragment.setPage(mode);

        if (mode == 1) {
            // Bitmaps held by TimelineData are recycled only when returning home, after the helper
            // and fragment have switched pages.
            TimelineData.getInstance().recycleBitmaps();
        }
    }

    /**
     * Moves the video and the timeline together; the helper chooses between moving the play cursor
     * and seeking the editor from isPlaying.
     */
    public void seekTo(long timeMs) {
        seekVideo(timeMs);
        seekTimeline(timeMs);
    }

    public void seekVideo(final long timeMs) {
        if (videoFragment != null) {
            videoFragment.seekTo(timeMs);
        }
    }

    public void seekTimeline(final long timeMs) {
        if (editHelper != null) {
            editHelper.seek(timeMs);
        }
    }

    /**
     * The helper's showSpans stops the editor's thumbnails; the play button's selected state
     * tracks playing.
     */
    public void startPlayback() {
        videoFragment.resume();
        editHelper.showSpans();
        binding.playButton.setSelected(true);
    }

    /**
     * The helper's hideSpans resumes the editor's thumbnails.
     */
    public void pausePlayback() {
        videoFragment.pause();
        editHelper.hideSpans();
        binding.playButton.setSelected(false);
    }

    /**
     * Called only from onPause; releases the thumbnails through pauseSpans.
     */
    private void stopPlayback() {
        videoFragment.stop();
        editHelper.pauseSpans();
        binding.playButton.setSelected(false);
    }

    public boolean isPlaying() {
        return videoFragment != null && videoFragment.isPlaying();
    }

    private void initColors() {
        // Default style is color4 text over a translucent box, with defaultColorView marked as the
        // chosen swatch.
        textColor = getResources().getColor(R.color.add_text_table_color4);
        backgroundColor = getResources().getColor(R.color.translucent);
        selectedColorView = binding.defaultColorView;
        selectedColorView.setSelected(true);
    }

    /**
     * With a caption selected, flips the toggle and swaps roles: a translucent box takes the text
     * colour as box colour and the text becomes color4 if that box is color1, else color1; a
     * coloured box gives its colour back to the text and turns translucent. For example, color3
     * text on translucent becomes color1 text on a color3 box.
     */
    public void onClickChange(View change) {
        if (videoFragment.getSelectedCaption() != null) { // a caption is selected
            change.setSelected(!change.isSelected());
            colorToggled = change.isSelected();
            selectedColorView.setSelected(true);
            if (backgroundColor == getResources().getColor(R.color.translucent)) {
                backgroundColor = textColor;
                if (backgroundColor == getResources().getColor(R.color.add_text_table_color1)) {
                    textColor = getResources().getColor(R.color.add_text_table_color4);
                } else {
                    textColor = getResources().getColor(R.color.add_text_table_color1);
                }
            } else {
                textColor = backgroundColor;
                backgroundColor = getResources().getColor(R.color.translucent);
            }
        } else {
            // With no caption selected, only a coloured box is undone; since nothing is selected,
            // applyColors below adds a new caption when in caption mode.
            if (backgroundColor != getResources().getColor(R.color.translucent)) {
                textColor = backgroundColor;
                backgroundColor = getResources().getColor(R.color.translucent);
                change.setSelected(false);
                colorToggled = false;
            }
        }
        applyColors(textColor, backgroundColor);
    }

    /**
     * Moves the swatch highlight to the clicked view; an id outside the eight swatches falls back
     * to color1.
     */
    public void onClickColor(View color) {
        if (selectedColorView != null) {
            selectedColorView.setSelected(false);
        }

        selectedColorView = color;
        color.setSelected(true);

        int future;
        switch (color.getId()) {
            case R.id.mColor1:
                future = getResources().getColor(R.color.add_text_table_color1);
                break;
            case R.id.mColor2:
                future = getResources().getColor(R.color.add_text_table_color2);
                break;
            case R.id.mColor3:
                future = getResources().getColor(R.color.add_text_table_color3);
                break;
            case R.id.mColor4:
                future = getResources().getColor(R.color.add_text_table_color4);
                break;
            case R.id.mColor5:
                future = getResources().getColor(R.color.add_text_table_color5);
                break;
            case R.id.mColor6:
                future = getResources().getColor(R.color.add_text_table_color6);
                break;
            case R.id.mColor7:
                future = getResources().getColor(R.color.add_text_table_color7);
                break;
            case R.id.mColor8:
                future = getResources().getColor(R.color.add_text_table_color8);
                break;
            default:
                future = getResources().getColor(R.color.add_text_table_color1);
                break;
        }
        // Toggle on: the swatch becomes the box colour and the text contrasts, color4 on a color1
        // box and color1 otherwise; toggle off: the swatch becomes the text colour over a
        // translucent box.
        if (colorToggled) {
            backgroundColor = future;
            if (backgroundColor == getResources().getColor(R.color.add_text_table_color1)) {
                textColor = getResources().getColor(R.color.add_text_table_color4);
            } else {
                textColor = getResources().getColor(R.color.add_text_table_color1);
            }
        } else {
            textColor = future;
            backgroundColor = getResources().getColor(R.color.translucent);
        }

        applyColors(textColor, backgroundColor);
    }

    /**
     * Acts only in caption mode; in other modes the pair just stays in the fields for later. It
     * pauses, then adds a caption if none is selected or restyles the selected one.
     */
    private void applyColors(int textColor, int backgroundColor) {
        if (mode != 2) {
            return;
        }

        pausePlayback();
        if (videoFragment.getSelectedCaption() == null) {
            addCaption(textColor, backgroundColor);
        } else {
            videoFragment.updateSelectedCaption(textColor, backgroundColor);
        }
    }

    public void onClickMosaic(View mosaic) {
        addMosaic();
    }

    /**
     * Clears the old selection first so an empty selected caption is removed; the helper records
     * the new caption in TimelineData and on the timeline before the fragment draws it.
     */
    private void addCaption(int fontColor, int boxColor) {
        clearSelection();
        TimelineCaption caption = editHelper.addCaption(fontColor, boxColor);
        videoFragment.addCaption(caption);
    }


    private void addMosaic() {
        clearSelection();
        TimelineMosaic mosaic = editHelper.addMosaic();
        videoFragment.addMosaic(mosaic);
    }

    /**
     * Also reached from the helper when a caption span is clicked; beans that belong to the other
     * edit mode are ignored.
     */
    public void onBeanSelected(final BaseTimelineBean bean) {
        // skip beans that don't belong to the current mode
        if (bean instanceof TimelineCaption && mode != 2) {
            return;
        }

        if (bean instanceof TimelineMosaic && mode != 3) {
            return;
        }

        // an already selected caption opens the text input instead
        if (bean instanceof TimelineCaption && bean.isVisible() && videoFragment != null) {
            videoFragment.showCaptionInput();
            return;
        }

        // A null bean passes the instanceof checks above and is ignored here.
        if (bean != null) {
            clearSelection();
            setBeanActive(bean, true);
        }
    }

    /**
     * A selected caption without text is deleted rather than deactivated; a selected mosaic is
     * only deactivated.
     */
    public void clearSelection() {
        if (videoFragment != null) {
            if (videoFragment.getSelectedCaption() != null) {
                if (videoFragment.getSelectedCaption().caption.hasNoText()) {
                    removeSelected();
                } else {
                    setBeanActive(videoFragment.getSelectedCaption().caption, false);
                }
            }

            if (videoFragment.getSelectedMosaic() != null) {
                setBeanActive(videoFragment.getSelectedMosaic().mosaic, false);
            }
        }
    }

    /**
     * The bean's visible flag doubles as its selected state, which onBeanSelected reads; the
     * helper selects or deselects its span and the fragment sets its decoration editable or not.
     */
    public void setBeanActive(BaseTimelineBean bean, boolean active) {
        bean.setVisible(active);
        editHelper.updateSpans(bean, active);
        videoFragment.setDecorationEditable(bean, active);
    }

    /**
     * If a caption and a mosaic are both selected, only the mosaic is removed, since it overwrites
     * bean. Removal runs span, then decoration, then TimelineData.
     */
    public void removeSelected() {
        if (videoFragment != null) {
            BaseTimelineBean bean = null;
            if (videoFragment.getSelectedCaption() != null) {
                bean = videoFragment.getSelectedCaption().caption;
            }
            if (videoFragment.getSelectedMosaic() != null) {
                bean = videoFragment.getSelectedMosaic().mosaic;
            }

            if (bean != null) {
                editHelper.removeSpans(bean);
                videoFragment.removeDecoration(bean);
                TimelineData.getInstance().removeBean(bean);
            }
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Asks for confirmation first; only the OK button finishes the activity.
     */
    private void close() {
        // confirm dialog
        new CommonDialogFragment.CommonDialogBuilder()
                .setShowContent(false)
                .setTitleRes(R.string.give_up_edit)
                .setOkTextRes(R.string.give_up)
                .setOnOkClicked(new CommonDialogFragment.OnCommonBtnClicked() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "tag_dialog_add_text_finish");
    }

    /**
     * Delivered on the main thread, so finish runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinishUpload(Event.EventFinishUpload event) {
        finish();
    }
}
