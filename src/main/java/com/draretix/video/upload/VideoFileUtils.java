/*
 * Reads duration and rotation metadata and grabs still frames from video files with
 * MediaMetadataRetriever. Each call opens a fresh retriever and releases it in a finally block.
 * Timestamps passed in are milliseconds and are multiplied by 1000 because the retriever takes
 * microseconds.
 */
package com.draretix.video.upload;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.draretix.video.data.UploadBean;

public class VideoFileUtils {

    public static UploadBean readMetadata(UploadBean uploadBean) {
        String path = uploadBean.originVideoPath;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A missing or non-numeric duration throws NumberFormatException out of this method;
            // the retriever is still released.
            uploadBean.duration = Long.parseLong(duration);
            uploadBean.rotation = rotation;
        } finally {
            releaseQuietly(retriever);
        }
        return uploadBean;
    }

    private static void releaseQuietly(MediaMetadataRetriever retriever) {
        // Failures while releasing are swallowed so they cannot replace the result or an exception
        // already in flight.
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    public static Bitmap extractScaledFrame(String videoPath, long ts, int dstWidth, int dstHeight) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap src;
        try {
            retriever.setDataSource(videoPath);
            // getScaledFrameAtTime exists from API 27; older devices get an unscaled frame, so
            // callers cannot rely on its size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // OPTION_PREVIOUS_SYNC picks the sync frame at or before the time, e.g. ts 1500
                // becomes 1500000 microseconds.
                src = retriever.getScaledFrameAtTime(ts * 1000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC, dstWidth, dstHeight);
            } else {
                src = retriever.getFrameAtTime(ts * 1000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
            }
        } finally {
            releaseQuietly(retriever);
        }
        return src;
    }

    public static Bitmap extractFrame(String videoPath, long ts) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap src;
        try {
            retriever.setDataSource(videoPath);
            src = retriever.getFrameAtTime(ts * 1000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
        } finally {
            releaseQuietly(retriever);
        }
        return src;
    }

    public static Bitmap extractCroppedFrame(UploadBean uploadBean) {
        Bitmap src = extractFrame(uploadBean.video_path, 0);
        // With no rotation or "0" the first frame is returned untouched; otherwise it is cut to
        // width by height from its top-left corner.
        if (TextUtils.isEmpty(uploadBean.rotation) || "0".equals(uploadBean.rotation)) {
            return src;
        }
        return Bitmap.createBitmap(src, 0, 0, uploadBean.width, uploadBean.height);
    }

}
