/*
 * Plays a video from an UploadBean, starting at an offset, and overlays caption and mosaic views
 * on it, each paired with its timeline bean. The playback position is not read from the player: it
 * is kept by a CountDownTimer that ticks every 16 ms. Each tick advances the position, loops back
 * to zero once past the duration, reports progress, and shows or hides each decoration whose time
 * window contains the position. For each page group the player height is measured once, and the
 * rectangle the video really fills is passed to every decoration view as its edit bounds.
 * Selection, deletion and pausing are delegated to a hosting EditActivity, and setupPlayer, run
 * from onViewCreated, must create the timer before play or resume can drive it.
 */
package com.draretix.video.upload;

import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.draretix.video.R;
import com.draretix.video.data.UploadBean;
import com.draretix.video.databinding.FragmentVideoBinding;
import com.draretix.video.upload.caption.EditActivity;
import com.draretix.video.upload.timeline.BaseTimelineBean;
import com.draretix.video.upload.timeline.TimelineCaption;
import com.draretix.video.upload.timeline.TimelineData;
import com.draretix.video.upload.timeline.TimelineMosaic;
import com.draretix.video.util.DeviceUtil;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;
import com.draretix.video.util.ViewUtil;
import com.draretix.video.widget.CaptionInputDialogHelper;
import com.draretix.video.widget.viewedit.CaptionView;
import com.draretix.video.widget.viewedit.MosaicView;
import com.draretix.video.widget.viewedit.VideoDecorationView;
import com.draretix.video.widget.viewedit.gesture.DragGestureDetector;
import com.draretix.video.widget.viewedit.gesture.ScaleGestureDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VideoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VideoFragment extends Fragment {
    
    /**
     * Offset added to every player seek, so a relative position of 0 maps to startTime in the
     * source video.
     */
    private long startTime;
    private long duration;
    /**
     * Position relative to startTime, advanced by 16 on each timer tick and reset by seekTo; it is
     * never read back from the player.
     */
    private long currentPosition;
    /**
     * Separates the first play, which loads the video path, from a later resume; stop clears it
     * again.
     */
    private boolean isStarted;
    private boolean isPlaying;
    private UploadBean uploadBean;
    private SimplePlayerView player;
    private CountDownTimer countDownTimer;
    private FragmentVideoBinding binding;
    /**
     * Measured player height for page 1; 0 means not yet measured.
     */
    private int playerHeight;
    /**
     * Measured player height shared by pages 2 and 3; 0 means not yet measured.
     */
    private int playerHeightAlt;
    private RectF portraitRect;
    private RectF landscapeRect;
    private CaptionInputDialogHelper captionInputHelper;
    
    /**
     * Created in onCreate; each entry pairs a timeline bean with the view added to
     * binding.frameLayout for it, and lookups compare beans by reference.
     */
    private List<CaptionInfo> captionInfos;
    private List<MosaicInfo> mosaicInfos;
    
    /**
     * Entry the caption input dialog and colour updates act on; null when no caption is selected.
     */
    private CaptionInfo selectedCaption;
    private MosaicInfo selectedMosaic;
    
    private int videoPage;
    private String currentText;
    
    private OnFragmentViewCreatedListener viewCreatedListener;
    private OnPlayEventListener playEventListener;
    
    /**
     * The keys written here are read back in onCreateView.
     */
    public static VideoFragment newInstance(UploadBean uploadBean, long startTime, int page) {
        
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_upload_bean", uploadBean);
        args.putLong("key_start_time", startTime);
        args.putInt("key_video_page", page);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captionInfos = new ArrayList<>();
        mosaicInfos = new ArrayList<>();
    }
    
    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are read before initPlayerView, because laying out the page needs
        // videoPage, and computing the display rect needs uploadBean's size.
        binding = FragmentVideoBinding.inflate(getLayoutInflater(), container, false);
        if (getArguments() != null) {
            uploadBean = getArguments().getParcelable("key_upload_bean");
            startTime = getArguments().getLong("key_start_time");
            videoPage = getArguments().getInt("key_video_page");
            if (uploadBean != null) {
                // Upper bound for the timer's loop; the position wraps to 0 once it passes this
                // value.
                duration = uploadBean.duration;
            }
        }
        initPlayerView();
        return binding.getRoot();
    }
    
    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logMessage("onViewCreated");
        // The player was assigned in onCreateView, so it can be loaded here; the host is notified
        // only after the timer exists, so it can call play.
        setupPlayer();
        if (viewCreatedListener != null) {
            viewCreatedListener.onFragmentViewCreated();
        }
    }
    
    @Override public void onDestroyView() {
        // Stops the ticks, so they no longer update the player or decoration views after the view
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }
    
    private void initPlayerView() {
        player = binding.playerView;
        player.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // A tap on the bare video, outside any decoration, clears the host's selection.
                if (getActivity() instanceof EditActivity) {
                    ((EditActivity) getActivity()).clearSelection();
                }
            }
        });
        updateLayoutForPage(videoPage);
    }
    
    /**
     * Page 1 uses playerHeight and portraitRect; pages 2 and 3 share playerHeightAlt and
     * landscapeRect; any other page is ignored. The first call for a group waits for layout to
     * measure the player; later calls reuse the cached height with the screen width.
     */
    public void updateLayoutForPage(int page) {
        if (player == null) {
            return;
        }
        switch (page) {
            case 1:
                if (playerHeight == 0) {
                    player.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override public void onGlobalLayout() {
                                    // The listener removes itself, so the measurement and rect
                                    // computation run once instead of on every layout pass.
                                    player.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                    playerHeight = player.getHeight();
                                    // Both heights are passed each time; the one for the other
                                    // page group is still 0 until that group has been measured.
                                    TimelineData.getInstance()
                                            .setScreenSize(DeviceUtil.getScreenWidth(),
                                                    playerHeight, playerHeightAlt);
                                    computeDisplayRect(page, player.getWidth(), player.getHeight());
                                }
                            });
                } else {
                    computeDisplayRect(page, DeviceUtil.getScreenWidth(), playerHeight);
                }
                break;
            case 2:
            case 3:
                if (playerHeightAlt == 0) {
                    player.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override public void onGlobalLayout() {
                                    player.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                    playerHeightAlt = player.getHeight();
                                    TimelineData.getInstance()
                                            .setScreenSize(DeviceUtil.getScreenWidth(),
                                                    playerHeight, playerHeightAlt);
                                    computeDisplayRect(page, player.getWidth(), player.getHeight());
                                }
                            });
                } else {
                    computeDisplayRect(page, DeviceUtil.getScreenWidth(), playerHeightAlt);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Fits the video into width by height while keeping its aspect ratio, and centres it. Example:
     * a 1080x1920 area with 1920x1080 video gives 1.78 > 0.5625, so viewW = 1080, viewH = 607, and
     * offsetY = 656.5, giving (0, 656.5+top, 1080, 1263.5+top). A 1080x800 area with 1080x1920
     * video takes the else branch: viewW = 450, offsetX = 315.
     */
    private void computeDisplayRect(int page, int width, int height) {
        int vWidth = uploadBean.width;
        int vHeight = uploadBean.height;
    
        int viewW;
        int viewH;
    
        if (height * 1.0f / vHeight > width * 1.0f / vWidth) {
            viewW = width;
            viewH = (int) (vHeight * 1.0f / vWidth * width);
        } else {
            viewW = (int) (vWidth * 1.0f / vHeight * height);
            viewH = height;
        }
    
        float offsetX = (width - viewW) / 2.0f;
        float offsetY = (height - viewH) / 2.0f;
    
        float l = offsetX;
        // Shifting by the player's top puts the rect in the coordinates of the player's parent,
        // where the decoration views sit.
        float t = offsetY + player.getTop();
        float r = width - offsetX;
        float b = height - offsetY + player.getTop();
    
        LogUtils.logMessage("l:" + l + ",t:" + t + ",r:" + r + ",b:" + b);
        switch (page) {
            case 1:
                portraitRect = new RectF(l, t, r, b);
                updateDecorationRects(page, portraitRect);
                break;
            case 2:
            case 3:
                landscapeRect = new RectF(l, t, r, b);
                updateDecorationRects(page, landscapeRect);
                break;
            default:
                break;
        }
    }
    
    /**
     * Every caption and mosaic view gets the same page and bounds, so all of them are re-bounded
     * whenever a rect is recomputed.
     */
    private void updateDecorationRects(int page, RectF rect) {
        if (captionInfos != null && captionInfos.size() > 0) {
            for (CaptionInfo info : captionInfos) {
                info.view.setEditMode(page, rect);
            }
        }
        if (mosaicInfos != null && mosaicInfos.size() > 0) {
            for (MosaicInfo info : mosaicInfos) {
                info.view.setEditMode(page, rect);
            }
        }
    }
    
    /**
     * Loads the video and seeks to 0, which resets the position and the decoration visibility. The
     * timer is created here but not started; play and resume start it, and Long.MAX_VALUE keeps it
     * from ever finishing on its own.
     */
    public void setupPlayer() {
        player.setVideoPath(uploadBean.originVideoPath);
        seekTo(0);
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 16) {
            @Override public void onTick(long l) {
                // The position counts ticks times 16 since the last seek.
                currentPosition += 16;
                // With a duration of 1000, the 63rd tick gives 1008 > 1000, so the player seeks
                // back to 0 and restarts; seekTo has already reset currentPosition, so onProgress
                // then reports 0.
                if (currentPosition > duration) {
                    seekTo(0);
                    player.start();
                }
                if (playEventListener != null) {
                    playEventListener.onProgress(currentPosition);
                }
                updateDecorationVisibility(currentPosition);
            }
            
            @Override public void onFinish() {
            
            }
        };
    }
    
    /**
     * A decoration is visible on the half-open window [start, end). Whenever it is hidden while it
     * is the selected entry, the host's selection is cleared, so no hidden item stays selected.
     */
    private void updateDecorationVisibility(long position) {
        if (captionInfos != null && captionInfos.size() > 0) {
            for (CaptionInfo info : captionInfos) {
                if (position >= info.caption.getStartTime() && position < info.caption.getEndTime()) {
                    ViewUtil.show(info.view);
                } else {
                    ViewUtil.hide(info.view);
                    if (selectedCaption == info && getActivity() instanceof EditActivity) {
                        ((EditActivity) getActivity()).clearSelection();
                    }
                }
            }
        }
        if (mosaicInfos != null && mosaicInfos.size() > 0) {
            for (MosaicInfo info : mosaicInfos) {
                if (position >= info.mosaic.getStartTime() &&
                        position < info.mosaic.getEndTime()) {
                    ViewUtil.show(info.view);
                } else {
                    ViewUtil.hide(info.view);
                    if (selectedMosaic == info && getActivity() instanceof EditActivity) {
                        ((EditActivity) getActivity()).clearSelection();
                    }
                }
            }
        }
    }
    
    public void setPage(int page) {
        videoPage = page;
        updateLayoutForPage(videoPage);
    }
    
    /**
     * The timer is cancelled before it is started, so one already running is not given a second
     * chain of ticks, which would double the rate at which the position advances.
     */
    public void play() {
        player.setVideoPath(uploadBean.originVideoPath);
        player.start();
        isStarted = true;
        isPlaying = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }
    
    /**
     * Before the first play this falls back to play, which also loads the video path; afterwards
     * it only resumes the player and restarts the timer.
     */
    public void resume() {
        if (!isStarted) {
            play();
        } else {
            player.resume(true);
            isPlaying = true;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.start();
            }
        }
    }
    
    /**
     * Cancelling the timer freezes currentPosition, so the position stops together with the
     * player.
     */
    public void pause() {
        player.pause();
        isPlaying = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    
    /**
     * Clearing isStarted makes the next resume go through play and reload the path;
     * currentPosition is left as it was.
     */
    public void stop() {
        player.release();
        player.clearVideo();
        isStarted = false;
        isPlaying = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    
    public boolean isPlaying() {
        return isPlaying;
    }
    
    /**
     * Visibility is refreshed right away, so the decorations match the new position even while
     * paused, when no tick runs.
     */
    public void seekTo(long position) {
        currentPosition = position;
        seekPlayer(position);
        updateDecorationVisibility(position);
    }
    
    private void seekPlayer(long position) {
        player.seekTo(startTime + position);
    }
    
    /**
     * Builds a wrap-content CaptionView with a font loaded from the app's assets and adds it to
     * the frame layout. It is bounded by page 2 and landscapeRect, made the selected caption, and
     * the text input dialog is opened for it. It does nothing without a context.
     */
    public void addCaption(TimelineCaption caption) {
        if (getContext() == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CaptionView view = new CaptionView(getContext());
        view.setLayoutParams(params);
        view.setCaption(caption, playerHeight);
        view.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/Miui-Bold.ttf"));
        binding.frameLayout.addView(view);
        view.setEditMode(2, landscapeRect);
        
        CaptionInfo info = new CaptionInfo(caption, view);
        captionInfos.add(info);
        selectedCaption = info;
        // Relies on selectedCaption having just been set; showCaptionInput returns at once when it
        // is null.
        showCaptionInput();
    
        setDecorationListeners(view, caption);
        setCaptionScaleListener(view, caption);
    }
    
    /**
     * The mosaic is sized from dimension resources, and the same size is written to the bean as
     * its crop size so the two match from the start. It is bounded by page 3, becomes the selected
     * mosaic, and opens no dialog.
     */
    public void addMosaic(TimelineMosaic mosaic) {
        int w = Utils.getDimensionPixelSize(R.dimen.mosaic_width);
        int h = Utils.getDimensionPixelSize(R.dimen.mosaic_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        mosaic.setCropWidth(w);
        mosaic.setCropHeight(h);
        MosaicView view = new MosaicView(getContext());
        view.setLayoutParams(params);
        view.setMosaic(mosaic, playerHeight);
        binding.frameLayout.addView(view);
        view.setEditMode(3, landscapeRect);
        
        MosaicInfo info = new MosaicInfo(mosaic, view);
        mosaicInfos.add(info);
        selectedMosaic = info;
        
        setDecorationListeners(view, mosaic);
        setMosaicScaleListener(view, mosaic);
    }
    
    public CaptionInfo getSelectedCaption() {
        return selectedCaption;
    }
    
    public MosaicInfo getSelectedMosaic() {
        return selectedMosaic;
    }
    
    /**
     * Wires the behaviour shared by captions and mosaics: a tap selects the bean in the host, a
     * drag writes the position to the bean, and the delete control asks the host to remove its
     * selected item.
     */
    private void setDecorationListeners(VideoDecorationView view, BaseTimelineBean bean) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (bean != null) {
                    if (getActivity() instanceof EditActivity) {
                        ((EditActivity) getActivity()).onBeanSelected(bean);
                    }
                }
            }
        });
    
        view.setOnDragGestureListener(new DragGestureDetector.OnDragGestureListener() {
            @Override
            public void onDrag(float dx, float dy, float totalX, float totalY) {
                if (bean != null) {
                    // Reads the view's translation rather than summing dx and dy, so the bean
                    // holds the view's absolute offset after each drag step.
                    bean.setPosX(view.getTranslationX());
                    bean.setPosY(view.getTranslationY());
                }
            }
        });
        view.setOnDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof EditActivity) {
                    ((EditActivity) getActivity()).removeSelected();
                }
            }
        });
    }
    
    /**
     * Only pinch scale is used for captions: the factor becomes the font scale, and resize events
     * are ignored.
     */
    private void setCaptionScaleListener(CaptionView view, TimelineCaption caption) {
        view.setOnScaleGestureListener(new ScaleGestureDetector.OnScaleGestureListener() {
            @Override public void onScale(float scaleFactor) {
                if (caption != null) {
                    caption.setFontScale(scaleFactor);
                }
            }
    
            @Override public void onResize(float scaleX, float scaleY) {

            }
        });
    }
    
    /**
     * Only resize is used for mosaics: the sizes are truncated to int and stored as the crop size,
     * and plain scale events are ignored.
     */
    private void setMosaicScaleListener(MosaicView view, TimelineMosaic mosaic) {
        view.setOnScaleGestureListener(new ScaleGestureDetector.OnScaleGestureListener() {
            @Override public void onScale(float scaleFactor) {
            }
    
            @Override public void onResize(float scaleX, float scaleY) {
                if (mosaic != null) {
                    mosaic.setCropWidth((int) scaleX);
                    mosaic.setCropHeight((int) scaleY);
                }
            }
        });
    }
    
    /**
     * Finds the entry by reference and brings its view to the front in both cases. Turning edit
     * off sets the selection field of that type to null, even when it pointed at a different
     * entry.
     */
    public void setDecorationEditable(BaseTimelineBean bean, boolean edit) {
        if (bean instanceof TimelineCaption) {
            for (CaptionInfo info: captionInfos) {
                if (info.caption == bean) {
                    info.view.setCanEdit(edit);
                    info.view.bringToFront();
                    if (edit) {
                        selectedCaption = info;
                    } else {
                        selectedCaption = null;
                    }
                }
            }
        } else if (bean instanceof TimelineMosaic) {
            for (MosaicInfo info: mosaicInfos) {
                if (info.mosaic== bean) {
                    info.view.setCanEdit(edit);
                    info.view.bringToFront();
                    if (edit) {
                        selectedMosaic = info;
                    } else {
                        selectedMosaic = null;
                    }
                }
            }
        }
    }
    
    /**
     * Only the first entry whose bean is this exact object is removed, with its view; an unknown
     * bean changes nothing. The selection field of that type is cleared whenever an entry is
     * removed.
     */
    public void removeDecoration(BaseTimelineBean bean) {
        CaptionInfo selectCaption = null;
        MosaicInfo selectMosaic = null;
        if (bean instanceof TimelineCaption) {
            for (CaptionInfo info: captionInfos) {
                if (info.caption == bean) {
                    selectCaption = info;
                    break;
                }
            }
        } else if (bean instanceof TimelineMosaic) {
            for (MosaicInfo mosaicInfo : mosaicInfos) {
                if (mosaicInfo.mosaic == bean) {
                    selectMosaic = mosaicInfo;
                    break;
                }
            }
        }
        if (selectCaption != null) {
            binding.frameLayout.removeView(selectCaption.view);
            captionInfos.remove(selectCaption);
            selectedCaption = null;
        }
        if (selectMosaic != null) {
            binding.frameLayout.removeView(selectMosaic.view);
            mosaicInfos.remove(selectMosaic);
            selectedMosaic = null;
        }
    }

    /**
     * If either coordinate is still 0, the caption is placed at the top-left of landscapeRect plus
     * padding; a left of 0, a top of 656.5 and a padding of 16 give (16, 672.5). The view is then
     * redrawn from the bean.
     */
    public void updateSelectedCaption(int fontColor, int boxColor) {
        if (selectedCaption != null) {
            selectedCaption.caption.setFontColor(fontColor);
            selectedCaption.caption.setBoxColor(boxColor);
            if (selectedCaption.caption.getPosX() == 0 || selectedCaption.caption.getPosY() == 0) {
                selectedCaption.caption.setPosX(landscapeRect.left + getResources().getDimensionPixelOffset(R.dimen.caption_padding));
                selectedCaption.caption.setPosY(landscapeRect.top + getResources().getDimensionPixelOffset(R.dimen.caption_padding));
            }
            selectedCaption.view.setCaption(selectedCaption.caption, playerHeight);
        }
    }
    
    /**
     * Pauses the host and creates the dialog helper once. Its watcher reads selectedCaption at the
     * moment of each change, so one helper serves whichever caption is selected, and the dialog
     * opens seeded with that caption's raw typed text.
     */
    public void showCaptionInput() {
        if (selectedCaption == null) {
            return;
        }
        if (getActivity() instanceof EditActivity) {
            ((EditActivity) getActivity()).pausePlayback();
        }
        if (captionInputHelper == null) {
            captionInputHelper = new CaptionInputDialogHelper(getActivity(), new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                        int i2) {
        
                }
    
                @Override public void onTextChanged(CharSequence charSequence, int i, int i1,
                        int i2) {
                    if (selectedCaption == null) {
                        return;
                    }
                    // The raw input is kept as the typed text. The caption text is then read back
                    // from the view after setLineText, so the bean stores what the view shows,
                    // apart from what was typed.
                    selectedCaption.caption.setTypedText(charSequence.toString());
                    currentText = charSequence.toString();
                    LogUtils.logMessage("onTextChanged " + "text : " + currentText);
                    selectedCaption.view.setLineText(currentText);
                    selectedCaption.caption.setText(selectedCaption.view.getText().toString());
                }
    
                @Override public void afterTextChanged(Editable editable) {
        
                }
            });
        }
        captionInputHelper.show(selectedCaption.caption.getTypedText());
    }
    
    public void setOnFragmentViewCreatedListener(OnFragmentViewCreatedListener listener) {
        viewCreatedListener = listener;
    }
    
    public void setOnPlayEventListener(OnPlayEventListener listener) {
        playEventListener = listener;
    }
    
    /**
     * Lets the host wait until setupPlayer has run before calling play.
     */
    public interface OnFragmentViewCreatedListener {
        void onFragmentViewCreated();
    }
    
    /**
     * Receives the relative position on every tick, including the 0 reported after a loop.
     */
    public interface OnPlayEventListener {
        void onProgress(long position);
    }
    
    /**
     * Pairs a caption bean with its view; as an inner class, each instance belongs to the fragment
     * that created it.
     */
    public class CaptionInfo {
        public TimelineCaption caption;
        public CaptionView view;
        
        CaptionInfo(TimelineCaption caption, CaptionView view) {
            this.caption = caption;
            this.view = view;
        }
    }
    
    /**
     * Pairs a mosaic bean with its view; removal and selection find it by the bean's reference.
     */
    public class MosaicInfo {
        public TimelineMosaic mosaic;
        public MosaicView view;
        
        MosaicInfo(TimelineMosaic mosaic, MosaicView view) {
            this.mosaic = mosaic;
            this.view = view;
        }
    }
}
