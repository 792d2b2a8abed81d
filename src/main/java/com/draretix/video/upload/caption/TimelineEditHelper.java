/*
 * Links EditActivity to a TimelineEditor view: it creates caption and mosaic beans, records them
 * in TimelineData, asks the editor for a matching time span, and keeps bean–span pairs in one list
 * per kind. Trim drags on a span write the bean's start and end times, and when a drag ends they
 * seek the activity just inside the span; clicks on caption spans also select the caption.
 * Selection and removal find a pair by bean identity. The activity is reached through
 * editor.getContext(), so those callbacks do nothing unless the editor sits in an EditActivity.
 */
package com.draretix.video.upload.caption;

import android.view.View;

import com.draretix.video.R;
import com.draretix.video.upload.timeline.BaseTimelineBean;
import com.draretix.video.upload.timeline.TimelineCaption;
import com.draretix.video.upload.timeline.TimelineData;
import com.draretix.video.upload.timeline.TimelineEditor;
import com.draretix.video.upload.timeline.TimelineMosaic;
import com.draretix.video.upload.timeline.TimelineTimeSpan;
import com.draretix.video.util.DeviceUtil;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TimelineEditHelper {
    /**
     * Links a bean to the span that shows it on the timeline.
     */
    public class TimelineBeanTimeSpanInfo {
        BaseTimelineBean bean;
        TimelineTimeSpan span;

        TimelineBeanTimeSpanInfo(BaseTimelineBean bean, TimelineTimeSpan span) {
            this.bean = bean;
            this.span = span;
        }
    }

    private TimelineEditor editor;
    /**
     * Pairs for captions (span type 2) and mosaics (type 3); updateSpans and removeSpans pick the
     * list by the bean's class.
     */
    private List<TimelineBeanTimeSpanInfo> captionSpans;
    private List<TimelineBeanTimeSpanInfo> mosaicSpans;

    public TimelineEditHelper(TimelineEditor editor, String originVideoPath, long trimStartMs, long durationMs) {
        this.editor = editor;
        captionSpans = new ArrayList<>();
        mosaicSpans = new ArrayList<>();
        // The visible range runs from half the screen width minus timeline_edit_margin_start up to
        // half the screen width; for example, a 1080 px screen and a 40 px margin give 500 to 540.
        this.editor.setVisibleRange(
                DeviceUtil.getScreenWidth() / 2 - Utils.getDimensionPixelSize(R.dimen.timeline_edit_margin_start),
                DeviceUtil.getScreenWidth() / 2
        );
        this.editor.setupTimeline(originVideoPath, trimStartMs, durationMs, 0);
    }

    /**
     * The caption is stored in TimelineData before its span exists; if the editor makes no span,
     * the caption is still returned, with its times left unset here.
     */
    public TimelineCaption addCaption(int textColor, int backgroundColor) {
        TimelineCaption timelineCaption = new TimelineCaption();
        timelineCaption.setFontColor(textColor);
        timelineCaption.setBoxColor(backgroundColor);

        // add to TimelineData
        TimelineData.getInstance().addCaption(timelineCaption);

        addTimeSpan(2, timelineCaption);
        return timelineCaption;
    }

    public TimelineMosaic addMosaic() {
        final TimelineMosaic bean = new TimelineMosaic();

        // add to TimelineData
        TimelineData.getInstance().addMosaic(bean);

        addTimeSpan(3, bean);
        return bean;
    }

    // type 2: caption span, type 3: mosaic span
    public TimelineTimeSpan addTimeSpan(final int type, final BaseTimelineBean bean) {
        TimelineTimeSpan timelineTimeSpan = editor.createSpan(type);
        // With no span, the bean gets no times, no list entry and no listeners.
        if (timelineTimeSpan == null) {
            LogUtils.logInfo("timelineTimeSpan == null");
            return null;
        }
        // The bean starts with the span's in and out points.
        bean.setStartTime(timelineTimeSpan.getInPoint());
        bean.setEndTime(timelineTimeSpan.getOutPoint());

        if (type == 2) {
            captionSpans.add(new TimelineBeanTimeSpanInfo(bean, timelineTimeSpan));
        } else if (type == 3) {
            mosaicSpans.add(new TimelineBeanTimeSpanInfo(bean, timelineTimeSpan));
        }

        timelineTimeSpan.setOnChangeListener(new TimelineTimeSpan.OnTrimInChangeListener() {
            @Override
            public boolean onTrimInChanged(final long timeStamp, final boolean isDragEnd) {
                LogUtils.logMessage("in isDragEnd : " + isDragEnd + ", timeStamp : " + timeStamp);
                bean.setStartTime(timeStamp);
                // The start time follows every drag step, but the video seeks only when the drag
                // ends, to 100 ms past the start (start 2000 ms seeks to 2100 ms), which lands
                // inside the span.
                if (isDragEnd) {
                    if (editor.getContext() instanceof EditActivity) {
                        ((EditActivity) editor.getContext()).seekTo(bean.getStartTime() + 100);
                    }
                }
                return true;
            }
        });
        timelineTimeSpan.setOnChangeListener(new TimelineTimeSpan.OnTrimOutChangeListener() {
            @Override
            public boolean onTrimOutChanged(final long timeStamp, final boolean isDragEnd) {
                LogUtils.logMessage("out isDragEnd : " + isDragEnd + ", timeStamp : " + timeStamp);
                bean.setEndTime(timeStamp);
                // Ending a drag seeks 100 ms before the end, so an end of 5000 ms seeks to 4900
                // ms.
                if (isDragEnd) {
                    if (editor.getContext() instanceof EditActivity) {
                        ((EditActivity) editor.getContext()).seekTo(bean.getEndTime() - 100);
                    }
                }
                return true;
            }
        });
        timelineTimeSpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only caption spans react to clicks: the video seeks 100 ms into the caption,
                // then the activity selects it, opening text input if it is already active.
                if (bean instanceof TimelineCaption) {
                    // media player seek
                    if (editor.getContext() instanceof EditActivity) {
                        ((EditActivity) editor.getContext()).seekTo(bean.getStartTime() + 100);
                        ((EditActivity) editor.getContext()).onBeanSelected(bean);
                    }
                }
            }
        });
        return timelineTimeSpan;
    }

    public void updateSpans(BaseTimelineBean bean, boolean activate) {
        if (bean instanceof TimelineCaption) {
            updateSpanVisibility(captionSpans, bean, activate);
        } else if (bean instanceof TimelineMosaic) {
            updateSpanVisibility(mosaicSpans, bean, activate);
        }
    }

    /**
     * Matches by identity and selects or deselects every matching entry.
     */
    private void updateSpanVisibility(List<TimelineBeanTimeSpanInfo> spanInfos, BaseTimelineBean bean, boolean activate) {
        for (TimelineBeanTimeSpanInfo info : spanInfos) {
            if (info.bean == bean) {
                if (activate) {
                    editor.selectSpan(info.span);
                } else {
                    editor.deselectSpan(info.span);
                }
            }
        }
    }

    public void removeSpans(BaseTimelineBean bean) {
        if (bean instanceof TimelineCaption) {
            removeSpanFor(captionSpans, bean);
        } else if (bean instanceof TimelineMosaic) {
            removeSpanFor(mosaicSpans, bean);
        }
    }

    /**
     * Only the first pair that matches by identity is removed, from both the editor and the list.
     */
    private void removeSpanFor(final List<TimelineBeanTimeSpanInfo> spanInfos, final BaseTimelineBean bean) {
        TimelineBeanTimeSpanInfo found = null;
        for (TimelineBeanTimeSpanInfo info : spanInfos) {
            if (info.bean == bean) {
                found = info;
                break;
            }
        }
        if (found != null) {
            editor.removeSpan(found.span);
            spanInfos.remove(found);
        }
    }

    // change the span display mode of the editor
    public void setEditorMode(final int mode) {
        editor.showSpanList(mode);
    }

    public void setVideoListener(TimelineEditor.OnVideoEventListener listener) {
        editor.setOnVideoSeekListener(listener);
    }

    /**
     * While the activity is playing, only the play cursor moves; otherwise the editor itself
     * seeks.
     */
    public void seek(long timeMs) {
        if (isEditActivityPlaying()) {
            setPlayPosition(timeMs);
        } else {
            seekEditor(timeMs);
        }
    }

    public void setPlayPosition(long timeMs) {
        editor.setCurrentPlayPosMs(timeMs);
    }

    public void seekEditor(long timeMs) {
        editor.seekTo(timeMs);
    }

    /**
     * Called by startPlayback; stops the editor's thumbnails while the video plays.
     */
    public void showSpans() {
        editor.stopThumbnails();
    }

    /**
     * Called by pausePlayback; resumes the editor's thumbnails.
     */
    public void hideSpans() {
        editor.resumeThumbnails();
    }

    /**
     * Called by stopPlayback from onPause; releases the editor's thumbnails.
     */
    public void pauseSpans() {
        editor.releaseThumbnails();
    }

    /**
     * False whenever the editor's context is not an EditActivity, so seek then falls back to
     * seeking the editor.
     */
    public boolean isEditActivityPlaying() {
        return editor != null
                && editor.getContext() instanceof EditActivity
                && ((EditActivity) editor.getContext()).isPlaying();
    }
}
