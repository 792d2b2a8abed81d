/*
 * Replays a video upload from start to finish under Robolectric. A clip is made with the host's
 * ffmpeg, and the device's media framework is primed with its duration, rotation, track and
 * frames. The user's taps then move through the main, trim, edit, publish and tag screens. Each
 * test starts a fresh backend store in setUp, logs in user 1003 and registers for the event bus,
 * so finished uploads collect in the finished list. The tests then check what the store holds: the
 * posted videos and the uploaded media, bytes included. pick calls deviceReads before the picker
 * answers, so the framework already knows the file when the app reads it.
 */
package com.draretix.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.event.Event;
import com.draretix.video.http.Configurations;
import com.draretix.video.upload.VideoAddTagActivity;
import com.draretix.video.upload.VideoPublishActivity;
import com.draretix.video.upload.caption.EditActivity;
import com.draretix.video.upload.timeline.TimelineTimeSpan;
import com.draretix.video.upload.trim.TrimActivity;
import com.draretix.video.util.DeviceUtil;
import com.draretix.video.util.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Upload a video: pick, trim, caption and mosaic, title and tag, publish. */
@RunWith(AppTestRunner.class)
public class UploadTest {
    /**
     * Backend state for the current test, created in setUp; the tests read posted videos and
     * stored media from it.
     */
    private BackendStore store;
    /**
     * Events received from the bus when an upload finishes; once the list is non-empty, the
     * publish has completed.
     */
    private final List<Event.EventFinishUpload> finished = new ArrayList<>();

    @Before
    public void setUp() {
        store = StandInBackend.start().store();
        Configurations.getInstance().setPrivacyAgree(1);
        // On a device the public folders lie in the external storage (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Ui.logIn(store, 1003);
        // Without this registration onFinishUpload is never called, finished stays empty and the
        // waits on it never succeed.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onFinishUpload(Event.EventFinishUpload event) {
        finished.add(event);
    }

    @Test
    public void uploadAVideo() throws Exception {
        // A 10-second 320x240 clip with sound; at one frame per second, deviceReads registers ten
        // thumbnails, which the next wait counts.
        File video = video("clip.mp4", 10, "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac");
        Activity main = Ui.launchApp().get();
        TrimActivity trim = pick(main, video);
        RecyclerView thumbs = trim.findViewById(R.id.rv_multi_thumb);
        // Ten children, with the tenth holding a drawable, means every per-second frame has
        // reached the strip.
        Ui.waitUntil("the thumbnails", () -> thumbs.getChildCount() == 10
                && ((ImageView) thumbs.getChildAt(9)).getDrawable() != null);
        assertTrue(Ui.texts(trim).contains("已选取10.0秒"));
        // the user drags the span's start handle to the right
        TimelineTimeSpan span = (TimelineTimeSpan) Ui.find(trim.findViewById(R.id.caption_timeline_editor), TimelineTimeSpan.class::isInstance);
        // Drags from x=5 to 5 plus a fifth of the span's width; if the span covers all 10 s, the
        // start moves about 2 s and the selection drops to about 8 s.
        drag(span, 5, 5 + span.getWidth() / 5);
        // The last text on the screen is taken as the selection label, and every character but
        // digits and dots is stripped before parsing, so a label reading 8.1 seconds parses to
        // 8.1.
        String shown = Ui.texts(trim).get(Ui.texts(trim).size() - 1);
        float seconds = Float.parseFloat(shown.replaceAll("[^0-9.]", ""));
        assertTrue(shown, seconds > 6.5f && seconds < 9.5f);

        trim.findViewById(R.id.tv_done).performClick();
        EditActivity edit = next(trim, EditActivity.class);
        edit.findViewById(R.id.caption_button).performClick();
        Ui.settle(300);
        edit.findViewById(R.id.mColor3).performClick();
        Ui.settle(300);
        // The caption's text input is the latest dialog; the comma in the text must survive as
        // part of one string in the posted subtitle.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("晚霞, 日落");
        input.findViewById(R.id.iv_input_sent).performClick();
        edit.findViewById(R.id.done_button).performClick();
        Ui.settle(300);
        edit.findViewById(R.id.mosaic_button).performClick();
        Ui.settle(300);
        ((ViewGroup) edit.findViewById(R.id.mosaic_panel)).getChildAt(0).performClick();
        edit.findViewById(R.id.done_button).performClick();
        Ui.settle(300);
        // a phone set to German writes decimal commas; the export's filter needs points
        Locale.setDefault(Locale.GERMANY);
        edit.findViewById(R.id.next_button).performClick();

        VideoPublishActivity publish = next(edit, VideoPublishActivity.class);
        // The publish button becomes enabled when the export has ended.
        Ui.waitUntil("the export", () -> publish.findViewById(R.id.publish_button).isEnabled());
        File exported = exported();
        // The preview plays the exported file, not the picked one.
        assertEquals(exported.getPath(), shadowOf((VideoView) publish.findViewById(R.id.video_view)).getVideoPath());
        // the caption and the mosaic are burned into the top left corner, the rest is the picture
        Bitmap decorated = firstFrame(exported);
        Bitmap plain = frame(exported, 3);
        // The top-left 64x48 box of the first frame must differ from the frame at 3 s by more than
        // 1, and by more than three times the difference in the box at (240,180); with a corner
        // difference of 40 and 2 elsewhere the bound is max(1, 6) = 6, which passes, while 5
        // against 2 fails.
        assertTrue(difference(decorated, plain, 0, 0) > Math.max(1, 3 * difference(decorated, plain, 240, 180)));

        EditText title = publish.findViewById(R.id.title_input);
        // The title field drops the newline, which leaves four characters, so the counter reads 4
        // of 30.
        title.setText("海边\n日落");
        assertEquals("海边日落", title.getText().toString());
        assertEquals("4/30", ((TextView) publish.findViewById(R.id.title_count)).getText().toString());
        pickTag(publish, "美食");
        publish.findViewById(R.id.publish_button).performClick();
        // Waits for the bus event, not for the store, so the screens' finishing is checked after
        // the app has reported the end.
        Ui.waitUntil("the upload", () -> !finished.isEmpty());
        assertTrue(publish.isFinishing() && edit.isFinishing() && trim.isFinishing());

        // The first entry of user 1003's posted videos is taken as the one just published.
        BackendStore.Video posted = store.posted(1003).get(0);
        assertEquals("海边日落", posted.title);
        assertEquals(2, posted.tid);
        // The subtitle is stored as a JSON array holding the caption as a single string.
        assertEquals("[\"晚霞, 日落\"]", posted.subtitle);
        // Duration is in milliseconds with a 50 ms tolerance; e.g. a parsed 8.0 s allows 7950 to
        // 8050.
        assertEquals(seconds * 1000, posted.duration, 50);
        assertEquals(320, posted.width);
        // The uploaded file must match the exported file byte for byte.
        assertArrayEquals(Files.readAllBytes(exported.toPath()), store.media(posted.file).data);
        assertTrue(store.hasUpload(posted.cover));
        // The cover is uploaded as an image with the content type image/jpg.
        assertEquals("image/jpg", store.media(posted.cover).contentType);
    }

    @Test
    public void videoLengthAndFormatRules() throws Exception {
        Activity main = Ui.launchApp().get();
        // A zero-byte file goes straight to the picker without deviceReads, so no metadata is
        // registered for it.
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.mp4");
        assertTrue(empty.createNewFile());
        answerPicker(main, empty);
        assertEquals("不支持的视频格式", ShadowToast.getTextOfLatestToast());
        // A refused format must not open the trim screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        // A 3-second clip is under the 5-second minimum: the trim screen opens, shows the toast
        // and finishes itself.
        TrimActivity shortOne = pick(main, video("short.mp4", 3, "-c:v", "libx264", "-pix_fmt", "yuv420p"));
        assertEquals("视频时长不能少于5秒", ShadowToast.getTextOfLatestToast());
        assertTrue(shortOne.isFinishing());

        // A 75-second clip is kept, but the selection is capped at 60.0 s.
        TrimActivity longOne = pick(main, video("long.mp4", 75, "-c:v", "libx264", "-pix_fmt", "yuv420p"));
        assertFalse(longOne.isFinishing());
        assertTrue(Ui.texts(longOne).contains("已选取60.0秒"));
    }

    @Test
    public void givingUpTheEditAsksFirst() throws Exception {
        Activity main = Ui.launchApp().get();
        TrimActivity trim = pick(main, video("clip.mp4", 6, "-c:v", "libx264", "-pix_fmt", "yuv420p"));
        // Back on the trim screen asks first; Cancel leaves the screen open.
        trim.onBackPressed();
        answer(trim, "tag_dialog_add_text_finish", R.id.dialog_common_cancel, "确定放弃编辑吗？");
        assertFalse(trim.isFinishing());

        trim.findViewById(R.id.tv_done).performClick();
        EditActivity edit = next(trim, EditActivity.class);
        // The edit screen's close button asks the same question; OK finishes only the edit screen.
        edit.findViewById(R.id.close_button).performClick();
        answer(edit, "tag_dialog_add_text_finish", R.id.dialog_common_ok, "确定放弃编辑吗？");
        assertTrue(edit.isFinishing());

        // Back on the trim screen then asks again, and OK finishes it.
        trim.findViewById(R.id.iv_back).performClick();
        answer(trim, "tag_dialog_add_text_finish", R.id.dialog_common_ok, "确定放弃编辑吗？");
        assertTrue(trim.isFinishing());
    }

    @Test
    public void aFailedExportOffersTheOriginalAndARefusedPublishIsSentAgainOnce() throws Exception {
        // a camera's AVI with PCM sound: ffmpeg cannot copy that sound into an MP4
        File video = video("camera.avi", 6, "-c:v", "mpeg4", "-c:a", "pcm_s16le");
        Activity main = Ui.launchApp().get();
        TrimActivity trim = pick(main, video);
        trim.findViewById(R.id.tv_done).performClick();
        EditActivity edit = next(trim, EditActivity.class);
        // Goes on without a caption or mosaic, so the export works on the camera file as it is.
        edit.findViewById(R.id.next_button).performClick();
        // The user leaves the app while the export runs: the question waits for the return.
        Ui.settle(100);
        // The publish intent is taken by hand, not through next, so the page can be paused, saved
        // and stopped before the export ends.
        Intent started = shadowOf(edit).getNextStartedActivity();
        assertEquals(VideoPublishActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<VideoPublishActivity> page = Robolectric.buildActivity(VideoPublishActivity.class, started)
                .create().start().resume().pause().saveInstanceState(new Bundle()).stop();
        VideoPublishActivity publish = page.get();
        // The error dialog is added while the page is stopped, and the answer is given only after
        // restart.
        Ui.waitUntil("the export's end", () -> Ui.dialog(publish, "tag_edit_error") != null);
        page.restart().resume();
        // Publishing stays disabled until the user answers the question.
        assertFalse(publish.findViewById(R.id.publish_button).isEnabled());
        // OK chooses the original: publishing is enabled and the preview plays the picked file's
        // path.
        answer(publish, "tag_edit_error", R.id.dialog_common_ok, "视频处理失败，是否上传原视频？");
        assertTrue(publish.findViewById(R.id.publish_button).isEnabled());
        assertEquals(video.getPath(), shadowOf((VideoView) publish.findViewById(R.id.video_view)).getVideoPath());

        EditText title = publish.findViewById(R.id.title_input);
        // A title over 30 characters is cut to 30, and the counter shows 30/30.
        title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来的");
        assertEquals(30, title.length());
        assertEquals("30/30", ((TextView) publish.findViewById(R.id.title_count)).getText().toString());

        // In an outage the uploads fail: the wait ends with the backend's words and nothing is posted.
        int before = store.posted(1003).size();
        // During maintenance the store fails the uploads; the toast carries the backend's message
        // and the progress dialog must be closed.
        store.setMaintenance(true);
        publish.findViewById(R.id.publish_button).performClick();
        Ui.waitUntil("the failure told", () -> "服务维护中，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        store.setMaintenance(false);

        // With no topic picked, a blank title is refused by the backend; the next tap publishes once.
        title.setText("  ");
        publish.findViewById(R.id.publish_button).performClick();
        Ui.waitUntil("the refusal", () -> "标题不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(finished.isEmpty());
        // Records the toast count; after the good publish and a further second of settling, no new
        // toast may appear, so the refused request gives no second message.
        int toasts = ShadowToast.shownToastCount();
        title.setText("日落");
        publish.findViewById(R.id.publish_button).performClick();
        Ui.waitUntil("the upload", () -> !finished.isEmpty());
        Ui.settle(1000);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(before + 1, store.posted(1003).size());
        assertEquals("日落", store.posted(1003).get(0).title);
        // No topic was picked, so the post's tid is 0.
        assertEquals(0, store.posted(1003).get(0).tid);
    }

    // ------------------------------------------------------------------ the user's steps

    /** Starts the upload, chooses the video in the system picker, and opens the trim screen. */
    private static TrimActivity pick(Activity main, File video) throws Exception {
        // Frames and metadata must be registered before the picker returns the Uri, because the
        // app reads the file as soon as the result arrives.
        deviceReads(video);
        answerPicker(main, video);
        return next(main, TrimActivity.class);
    }

    /** Taps the upload button over the feed (the user is logged in); the system picker answers with the video. */
    private static void answerPicker(Activity main, File video) {
        // The upload button is tapped only after the feed's media view is shown.
        Ui.waitUntil("the feed", () -> main.findViewById(R.id.mediaInfo).isShown());
        main.findViewById(R.id.upload).performClick();
        Ui.settle(100);
        Intent picker = shadowOf(main).getNextStartedActivity();
        // The app must open the system chooser; its result then carries the file Uri as the picked
        // video.
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Ui.settle(100);
    }

    /**
     * Opens the tag screen, taps the row showing name, and relays that screen's result back to the
     * publish screen by hand.
     */
    private static void pickTag(VideoPublishActivity publish, String name) {
        publish.findViewById(R.id.tag_name).performClick();
        VideoAddTagActivity tags = next(publish, VideoAddTagActivity.class);
        RecyclerView list = tags.findViewById(R.id.rv_select_tags);
        Ui.waitUntil("the tags", () -> list.getChildCount() > 0);
        // The index of name among the list's texts is used as the child index, which needs each
        // row to show one text, in order.
        list.getChildAt(Ui.texts(list).indexOf(name)).performClick();
        assertTrue(tags.isFinishing());
        // The result is delivered as the answer to the request that the publish screen started for
        // a result.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent,
                shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals(name, ((TextView) publish.findViewById(R.id.tag_name)).getText().toString());
    }

    /**
     * Takes the next activity started from from, checks its class and builds it, then gives it
     * time to settle.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Ui.settle(100);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // as on a device, a screen that finishes while it is created is never shown
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).create();
        // A screen that finishes during create, such as the trim screen for a too-short clip, is
        // not started, resumed or made visible.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        T activity = controller.get();
        Ui.settle(300);
        return activity;
    }

    /**
     * Sends down, a move to the midpoint, a move to toX, then up, 50 ms apart and at half the
     * view's height.
     */
    private static void drag(View view, float fromX, float toX) {
        long now = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, toX, y, 0));
        Ui.settle(100);
    }

    /**
     * Waits for the dialog with tag, checks that its view tree shows question, then taps button.
     */
    private static void answer(Activity activity, String tag, int button, String question) {
        Ui.waitUntil(tag, () -> Ui.dialog((FragmentActivity) activity, tag) != null);
        Dialog shown = Ui.dialog((FragmentActivity) activity, tag);
        assertTrue(Ui.texts(shown.getWindow().getDecorView()).contains(question));
        shown.findViewById(button).performClick();
        Ui.settle(100);
    }

    // ------------------------------------------------------------------ the device's media

    /** A small video made with the host's ffmpeg: a test picture (and a tone) in the given codecs. */
    private static File video(String name, int seconds, String... codecs) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Inputs are SMPTE bars at 320x240 and 10 fps plus a sine tone, cut to the given seconds;
        // -y overwrites earlier output. For example, video("short.mp4", 3, "-c:v", "libx264")
        // gives ffmpeg ... -t 3 -c:v libx264 followed by the file path.
        List<String> args = new ArrayList<>(Arrays.asList("-y", "-f", "lavfi", "-i", "smptebars=size=320x240:rate=10",
                "-f", "lavfi", "-i", "sine", "-t", String.valueOf(seconds)));
        args.addAll(Arrays.asList(codecs));
        args.add(file.getPath());
        ffmpeg(args.toArray(new String[0]));
        return file;
    }

    private static void ffmpeg(String... args) throws Exception {
        // With -v error, ffmpeg prints only errors; that output becomes the assertion message on a
        // non-zero exit.
        List<String> cmd = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-v", "error"));
        cmd.addAll(Arrays.asList(args));
        // Stderr is merged into stdout, and all output is read before waitFor.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
    }

    /**
     * What the device's media framework reports for a video: its duration, rotation and size, its
     * first frame, and a frame at each second at the size the timeline asks for, decoded by ffmpeg.
     */
    private static void deviceReads(File video) throws Exception {
        String path = video.getPath();
        File dir = new File(path + ".frames");
        dir.mkdirs();
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The thumbnail width is the screen width minus two range handles and two margins, split
        // into 10 and rounded; e.g. 1080 px with 40 px handles and 20 px margins gives
        // (1080-80-40)/10 = 96.
        int width = (int) ((DeviceUtil.getScreenWidth() - res.getDimensionPixelSize(R.dimen.range_thumb_width) * 2
                - res.getDimensionPixelSize(R.dimen.timeline_margin) * 2) / 10f + 0.5f);
        int height = res.getDimensionPixelOffset(R.dimen.timeline_height);
        // fps=1 writes one PNG per second, numbered from 1.
        ffmpeg("-y", "-i", path, "-vf", "fps=1,scale=" + width + ":" + height, dir.getPath() + "/%d.png");
        // File s+1 holds second s and is registered at s*1,000,000 microseconds; the loop stops at
        // the first missing file.
        for (int s = 0; new File(dir, (s + 1) + ".png").exists(); s++) {
            Bitmap thumb = BitmapFactory.decodeFile(new File(dir, (s + 1) + ".png").getPath());
            ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(path), s * 1_000_000L, width, height, thumb);
        }
        Process probe = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path).start();
        // ffprobe prints the duration in seconds; e.g. 10.000000 becomes 10000 ms.
        long duration = Math.round(Double.parseDouble(new String(probe.getInputStream().readAllBytes()).trim()) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // One AVC video track at 320x240 is registered for the path, whatever codec the file uses.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[0]);
        firstFrame(video);
    }

    /**
     * Registers the frame at 0 s as the path's frame at time 0 and returns it.
     */
    private static Bitmap firstFrame(File video) throws Exception {
        Bitmap bitmap = frame(video, 0);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, bitmap);
        return bitmap;
    }

    private static Bitmap frame(File video, int second) throws Exception {
        File frame = new File(video.getPath() + "." + second + ".png");
        // Putting -ss before -i seeks in the input and writes one frame; the PNG is named after
        // the video and the second.
        ffmpeg("-y", "-ss", String.valueOf(second), "-i", video.getPath(), "-frames:v", "1", frame.getPath());
        return BitmapFactory.decodeFile(frame.getPath());
    }

    /** The video the publish screen exported. */
    private static File exported() {
        // The export is recognised by its add_text_ prefix, and exactly one such file must exist.
        File[] files = FileUtils.getVideoDir().listFiles((dir, name) -> name.startsWith("add_text_"));
        assertEquals(1, files.length);
        return files[0];
    }

    /** The mean difference of two frames' colours in a 64x48 box. */
    private static double difference(Bitmap a, Bitmap b, int left, int top) {
        // Adds up absolute differences of the three low bytes of each pixel (blue, green, red;
        // alpha is skipped) over the box, then divides by 64*48*3 to give a mean from 0 to 255;
        // the box must lie inside both bitmaps.
        long sum = 0;
        for (int x = left; x < left + 64; x++) {
            for (int y = top; y < top + 48; y++) {
                int p = a.getPixel(x, y);
                int q = b.getPixel(x, y);
                for (int shift = 0; shift < 24; shift += 8) {
                    sum += Math.abs((p >> shift & 0xFF) - (q >> shift & 0xFF));
                }
            }
        }
        return sum / (64.0 * 48 * 3);
    }
}
