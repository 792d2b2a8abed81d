/*
 * Builds and runs an FFmpeg command line that exports the edited video held in the shared
 * TimelineData singleton, and reads the source video's track size to pick an output size.
 * probeVideoSize writes the rotation-corrected original size, and a size capped at 960 on the
 * longer side, into an UploadBean. exportVideo later reads width and height from the timeline's
 * bean and rounds them to even numbers. It passes them to FFmpeg with the trim window and any
 * mosaic or caption filters. Results of the run reach the caller only through the supplied
 * response handler.
 */
package com.draretix.video.upload;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Environment;

import com.draretix.video.data.UploadBean;
import com.draretix.video.upload.timeline.TimelineCaption;
import com.draretix.video.upload.timeline.TimelineData;
import com.draretix.video.upload.timeline.TimelineMosaic;
import com.draretix.video.util.FileUtils;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;

import java.io.File;
import java.util.Locale;

import nl.bravobit.ffmpeg.FFcommandExecuteResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

public class FFmpegWrapper {

    /**
     * Hands the argument array to the library's FFmpeg instance, obtained from the application
     * context; progress, success and failure are reported through cmdHandler.
     */
    private static void runCommand(String[] command, FFcommandExecuteResponseHandler cmdHandler) {
        FFmpeg ffmpeg = FFmpeg.getInstance(Utils.getContext());
        ffmpeg.execute(command, cmdHandler);
    }

    // milliseconds -> "seconds.millis" with three fraction digits
    private static String formatTime(long milliseconds) {
        // Example: 61234 gives "61.234" and 5 gives "0.005"; Locale.US keeps the separator a
        // period whatever the device locale.
        return String.format(Locale.US, "%d.%03d", milliseconds / 1000, milliseconds % 1000);
    }

    public static void exportVideo(FFcommandExecuteResponseHandler cmdHandler) {
        TimelineData timelineData = TimelineData.getInstance();
        String[] cmd = null;
        // round down to even dimensions
        timelineData.getUploadBean().width = 2 * (timelineData.getUploadBean().width / 2);
        timelineData.getUploadBean().height = 2 * (timelineData.getUploadBean().height / 2);
        String size = timelineData.getUploadBean().width + "*" + timelineData.getUploadBean().height;
        long start = timelineData.getTrimStart();
        // The trim window is in milliseconds and duration is end minus start, e.g. start 2000 and
        // end 7500 give -ss 2.000 and -t 5.500.
        long duration = timelineData.getTrimEnd() - timelineData.getTrimStart();

        // With no captions and no mosaics the command only trims, re-encodes the video at the
        // target size and copies the audio; otherwise the same arguments gain a -vf filter chain.
        if (timelineData.getCaptions().size() <= 0 && timelineData.getMosaics().size() <= 0) {
            // trans code , scale, trim
            cmd = new String[]{
                    "-y",
                    "-i", timelineData.getUploadBean().originVideoPath,
                    "-ss", formatTime(start), "-t", formatTime(duration),
                    "-async", "1",
                    "-strict", "-2",
                    "-c:v", "libx264",
                    "-s", size,
                    "-c:a", "copy",
                    "-movflags", "+faststart",
                    timelineData.getOutputPath()};
        } else {

            StringBuilder textCommand = new StringBuilder();
            if (timelineData.getMosaics().size() > 0) {
                for (TimelineMosaic mosaic : timelineData.getMosaics()) {
                    // Each item's times are shifted by the trim start: with start 2000, a mosaic
                    // from 500 to 1500 is enabled for between(t,2.500,3.500).
                    textCommand.append("delogo=enable='between(t,"
                            + formatTime(mosaic.getStartTime() + start) + "," + formatTime(mosaic.getEndTime() + start) + ")'"
                            + mosaic.toFilterString()
                            + ",");
                }
            }
            if (timelineData.getCaptions().size() > 0) {
                // The font asset is copied to external storage before any drawtext filter is
                // built, because every caption filter refers to it by that file path.
                String useFont = Environment.getExternalStorageDirectory() + "/Miui-Bold.otf";
                FileUtils.copyAssetToFile(Utils.getContext(), "font/Miui-Bold.ttf", useFont);
                for (TimelineCaption caption : timelineData.getCaptions()) {
                    textCommand.append("drawtext=enable='between(t,"
                            + formatTime(caption.getStartTime() + start) + "," + formatTime(caption.getEndTime() + start) + ")'"
                            + ": fontfile=" + useFont
                            + caption.toFilterString()
                            + ",");
                }
            }

            // Every filter ends with a comma, so the last character is dropped; this branch runs
            // only when at least one list is non-empty, so the builder holds at least one filter
            // here.
            textCommand = new StringBuilder(textCommand.substring(0, textCommand.length() - 1));
            LogUtils.logMessage("textCommand : " + textCommand);

            cmd = new String[]{
                    "-y",
                    "-i", timelineData.getUploadBean().originVideoPath,
                    "-ss", formatTime(start), "-t", formatTime(duration),
                    "-async", "1",
                    "-strict", "-2",
                    "-vf", textCommand.toString(),
                    "-c:v", "libx264",
                    "-s", size,
                    "-c:a", "copy",
                    "-movflags", "+faststart",
                    timelineData.getOutputPath()};
        }

        // Each argument is logged on its own line to show the exact array passed to FFmpeg.
        for (String arg : cmd) {
            LogUtils.logMessage("command : " + arg);
        }

        runCommand(cmd, cmdHandler);
    }

    /**
     * Rotation must already be set on the bean, for example by VideoFileUtils.readMetadata, for
     * the 90 and 270 degree swap to happen; a null rotation leaves width and height unswapped.
     */
    public static void probeVideoSize(UploadBean uploadBean) {
        String video_path = uploadBean.originVideoPath;

        MediaExtractor extractor = new MediaExtractor();

        try {
            extractor.setDataSource(video_path);
            int videoTrackIndex = -1;
            // Takes the first track whose MIME type begins with "video/".
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    videoTrackIndex = i;
                    break;
                }
            }

            extractor.selectTrack(videoTrackIndex);
            MediaFormat mediaFormat = extractor.getTrackFormat(videoTrackIndex);
            int width = 0;
            int height = 0;
            // Rotated clips report their stored frame size, so width and height are swapped to
            // match the displayed orientation.
            if ("90".equals(uploadBean.rotation) || "270".equals(uploadBean.rotation)) {
                height = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                width = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
            } else {
                width = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                height = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
            }

            uploadBean.originVideoWidth = width;
            uploadBean.originVideoHeight = height;
            LogUtils.logMessage("********************-----------------------*******************");
            LogUtils.logMessage("video path : " + video_path);
            LogUtils.logMessage("w : " + width);
            LogUtils.logMessage("h : " + height);
            LogUtils.logMessage("upload video old size (M): " + new File(video_path).length() / 1024.0f / 1024.0f);
            LogUtils.logMessage("********************-----------------------*******************");

            // scale the longer side down to at most 960
            float scale = 0f;
            // Example: 1920x1080 gives scale 2.0 and ends at 960x540, and 1080x1920 ends at
            // 540x960; a clip whose longer side is at most 960 keeps its size because scale stays
            // 0.
            if (width >= height) {
                if (width > 960) {
                    scale = width * 1.0f / 960;
                }
            } else {
                if (height > 960) {
                    scale = height * 1.0f / 960;
                }
            }

            if (scale > 0) {
                // The compound division casts back to int, truncating any fraction.
                width /= scale;
                height /= scale;
            }

            uploadBean.width = width;
            uploadBean.height = height;

        } catch (Exception e) {
            // A failure is only logged; fields assigned before it keep their new values and the
            // rest keep their old ones.
            LogUtils.logException(e);
        } finally {
            // The extractor is released on success and on failure alike.
            extractor.release();
        }
    }
}
