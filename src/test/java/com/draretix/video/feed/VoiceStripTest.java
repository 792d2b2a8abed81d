package com.draretix.video.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draretix.video.AppTestRunner;
import com.draretix.video.MainActivity;
import com.draretix.video.Ui;
import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.data.Comment;
import com.draretix.video.data.FeedItem;
import com.draretix.video.databinding.FragmentAudioFragmentBinding;
import com.draretix.video.feed.comment.scroll.ScrollAudioCommentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/** The voice comments of the video overlay scroll by and play one after another. */
@RunWith(AppTestRunner.class)
public class VoiceStripTest {

    @Test
    public void voiceCommentsPageInAndPlayInTurn() {
        BackendStore store = StandInBackend.start().store();
        List<Long> added = new ArrayList<>();
        String tag = Long.toString(System.nanoTime(), 36);
        try {
            // The first video gets three more voice comments: five in all, of which the feed carries three.
            for (int i = 1; i <= 3; i++) {
                added.add(store.leaveComment(1000 + i, 10001, "", Comments.upload(store, tag + i + ".m4a"), 2000).cid);
            }
            List<String> heard = Comments.listen();
            MainActivity main = Feeds.launch();
            FeedItem item = Feeds.current(main).getFeedItem();
            assertEquals(10001, item.video.vid);
            assertEquals(3, item.audio_comment_list.size());
            FragmentAudioFragmentBinding overlay = Comments.overlay(main);
            ScrollAudioCommentAdapter strip = (ScrollAudioCommentAdapter) overlay.discreteRecyclerView.getAdapter();
            Feeds.passUntil("the rest paged in", () -> strip.getItemCount() == 5 + 2);
            assertTrue(Ui.texts(main).contains("5条语音评论"));

            // After the video's third loop the strip moves to the newest comment and plays the clips in turn.
            List<String> urls = new ArrayList<>();
            for (Comment c : strip.getCurrentList()) {
                urls.add(c.audio_url);
            }
            Feeds.passUntil("all played", () -> heard.size() >= 5);
            assertEquals(urls, heard.subList(0, 5));
            assertTrue(urls.get(0).endsWith("/media/" + tag + "3.m4a"));
        } finally {
            added.forEach(store::removeComment);
        }
    }
}
