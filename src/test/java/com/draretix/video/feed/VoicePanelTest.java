/*
 * Opens a video's voice comment panel by tapping the voice count at the head of the overlay strip,
 * then builds the VoicePanelActivity from the Intent that the main activity started. One test
 * pages through two voice comments, checks play order through the URLs that Comments.listen
 * collects, likes and unlikes the comment on show, and checks that a replay redraws the wave. The
 * other records a voice comment in the panel and checks that it is stored with an upload. Each
 * test instance gets its store from the field initialiser.
 */
package com.draretix.video.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.databinding.DataBindingUtil;

import com.draretix.video.AppTestRunner;
import com.draretix.video.MainActivity;
import com.draretix.video.Ui;
import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.data.Comment;
import com.draretix.video.data.FeedItem;
import com.draretix.video.databinding.FragmentVoicePanelBinding;
import com.draretix.video.databinding.ItemVoicePanelBinding;
import com.draretix.video.databinding.VoicePanelProgressBinding;
import com.draretix.video.feed.voice.VoicePanelActivity;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.widget.VoicePanelProgressLayout;
import com.draretix.video.widget.VoicePanelProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** A video's voice comments one a page, opened from the head of the overlay's voice strip. */
@RunWith(AppTestRunner.class)
public class VoicePanelTest {
    private final BackendStore store = StandInBackend.start().store();

    /** Taps the head of the overlay's voice strip, its count, as a user opens the panel. */
    private static FragmentVoicePanelBinding openPanel(MainActivity main, FeedItem item) {
        // The label is the item's audio_count followed by the suffix the strip head shows, so it
        // must match that text exactly.
        String count = item.statistics.audio_count + "条语音评论";
        Ui.waitUntil("the strip's head", () -> Ui.texts(Comments.overlay(main).discreteRecyclerView).contains(count));
        Ui.clickText(Comments.overlay(main).discreteRecyclerView, count);
        // Robolectric records started activities without launching them, so the Intent is taken
        // from the shadow, its extra must carry the same vid, and the panel activity is built and
        // set up by hand.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(item.video.vid, ((FeedItem) started.getParcelableExtra("KEY_FEED_ITEM")).video.vid);
        FragmentVoicePanelBinding panel = Comments.sheet(Robolectric.buildActivity(VoicePanelActivity.class, started).setup().get());
        Ui.settle(200);
        return panel;
    }

    /** The page on show. */
    private static ItemVoicePanelBinding page(FragmentVoicePanelBinding panel) {
        // Only the first child is read, which is the page on show when one page fills the list.
        return DataBindingUtil.getBinding(panel.recyclerView.getChildAt(0));
    }

    @Test
    public void pageThroughPlayAndLikeVoiceComments() {
        MainActivity main = Feeds.launch();
        FeedItem item = Feeds.current(main).getFeedItem();
        Ui.logIn(store, 1001);
        List<Comment> voices = item.audio_comment_list;
        // The play-order checks below index exactly two voice comments, so the current video must
        // carry two.
        assertEquals(2, voices.size());
        List<String> heard = Comments.listen();

        // The first page plays at once over the muted video, and the next when it has finished.
        FragmentVoicePanelBinding panel = openPanel(main, item);
        assertTrue(MyVideoPlayer.getInstance().isMuted());
        Feeds.passUntil("both clips", () -> heard.size() >= 2);
        assertEquals(Arrays.asList(voices.get(0).audio_url, voices.get(1).audio_url), heard.subList(0, 2));

        // Previous goes back to the first, next on to the second.
        page(panel).commentShareImage.performClick();
        // The heard list grows by one per clip played, so indexes 2 and 3 hold the third and
        // fourth plays.
        Feeds.passUntil("the first again", () -> heard.size() >= 3);
        assertEquals(voices.get(0).audio_url, heard.get(2));
        page(panel).commentTextImage.performClick();
        Feeds.passUntil("the second again", () -> heard.size() >= 4);
        assertEquals(voices.get(1).audio_url, heard.get(3));

        // Like the comment on show, then take it back.
        long cid = voices.get(panel.recyclerView.getChildAdapterPosition(panel.recyclerView.getChildAt(0))).cid;
        page(panel).likeCountText.performClick();
        Ui.waitUntil("the like stored", () -> store.comment(cid).likes.contains(1001L));
        assertEquals("1", page(panel).likeCountText.getText().toString());
        page(panel).likeCountText.performClick();
        Ui.waitUntil("the like taken back", () -> !store.comment(cid).likes.contains(1001L));

        // Played again after its end, the page's wave moves again.
        VoicePanelProgressLayout progress = page(panel).progressLayout;
        Feeds.passUntil("the clip's end", progress::getFinishStatus);
        VoicePanelProgressView wave = ((VoicePanelProgressBinding) DataBindingUtil.getBinding(progress.getChildAt(0))).progressView;
        // Clearing the invalidation flag before the click makes wasInvalidated prove a redraw
        // after the replay.
        shadowOf(wave).clearWasInvalidated();
        progress.getChildAt(0).performClick();
        Feeds.passUntil("the wave drawn again", shadowOf(wave)::wasInvalidated);
    }

    @Test
    public void recordInThePanel() {
        MainActivity main = Feeds.launch();
        FeedItem item = Feeds.current(main).getFeedItem();
        Ui.logIn(store, 1003);
        Comments.grantMicrophone();
        FragmentVoicePanelBinding panel = openPanel(main, item);
        // The page count is read before recording, so the new comment must add exactly one page.
        int pages = panel.recyclerView.getAdapter().getItemCount();

        Comments.holdToRecord(store, panel.voiceRecordButton, 1200);
        Ui.waitUntil("the new page", () -> panel.recyclerView.getAdapter().getItemCount() == pages + 1);
        // The recorded comment is expected at index 0 of the item's list.
        Comment recorded = item.audio_comment_list.get(0);
        // The cid stays 0 until the store has assigned an id.
        Ui.waitUntil("the comment stored", () -> recorded.cid != 0);
        try {
            assertEquals(1003, store.comment(recorded.cid).uid);
            assertTrue(store.hasUpload(store.comment(recorded.cid).audio));
        } finally {
            // The stored comment is removed even if an assertion fails, so the video keeps its
            // voice comment count for other tests.
            store.removeComment(recorded.cid);
        }
    }
}
