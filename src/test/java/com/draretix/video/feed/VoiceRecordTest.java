/*
 * Records voice comments by holding the overlay's record button through Comments.holdToRecord. The
 * logged-in test holds for 1200 ms and checks the item's counts, the strip, and the stored comment
 * with its upload. The other test checks that, without the microphone, a press only asks for it;
 * that a zero-length hold is dropped with a message; and that a logged-out recording opens the
 * login dialog and leaves the count unchanged.
 */
package com.draretix.video.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.AppTestRunner;
import com.draretix.video.MainActivity;
import com.draretix.video.R;
import com.draretix.video.Ui;
import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.data.Comment;
import com.draretix.video.data.FeedItem;
import com.draretix.video.databinding.FragmentAudioFragmentBinding;
import com.draretix.video.feed.comment.scroll.ScrollAudioCommentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Hold the overlay's record button to leave a voice comment on the video. */
@RunWith(AppTestRunner.class)
public class VoiceRecordTest {
    private final BackendStore store = StandInBackend.start().store();

    private static FragmentAudioFragmentBinding overlayAtRest(MainActivity main) {
        FragmentAudioFragmentBinding overlay = Comments.overlay(main);
        // The hold starts only when the button is visible and the strip has stopped scrolling.
        Ui.waitUntil("the strip at rest", () -> overlay.voiceRecordButton.isShown()
                && overlay.discreteRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        return overlay;
    }

    @Test
    public void recordOnTheVideoAndSendOnLettingGo() {
        MainActivity main = Feeds.launch();
        FeedItem item = Feeds.current(main).getFeedItem();
        Ui.logIn(store, 1002);
        Comments.grantMicrophone();
        int voices = item.statistics.audio_count;
        int comments = item.statistics.comment_count;
        FragmentAudioFragmentBinding overlay = overlayAtRest(main);

        Comments.holdToRecord(store, overlay.voiceRecordButton, 1200);
        // The counts are asserted straight after the hold, without waiting, so the item's
        // statistics must already be raised by then.
        assertEquals(voices + 1, item.statistics.audio_count);
        assertEquals(comments + 1, item.statistics.comment_count);
        Ui.waitUntil("the count", () -> Ui.texts(main).contains((voices + 1) + "条语音评论"));
        Comment recorded = item.audio_comment_list.get(0);
        ScrollAudioCommentAdapter strip = (ScrollAudioCommentAdapter) overlay.discreteRecyclerView.getAdapter();
        Ui.waitUntil("the strip shows it", () -> strip.getCurrentList().contains(recorded));

        Ui.waitUntil("the comment stored", () -> recorded.cid != 0);
        try {
            BackendStore.Comment stored = store.comment(recorded.cid);
            assertEquals(1002, stored.uid);
            assertEquals(item.video.vid, stored.vid);
            assertEquals(recorded.audio_name, stored.audio);
            // A hold of 1200 ms must store a duration of at least 1000.
            assertTrue(stored.duration >= 1000);
            assertTrue(store.hasUpload(stored.audio));
        } finally {
            // The comment is removed even if an assertion fails, so other tests see the video's
            // original comments.
            store.removeComment(recorded.cid);
        }
    }

    @Test
    public void noPermissionTooShortOrNoLoginSendsNothing() {
        MainActivity main = Feeds.launch();
        FeedItem item = Feeds.current(main).getFeedItem();
        int voices = item.statistics.audio_count;
        FragmentAudioFragmentBinding overlay = overlayAtRest(main);

        // The first press only asks for the microphone.
        Comments.holdToRecord(store, overlay.voiceRecordButton, 0);
        // Without permission the press must not start a recording.
        assertFalse(overlay.voiceRecordButton.isRecording());

        // Too short a recording is dropped with a word.
        Comments.grantMicrophone();
        Comments.holdToRecord(store, overlay.voiceRecordButton, 0);
        assertTrue(Ui.texts(main).contains("说话时间太短"));

        // A recording made logged out asks for a login before anything is sent.
        Ui.settle(1000);
        Comments.holdToRecord(store, overlay.voiceRecordButton, 1200);
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing() && login.findViewById(R.id.tv_login) != null);
        // An unchanged audio_count shows nothing was counted as sent while logged out.
        assertEquals(voices, item.statistics.audio_count);
    }
}
