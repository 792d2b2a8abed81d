/*
 * Overlays editable time-span views on a scrolling thumbnail strip and keeps a millisecond play
 * position in step with the strip's scroll. setVisibleRange sets the thumbnail padding and the
 * spacer offset, and setupTimeline fixes the pixel/ms scale. Both must run before any span is
 * created, because the first span builds the scroll layer once from those values. Spans are placed
 * inside spanContainer by pixel margins derived from their in and out points, kept in one of two
 * lists by type, and showSpanList swaps which list is displayed. Touch and scroll are reported to
 * a single OnVideoEventListener.
 */
package com.draretix.video.upload.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draretix.video.R;
import com.draretix.video.util.DeviceUtil;

import java.util.ArrayList;

public class TimelineEditor extends FrameLayout {
    /**
     * Milliseconds covered by one horizontal pixel, the inverse of pixelPerMs, used to turn a
     * scroll offset into a seek time.
     */
    public float msPerPixel;
    private MultiThumbnailSequenceView thumbnailView;


    private float pixelPerMs;

    private long durationMs = 0;

    private long playPosMs;

    private Context context;

    /**
     * Left padding given to the thumbnail strip, also used to size the leading spacer of the span
     * layer.
     */
    private int offset = 0;

    /**
     * Holds type 2 spans and those from addDefaultSpan; mosaicSpans below holds type 3 spans.
     */
    private ArrayList<TimelineTimeSpan> spans;

    private ArrayList<TimelineTimeSpan> mosaicSpans;

    /**
     * 0 mirrors thumbnail scrolling onto the span layer and uses one-second cells; 1 fits the
     * whole duration into ten cells, or uses six-second cells for long videos.
     */
    private int mode;

    private OnVideoEventListener videoEventListener;

    private LinearLayout scrollContent;

    private RelativeLayout spanContainer;

    public TimelineEditor(@NonNull Context context) {
        this(context, null);
    }

    public TimelineEditor(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineEditor(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TimelineEditor(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;

        init();
    }

    /**
     * Only the thumbnail strip comes from the inflated layout; the span layer views are created
     * here but attached later by ensureScrollContent.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.widget_time_line_editor, this);

        thumbnailView = findViewById(R.id.multi_thumb_view);

        spans = new ArrayList<>();
        mosaicSpans = new ArrayList<>();

        spanContainer = new RelativeLayout(context);
        scrollContent = new LinearLayout(context);
        scrollContent.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setVisibleRange(int startOffset, int endOffset) {
        this.offset = startOffset;
        thumbnailView.setPadding(startOffset, endOffset);
    }

    public void setupTimeline(String srcVideo, long startMs, long endMs, int mode) {
        this.mode = mode;
        durationMs = endMs;

        // contentWidth is the screen width minus two range handles and two margins; one cell is a
        // tenth of it.
        float contentWidth = DeviceUtil.getScreenWidth() -
                getResources().getDimensionPixelSize(R.dimen.range_thumb_width) * 2
                - getResources().getDimensionPixelSize(R.dimen.timeline_margin) * 2;

        // 匹配时长用
        float intervalMs;
        int cellCount = 10;
        if (this.mode == 1) {
            if (durationMs > 60 * 1000) {
                // 如果duration是1分钟以上，每6秒一个块
                intervalMs = 6 * 1000;
            } else {
                intervalMs = durationMs * 1.0f / cellCount; // 显示10个块
            }

        } else {
            intervalMs = 1 * 1000; // 一秒一个块
        }

        // Total strip width is the whole number of cells times the cell width. Example:
        // contentWidth 1000, mode 1 and 120000 ms give 6000 ms cells, 20 cells and 2000 px, so
        // msPerPixel is 60; mode 0 with 30000 ms gives 30 cells, 3000 px and msPerPixel 10. Both
        // scale values come from the same product, so they stay inverse to each other.
        msPerPixel = durationMs * 1.0f / ((int) (durationMs / intervalMs) * (contentWidth / cellCount));
        pixelPerMs = ((int) (durationMs / intervalMs) * (contentWidth / cellCount)) / durationMs;
        thumbnailView.setVideoSource(srcVideo, startMs, durationMs, this.mode);

        thumbnailView.setOnScrollChangeListener(new MultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScroll(MultiThumbnailSequenceView view, int x, int y, boolean hasScrolled) {
                // In mode 0 the span layer scrolls by the same x, so spans stay over the frames
                // they cover.
                if (TimelineEditor.this.mode == 0) {
                    scrollContent.scrollTo(x,0);
                }
                // Only when hasScrolled is false is x turned into a time: x 100 at msPerPixel 60
                // is 6000 ms. Times outside 0..durationMs are ignored.
                if (!hasScrolled) {
                    long time = (long) (x * msPerPixel);
                    if (time >= 0 && time <= durationMs) {

                        if (videoEventListener != null) {
                            videoEventListener.onSeek(time);
                            thumbnailView.setCurrentX(x);
                        }
                        setCurrentPlayPosMs(time);
                    }
                }
            }
        });
    }

    /**
     * 更新当前时间点
     */
    public void setCurrentPlayPosMs(long ms) {
        // Stores the time and moves the strip's position marker to ms * pixelPerMs; no scrolling
        // happens here.
        this.playPosMs = ms;
        thumbnailView.setCurrentX(ms * pixelPerMs);
    }

    /**
     * 更新当前时间点，并滚动到对应位置
     */
    public void seekTo(long ms) {
        setCurrentPlayPosMs(ms);
        // The scroll offset is truncated to whole pixels.
        thumbnailView.scrollTo((int) (pixelPerMs * ms), 0);
    }

    public void stopThumbnails() {
        thumbnailView.resumePlaying();
    }

    public void resumeThumbnails() {
        thumbnailView.pausePlaying();
    }

    public void releaseThumbnails() {
        thumbnailView.stopPlaying();
    }

    // 按下、抬起时通知监听器
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Listener calls are made before the event reaches the children. CANCEL is treated like
        // UP, so every down is matched by an up.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(videoEventListener != null){
                    videoEventListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if(videoEventListener != null){
                    videoEventListener.onTouchUp();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 在当前位置往后添加2秒的时间片
     */
    public TimelineTimeSpan createSpan(int type) {

        // 添加2秒
        long inPoint = playPosMs;
        long outPoint = playPosMs + 2000;

        // Type 3 covers the whole video regardless of play position; other types span two seconds
        // from playPosMs, trimmed to durationMs in buildSpan.
        if (type == 3){
            inPoint = 0;
            outPoint = durationMs;
        }
        TimelineTimeSpan timeSpan = buildSpan(type, inPoint, outPoint);

        if(timeSpan != null){
            long totalTime = durationMs;
            // Both pixel limits include two handle widths. The minimum is 10 ms of timeline, which
            // at 0.1 px/ms rounds to 1 px plus the handles; the maximum is the full duration.
            int minTimePos = (int) Math.floor(10 * pixelPerMs + 0.5) + getResources().getDimensionPixelSize(R.dimen.range_thumb_width) * 2;
            int maxTimePos = (int) Math.floor(totalTime * pixelPerMs + 0.5) + getResources().getDimensionPixelSize(R.dimen.range_thumb_width) * 2;
            timeSpan.setMinTimeSpanPixel(minTimePos);
            timeSpan.setMaxTimeSpanPixel(maxTimePos);
        }

        return timeSpan;

    }


    public TimelineTimeSpan addDefaultSpan() {
        int w = getResources().getDimensionPixelSize(R.dimen.range_thumb_width);

        // The default span runs from zero to the shorter of the duration and 60 seconds.
        long overlayDurationMs = Math.min(durationMs, 60 * 1000);

        TimelineTimeSpan timeSpan = new TimelineTimeSpan(context);
        timeSpan.setInPoint(0);
        timeSpan.setOutPoint(overlayDurationMs);
        timeSpan.setPixelPerMicrosecond(pixelPerMs);
        int spanWidth = getSequenceWidth();

        timeSpan.setTotalWidth(spanWidth + 2 * w);

        ensureScrollContent(w);
        int width = DeviceUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.timeline_margin) * 2;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        // Here the width is the visible timeline width, not the in/out range. The right margin is
        // whatever remains of the sequence width and becomes negative when the sequence is
        // narrower. The top margin of -1 matches buildSpan.
        lp.setMargins(0, -1, spanWidth - (width + 0), 0);
        timeSpan.setLayoutParams(lp);
        spanContainer.addView(timeSpan);

        spans.add(timeSpan);


        // Drag limits are 5 s and 60 s of timeline plus both handles; when durationMs is at least
        // 60, the maximum becomes the layout width instead.
        int minTimePos = (int) Math.floor(5 * 1000 * pixelPerMs + 0.5) + getResources().getDimensionPixelSize(R.dimen.range_thumb_width) * 2;
        int maxTimePos = (int) Math.floor(60 * 1000 * pixelPerMs + 0.5) + getResources().getDimensionPixelSize(R.dimen.range_thumb_width) * 2;
        if(durationMs >= 60){
            maxTimePos = width;
        }
        timeSpan.setMinTimeSpanPixel(minTimePos);
        timeSpan.setMaxTimeSpanPixel(maxTimePos);
        return timeSpan;
    }

    private TimelineTimeSpan buildSpan(int type, long inPoint, long outPoint) {
        // Negative or empty ranges give null, which createSpan passes on to its caller.
        if (inPoint < 0 || outPoint < 0 || inPoint >= outPoint) {
            return null;
        }

        // The out point is trimmed to the end of the video only after the range has been
        // validated.
        if (outPoint > durationMs) {
            outPoint = durationMs;
        }

        int w = getResources().getDimensionPixelSize(R.dimen.range_thumb_width);
        TimelineTimeSpan timeSpan = new TimelineTimeSpan(context);
        timeSpan.setInPoint(inPoint);
        timeSpan.setOutPoint(outPoint);
        timeSpan.setPixelPerMicrosecond(pixelPerMs);
        int spanWidth = getSequenceWidth();
        timeSpan.setTotalWidth(spanWidth + 2 * w);

        ensureScrollContent(w);

        // Layout example: pixelPerMs 0.1, handle 20 px, in 6000, out 8000 and a 30000 ms video
        // give a width of 200 + 40 = 240, a left margin of 600 and a right margin of 3000 - 840 =
        // 2160, so the margins and width sum to the sequence width.
        double left = inPoint * pixelPerMs;
        double width = (outPoint - inPoint) * pixelPerMs + getResources().getDimensionPixelSize(R.dimen.range_thumb_width) * 2;

        int margin = (int) Math.floor(width + 0.5);
        int leftMargin = (int) Math.floor(left + 0.5);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(margin, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(leftMargin, -1, spanWidth - (margin + leftMargin), 0);
        timeSpan.setLayoutParams(lp);

        spanContainer.addView(timeSpan);

        // Other types are laid out and returned but kept in neither list, so showSpanList drops
        // them.
        if(type == 2){
            spans.add(timeSpan);
        }else if(type == 3){
            mosaicSpans.add(timeSpan);
        }

        return timeSpan;
    }

    public void selectSpan(TimelineTimeSpan span) {
        // Clearing first leaves no other span in spans marked selected; bringToFront draws the
        // chosen span above any overlapping ones.
        clearSelection();
        span.setHasSelected(true);
        span.requestLayout();
        span.bringToFront();
    }

    public void deselectSpan(TimelineTimeSpan span) {

        span.setHasSelected(false);
        span.requestLayout();
    }


    public int getSequenceWidth() {
        // Rounds half up: 30000 ms at 0.1 px/ms is 3000 px.
        return (int) Math.floor(durationMs * pixelPerMs + 0.5);
    }

    /**
     * The span is removed from both lists because its type is not tracked here; removing an absent
     * element has no effect.
     */
    public void removeSpan(TimelineTimeSpan span) {
        spanContainer.removeView(span);
        spans.remove(span);
        mosaicSpans.remove(span);
    }

    private void ensureScrollContent(int w) {
        // The span layer is built once. Having a parent means it is already attached, so later
        // changes to the offset or scale do not resize it.
        if (scrollContent.getParent() != null) {
            return;
        }
        // A spacer of the offset minus one handle width puts the span's left handle just before
        // the first thumbnail; the container then adds one handle width on each side of the
        // sequence.
        addSpacer(offset - w);
        int width = getSequenceWidth() + 2 * w;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        scrollContent.addView(spanContainer, lp);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // It is added last, so the span layer is drawn above the inflated thumbnail strip.
        addView(scrollContent, lp1);
    }

    public void clearSelection() {
        // Only spans is scanned; the selection state of mosaicSpans is left unchanged.
        int childCount = spans.size();
        for (int i = 0; i < childCount; i++) {
            TimelineTimeSpan span = spans.get(i);
            if (span.isHasSelected()) {
                span.setHasSelected(false);
                span.requestLayout();
            }
        }
    }

    private void addSpacer(int w) {
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
        View spacer2 = new View(context);
        scrollContent.addView(spacer2, lp2);
    }

    public void showSpanList(int type){
        // The lists keep their spans while hidden, so switching type re-adds them. Any other type
        // leaves the container as it is.
        if(type == 2){
            spanContainer.removeAllViews();
            for (TimelineTimeSpan span : spans) {
                spanContainer.addView(span);
            }
        }else if(type == 3){
            spanContainer.removeAllViews();
            for (TimelineTimeSpan span : mosaicSpans) {
                spanContainer.addView(span);
            }
        }
    }

    //-------------------------------------
    //        视频事件处理
    //-------------------------------------
    public void setOnVideoSeekListener(OnVideoEventListener listener){
        this.videoEventListener = listener;
    }

    /**
     * Callbacks come from dispatchTouchEvent and the thumbnail scroll listener; onSeek receives a
     * time in ms within 0..durationMs.
     */
    public interface OnVideoEventListener {
        void onTouchDown();
        void onSeek(long currentDurationMs);
        void onTouchUp();
    }

}
