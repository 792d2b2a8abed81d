/*
 * Keeps a trim window for a video timeline: a time-span widget reports new trim-in and trim-out
 * times, and a seek listener reports the timeline position they are measured from. Each change
 * recomputes the absolute trim start and end in the shared TimelineData singleton and forwards the
 * new start to an optional listener, so a player can jump there. The label shows the selected
 * length in seconds. The constructor seeds TimelineData, builds the timeline and binds the
 * listeners, while play, pause and stop map onto the editor's thumbnail loading.
 */
package com.draretix.video.upload.trim;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.draretix.video.R;
import com.draretix.video.upload.timeline.TimelineData;
import com.draretix.video.upload.timeline.TimelineEditor;
import com.draretix.video.upload.timeline.TimelineTimeSpan;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;

import java.text.DecimalFormat;

public class TimelineEditTrimHelper {
    private TimelineEditor timelineEditor;
    private TextView timeTextView;

    // trim in time, relative to the timeline position
    private long trimInMs = 0;
    // trim out time, relative to the timeline position
    private long trimOutMs;

    /**
     * Offset added to both trim times. Only the timeline seek callback changes it.
     */
    private long currentPositionMs;

    /**
     * Optional outside listener, set after construction through setVideoEventListener, so every
     * use checks it for null.
     */
    private TimelineEditor.OnVideoEventListener videoEventListener;

    public TimelineEditTrimHelper(TimelineEditor timelineEditor, TextView timeTextView, String videoPathInfo,
                                  long videoDuration) {
        // The window starts as the whole clip capped at 60 seconds: a 45000 ms video gives 45000,
        // and a 90000 ms one gives 60000.
        this.trimOutMs = Math.min(videoDuration, 60000L);

        // TimelineData gets the initial range before updateTimeText runs, because the label reads
        // its length from there rather than from these fields.
        TimelineData.getInstance().setTrimStart(trimInMs);
        TimelineData.getInstance().setTrimEnd(trimOutMs);
        this.timeTextView = timeTextView;
        this.timelineEditor = timelineEditor;
        this.timelineEditor.setVisibleRange(
                Utils.getContext().getResources().getDimensionPixelOffset(R.dimen.range_thumb_width),
                Utils.getContext().getResources().getDimensionPixelOffset(R.dimen.range_thumb_width));
        this.timelineEditor.setupTimeline(videoPathInfo, 0L, videoDuration, 1);
        bindTimeSpan();
        updateTimeText();
    }

    /**
     * Bind event listener to time span UI component.
     *
     * @return The time span object of the timeline editor.
     */
    public TimelineTimeSpan bindTimeSpan() {
        // If the editor gives no span, the method returns null before any listener is set, so
        // neither trim changes nor seeks are tracked.
        TimelineTimeSpan timelineTimeSpan = timelineEditor.addDefaultSpan();
        if (timelineTimeSpan == null) {
            LogUtils.logInfo("timelineTimeSpan == null");
            return null;
        }

        // The two setOnChangeListener calls take different listener types, so one span carries
        // both an in handler and an out handler. Each handler returns true after storing the time
        // and refreshing data and label, whether or not the drag has ended.
        timelineTimeSpan.setOnChangeListener(new TimelineTimeSpan.OnTrimInChangeListener() {
            @Override
            public boolean onTrimInChanged(long timeStamp, boolean isDragEnd) {
                LogUtils.logMessage("in isDragEnd : " + isDragEnd + ", timeStamp : " + timeStamp);
                trimInMs = timeStamp;
                updateTimelineData();
                updateTimeText();
                return true;
            }
        });

        timelineTimeSpan.setOnChangeListener(new TimelineTimeSpan.OnTrimOutChangeListener() {
            @Override
            public boolean onTrimOutChanged(long timeStamp, boolean isDragEnd) {
                LogUtils.logMessage("out isDragEnd : " + isDragEnd + ", timeStamp : " + timeStamp);
                trimOutMs = timeStamp;
                updateTimelineData();
                updateTimeText();
                return true;
            }
        });

        timelineEditor.setOnVideoSeekListener(new TimelineEditor.OnVideoEventListener() {
            @Override
            public void onSeek(long progress) {
                // A seek moves the whole window but leaves its length unchanged, so only the data
                // is refreshed, not the label.
                currentPositionMs = progress;
                updateTimelineData();
            }

            @Override
            public void onTouchDown() {
                if (videoEventListener != null) {
                    videoEventListener.onTouchDown();
                }
            }

            @Override
            public void onTouchUp() {
                if (videoEventListener != null) {
                    videoEventListener.onTouchUp();
                }
            }
        });
        return timelineTimeSpan;
    }

    private void updateTimelineData() {
        // Trim times are relative, so the current position is added. Trim-in 2000 and trim-out
        // 12000 at position 10000 store 12000 and 22000, and the listener is sent a seek to 12000.
        long trimStart = trimInMs + currentPositionMs;
        TimelineData.getInstance().setTrimStart(trimStart);
        TimelineData.getInstance().setTrimEnd(trimOutMs + currentPositionMs);

        if (videoEventListener != null) {
            videoEventListener.onSeek(trimStart);
        }
    }

    private void updateTimeText() {
        // The position offset cancels out, so this equals trimOutMs minus trimInMs.
        long duration = TimelineData.getInstance().getTrimEnd() - TimelineData.getInstance().getTrimStart();
        String formatTime = String.format(Utils.getString(R.string.select_video_time), formatDuration(duration));
        SpannableString spannableString = new SpannableString(formatTime);
        // Colours the characters from index 3 up to, but not including, the last one white. The
        // formatted string must be at least four characters long, or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 3, formatTime.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeTextView.setText(spannableString);
    }

    private String formatDuration(long durationMs) {
        // Gives seconds with one decimal: 15000 ms gives 15.0, and 12340 ms gives 12.3.
        return new DecimalFormat("0.0").format(durationMs / 1000f);
    }

    public void setVideoEventListener(TimelineEditor.OnVideoEventListener videoEventListener) {
        this.videoEventListener = videoEventListener;
    }

    /**
     * Thumbnail loading is stopped while the video plays, resumed when it pauses, and released on
     * stop.
     */
    public void play() {
        timelineEditor.stopThumbnails();
    }

    public void pause() {
        timelineEditor.resumeThumbnails();
    }

    public void stop() {
        timelineEditor.releaseThumbnails();
    }
}
