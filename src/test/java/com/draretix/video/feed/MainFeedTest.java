package com.draretix.video.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.AppTestRunner;
import com.draretix.video.MainActivity;
import com.draretix.video.R;
import com.draretix.video.Ui;
import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.data.FeedItem;
import com.draretix.video.feed.menu.MediaInfoLayout;
import com.draretix.video.player.MyVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/** J3: browse the main feed. */
@RunWith(AppTestRunner.class)
public class MainFeedTest {

    @Test
    public void browseTopicRowsOfVideos() {
        BackendStore store = StandInBackend.start().store();
        MainActivity activity = Feeds.launch();
        VideoFeedView.VideoFeedHolder holder = Feeds.current(activity);
        FeedItem item = holder.getFeedItem();
        BackendStore.Video video = store.video(item.video.vid);

        // The first topic row shows its video: topic name, title, cover, author and counts.
        MyVideoPlayer player = MyVideoPlayer.getInstance();
        Ui.waitUntil("the video loads", () -> player.getDuration() > 0);
        assertEquals(item.video.play_url, player.getCurrentUrl());
        assertTrue(item.video.play_url.endsWith("/media/" + video.file));
        assertEquals(video.duration, player.getDuration());
        assertEquals(store.user(video.uid).nickname, item.author.nickname);
        TextView tagName = activity.findViewById(R.id.tag_name_text);
        assertEquals(item.tag.tag_name, tagName.getText().toString());
        assertEquals(video.title, holder.binding.titleText.getText().toString());
        ImageView cover = (ImageView) holder.binding.videoView.getChildAt(holder.binding.videoView.getChildCount() - 1);
        assertNotNull(cover.getDrawable());
        MediaInfoLayout info = activity.findViewById(R.id.mediaInfo);
        Ui.waitUntil("the counts", () -> info.isShown());
        assertEquals(Arrays.asList(String.valueOf(video.likes.size()), "" + item.statistics.comment_count,
                String.valueOf(video.shareCount)), Ui.texts(info));

        // Tap pauses, tap again resumes.
        Feeds.tap(holder.binding.videoView);
        assertTrue(player.isPaused());
        Feeds.tap(holder.binding.videoView);
        assertFalse(player.isPaused());

        // The row has loaded more of its topic's videos; the next one plays, its expired URL asked anew.
        RecyclerView row = Feeds.helper(activity).getCurrentVideoView().findViewById(R.id.video_feed_recyclerview);
        Ui.waitUntil("more videos of the topic", () -> row.getAdapter().getItemCount() > 1);
        FeedItem next = ((VideoFeedView.VideoFeedAdapter) row.getAdapter()).getFeedItemAt(1);
        assertEquals(item.tag.tid, next.tag.tid);
        next.video.play_url = "";
        next.video.url_expire_time_ms = 0;
        Feeds.swipeRowTo(activity, 1);
        Ui.waitUntil("the next video plays", () -> !next.video.play_url.isEmpty()
                && next.video.play_url.equals(player.getCurrentUrl()));
        assertTrue(next.video.play_url.endsWith("/media/" + store.video(next.video.vid).file));
    }
}
