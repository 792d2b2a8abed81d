package com.draretix.video.feed;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.draretix.video.CommentActivity;
import com.draretix.video.MainActivity;
import com.draretix.video.Ui;
import com.draretix.video.backend.BackendStore;
import com.draretix.video.databinding.FragmentAudioFragmentBinding;
import com.draretix.video.databinding.FragmentCommentBinding;
import com.draretix.video.util.FileUtils;
import com.draretix.video.widget.VoiceRecordButton;

import com.draretix.video.player.AudioAnalyticsListener;
import com.draretix.video.player.AudioPlayer;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Comments as a user meets them on the main feed: the overlay, the sheet, the recorder. */
final class Comments {
    private Comments() {
    }

    /** The video overlay of the main feed. */
    static FragmentAudioFragmentBinding overlay(MainActivity main) {
        return DataBindingUtil.getBinding(main.getDrawerFeedFragment().getTagFragment().getView());
    }

    /** Taps the comment icon of the video overlay and opens the sheet the overlay launches. */
    static CommentActivity open(MainActivity main) {
        Ui.waitUntil("the overlay", () -> overlay(main).mediaInfoLayout.isShown());
        Ui.settle(600);
        overlay(main).mediaInfoLayout.getChildAt(2).performClick();
        Intent launched = shadowOf(main).getNextStartedActivity();
        CommentActivity sheet = Robolectric.buildActivity(CommentActivity.class, launched).setup().get();
        Ui.waitUntil("the comments", () -> !Comments.<FragmentCommentBinding>sheet(sheet).loadingProgress.isShown());
        return sheet;
    }

    /** The binding of the screen's fragment: the comment sheet, the voice panel. */
    static <T extends ViewDataBinding> T sheet(FragmentActivity activity) {
        return DataBindingUtil.getBinding(activity.getSupportFragmentManager().getFragments().get(0).getView());
    }

    /** A voice clip under a name of its own, as an earlier upload left it. */
    static String upload(BackendStore store, String name) {
        BackendStore.Upload seed = store.media("voice0.m4a");
        store.storeUpload(name, seed.data, seed.contentType);
        return name;
    }

    static void grantMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Holds the record button for the given time and lets go. The microphone is the device's part:
     * what it would have written, a clip of the seed, goes into the file the recorder opened.
     */
    static void holdToRecord(BackendStore store, VoiceRecordButton button, long millis) {
        List<String> before = Arrays.asList(FileUtils.getAudioDir().list());
        touch(button, MotionEvent.ACTION_DOWN);
        if (millis > 0) {
            File[] recording = new File[1];
            Ui.waitUntil("the recording", () -> {
                for (File f : FileUtils.getAudioDir().listFiles()) {
                    if (!before.contains(f.getName()) && f.getName().length() == 36) {
                        recording[0] = f;
                    }
                }
                return recording[0] != null;
            });
            try (FileOutputStream out = new FileOutputStream(recording[0])) {
                out.write(store.media("voice0.m4a").data);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            Ui.settle(millis);
        }
        touch(button, MotionEvent.ACTION_UP);
        if (millis > 0) {
            Ui.settle(100);
        }
    }

    private static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    /** The URLs the voice player is given from now on, in order. */
    static List<String> listen() {
        List<String> heard = new ArrayList<>();
        AudioPlayer.getInstance().addAnalyticsListener(new AudioAnalyticsListener() {
            @Override
            public void onLoadStarted(EventTime time, LoadEventInfo info, MediaLoadData data) {
                String url = info.dataSpec.uri.toString();
                if (heard.isEmpty() || !heard.get(heard.size() - 1).equals(url)) {
                    heard.add(url);
                }
            }
        });
        return heard;
    }
}
