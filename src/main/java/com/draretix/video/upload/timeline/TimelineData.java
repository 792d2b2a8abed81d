/*
 * A process-wide singleton that holds the editing session for one video: upload metadata, the trim
 * window, play position, screen size, caption and mosaic lists, an output path and cached overlay
 * icon bitmaps. load starts a session by clearing everything, probing the file and setting a
 * default trim of up to 60 s. prepareExport picks a new output path, clears the timeline and sets
 * the duration to the trimmed length. The trim setters keep the span between 5 s and 60 s by
 * moving the bound being set. Caption filter code reads the screen size and video dimensions from
 * here.
 */
package com.draretix.video.upload.timeline;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.draretix.video.R;
import com.draretix.video.data.UploadBean;
import com.draretix.video.upload.FFmpegWrapper;
import com.draretix.video.upload.VideoFileUtils;
import com.draretix.video.util.FileUtils;
import com.draretix.video.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TimelineData {
    private UploadBean uploadBean;

    private long trimStart;
    private long trimEnd;
    private long playPosition;

    private int screenWidth;
    private int rotation;
    private int screenHeight;

    private int halfHandle;
    private String outputPath;

    private List<TimelineCaption> captions = new ArrayList<>();
    private List<TimelineMosaic> mosaics = new ArrayList<>();

    private Bitmap scaleBitmap;
    private Bitmap deleteBitmap;
    private Bitmap mosaicBitmap;

    private TimelineData() {
    }

    /**
     * Inner's static field is created when Inner is first used, and the JVM initialises that class
     * once under its lock, so creation is lazy and thread-safe.
     */
    public static TimelineData getInstance() {
        return Inner.INSTANCE;
    }

    /**
     * reset runs first, so captions, mosaics, icons and trim from a previous video do not carry
     * over.
     */
    public void load(String originVideoPath) {
        reset();

        uploadBean = new UploadBean();
        uploadBean.originVideoPath = originVideoPath;

        probeVideo();

        trimStart = 0;
        // The default window ends at the clip length or at 60000 ms, whichever is smaller.
        trimEnd = Math.min(uploadBean.duration, 60000L);

        generateOutputPath();
    }

    private void probeVideo() {
        VideoFileUtils.readMetadata(uploadBean);
        FFmpegWrapper.probeVideoSize(uploadBean);
    }

    public UploadBean getUploadBean() {
        return uploadBean;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }

    public void setScreenSize(int screenWidth, int rotation, int screenHeight) {
        this.screenWidth = screenWidth;
        this.rotation = rotation;
        this.screenHeight = screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public int getHalfHandle() {
        return halfHandle;
    }

    public void setHalfHandle(int halfHandle) {
        this.halfHandle = halfHandle;
    }

    private void generateOutputPath() {
        // The millisecond timestamp gives each call a new file name.
        outputPath = FileUtils.getVideoDir() + "/add_text_" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * Dispatches on runtime type and ignores other bean types. List.remove uses equals and removes
     * only the first match.
     */
    public void removeBean(BaseTimelineBean bean) {
        if (bean instanceof TimelineCaption) {
            captions.remove(bean);
        } else if (bean instanceof TimelineMosaic) {
            mosaics.remove(bean);
        }
    }

    public List<TimelineCaption> getCaptions() {
        return captions;
    }

    public List<TimelineMosaic> getMosaics() {
        return mosaics;
    }

    /**
     * Returns null rather than an empty array when there are no captions. Texts appear in list
     * order.
     */
    public String captionsToJson() {
        if (captions.size() > 0) {
            JSONArray json = new JSONArray();
            for (TimelineCaption caption : captions) {
                json.put(caption.getText());
            }
            return json.toString();
        }

        return null;
    }

    public void addCaption(TimelineCaption caption) {
        captions.add(caption);
    }

    public void addMosaic(TimelineMosaic mosaic) {
        mosaics.add(mosaic);
    }

    public long getTrimStart() {
        return trimStart;
    }

    /**
     * Clamps against the current trimEnd so the span stays between 5000 and 60000 ms. With trimEnd
     * 70000, start 2000 gives 10000 and start 68000 gives 65000.
     */
    public void setTrimStart(long trimStart) {
        if (trimEnd - trimStart < 5000L) {
            this.trimStart = trimEnd - 5000L;
        } else if (trimEnd - trimStart > 60000L) {
            this.trimStart = trimEnd - 60000L;
        } else {
            this.trimStart = trimStart;
        }
    }

    public long getTrimEnd() {
        return trimEnd;
    }

    /**
     * Mirrors setTrimStart by adjusting the end against the current start, e.g. start 10000 with
     * end 12000 gives 15000. Because each setter reads the other bound, the order of calls changes
     * the result.
     */
    public void setTrimEnd(long trimEnd) {
        if (trimEnd - trimStart < 5000L) {
            this.trimEnd = trimStart + 5000L;
        } else if (trimEnd - trimStart > 60000L) {
            this.trimEnd = trimStart + 60000L;
        } else {
            this.trimEnd = trimEnd;
        }
    }

    /**
     * The duration is taken from the trim at call time, e.g. 5000..35000 gives 30000. Clearing the
     * timeline here also empties captions and mosaics and recycles the icons.
     */
    public void prepareExport() {
        generateOutputPath();
        clearTimeline();
        uploadBean.duration = trimEnd - trimStart;
    }

    private void reset() {
        uploadBean = null;
        outputPath = null;

        clearTimeline();
        resetTrim();
    }

    private void resetTrim() {
        trimStart = 0;
        trimEnd = 0;
    }

    public void clearTimeline() {
        // Also recycles the icon bitmaps, and the getters decode them again on next use.
        playPosition = 0;

        captions.clear();
        mosaics.clear();

        recycleBitmaps();
    }

    public Bitmap getScaleBitmap() {
        // Decodes lazily, and decodes again after recycleBitmaps or after any recycle done
        // elsewhere.
        if (scaleBitmap == null || scaleBitmap.isRecycled()) {
            scaleBitmap = BitmapFactory.decodeResource(Utils.getContext().getResources(), R.mipmap.scale);
        }

        return scaleBitmap;
    }

    public Bitmap getDeleteBitmap() {
        if (deleteBitmap == null || deleteBitmap.isRecycled()) {
            deleteBitmap = BitmapFactory.decodeResource(Utils.getContext().getResources(), R.mipmap.delete);
        }

        return deleteBitmap;
    }

    public Bitmap getMosaicBitmap() {
        if (mosaicBitmap == null || mosaicBitmap.isRecycled()) {
            mosaicBitmap = BitmapFactory.decodeResource(Utils.getContext().getResources(), R.drawable.mosaic);
        }

        return mosaicBitmap;
    }

    /**
     * Recycles and nulls each cached icon, so references kept elsewhere become unusable while the
     * getters hand out fresh copies.
     */
    public void recycleBitmaps() {
        if (scaleBitmap != null) {
            scaleBitmap.recycle();
            scaleBitmap = null;
        }

        if (deleteBitmap != null) {
            deleteBitmap.recycle();
            deleteBitmap = null;
        }

        if (mosaicBitmap != null) {
            mosaicBitmap.recycle();
            mosaicBitmap = null;
        }
    }

    private static class Inner {
        private static TimelineData INSTANCE = new TimelineData();
    }
}
