/*
 * Checks the main feed against the backend store. It covers the first topic row's video, metadata
 * and counts, tap to pause and resume, and playing the next video of the topic after its URL is
 * made stale. It also covers an outage followed by a retry and a pull-down refresh, pull-up at the
 * last row, and a relaunch after the privacy agreement was declined. TitleWatch listens on the
 * default EventBus for play-count events and keeps the title text that is visible at each one.
 */
package com.draretix.video.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.AppTestRunner;
import com.draretix.video.MainActivity;
import com.draretix.video.R;
import com.draretix.video.Ui;
import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.data.FeedItem;
import com.draretix.video.event.Event;
import com.draretix.video.feed.menu.MediaInfoLayout;
import com.draretix.video.http.Configurations;
import com.draretix.video.player.MyVideoPlayer;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/** Browse the main feed. */
@RunWith(AppTestRunner.class)
public class MainFeedTest {

    /** Whether the current video's title shows as a play of it is reported (its fade comes later). */
    public static class TitleWatch {
        private final MainActivity activity;
        /**
         * Last title text that was visible at a play-count event; null until such an event finds
         * the title shown, and unchanged when the title is hidden.
         */
        String shown;

        TitleWatch(MainActivity activity) {
            this.activity = activity;
            // Registering in the constructor means only play events posted afterwards are seen, so
            // the test creates the watcher just before the swipe.
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPlay(Event.EventPlayCount event) {
            // The subscription runs on the main thread, so the current holder's title view is read
            // directly.
            TextView title = Feeds.current(activity).binding.titleText;
            shown = title.isShown() ? title.getText().toString() : shown;
        }
    }

    @Test
    public void browseTopicRowsOfVideos() {
        BackendStore store = StandInBackend.start().store();
        MainActivity activity = Feeds.launch();
        VideoFeedView.VideoFeedHolder holder = Feeds.current(activity);
        FeedItem item = holder.getFeedItem();
        BackendStore.Video video = store.video(item.video.vid);

        // The first topic row shows its video: topic name, cover, author and counts.
        MyVideoPlayer player = MyVideoPlayer.getInstance();
        // A duration above 0 is taken as the sign that the player has loaded the media.
        Ui.waitUntil("the video loads", () -> player.getDuration() > 0);
        assertEquals(item.video.play_url, player.getCurrentUrl());
        assertTrue(item.video.play_url.endsWith("/media/" + video.file));
        assertEquals(video.duration, player.getDuration());
        assertEquals(store.user(video.uid).nickname, item.author.nickname);
        TextView tagName = activity.findViewById(R.id.tag_name_text);
        assertEquals(item.tag.tag_name, tagName.getText().toString());
        // The cover is taken as the last child of the video view.
        ImageView cover = (ImageView) holder.binding.videoView.getChildAt(holder.binding.videoView.getChildCount() - 1);
        assertNotNull(cover.getDrawable());
        MediaInfoLayout info = activity.findViewById(R.id.mediaInfo);
        Ui.waitUntil("the counts", () -> info.isShown());
        // The counts are compared in order: likes from the store's like set, comments from the
        // item's statistics, shares from the store.
        assertEquals(Arrays.asList(String.valueOf(video.likes.size()), "" + item.statistics.comment_count,
                String.valueOf(video.shareCount)), Ui.texts(info));

        // Tap pauses, tap again resumes.
        Feeds.tap(holder.binding.videoView);
        assertTrue(player.isPaused());
        Feeds.tap(holder.binding.videoView);
        assertFalse(player.isPaused());

        // The row has loaded more of its topic's videos; the next one plays, its expired URL asked
        // anew, with its title shown as a subtitle.
        RecyclerView row = Feeds.helper(activity).getCurrentVideoView().findViewById(R.id.video_feed_recyclerview);
        // Index 1 exists only once the row's adapter holds more than the first video.
        Ui.waitUntil("more videos of the topic", () -> row.getAdapter().getItemCount() > 1);
        FeedItem next = ((VideoFeedView.VideoFeedAdapter) row.getAdapter()).getFeedItemAt(1);
        assertEquals(item.tag.tid, next.tag.tid);
        // An empty URL with an expiry of 0 forces a fresh URL to be requested, so the wait below
        // needs a non-empty URL that the player is using.
        next.video.play_url = "";
        next.video.url_expire_time_ms = 0;
        TitleWatch title = new TitleWatch(activity);
        Feeds.swipeRow(activity);
        Ui.waitUntil("the next video plays", () -> !next.video.play_url.isEmpty()
                && next.video.play_url.equals(player.getCurrentUrl()));
        assertTrue(next.video.play_url.endsWith("/media/" + store.video(next.video.vid).file));
        assertEquals(1, next.auto_subtitle);
        // Matches the store's title of the next video against the text TitleWatch captured at a
        // play-count event.
        Feeds.passUntil("the title shows", () -> store.video(next.video.vid).title.equals(title.shown));
    }

    @Test
    public void outageRetryAndPullDownRefresh() {
        BackendStore store = StandInBackend.start().store();
        // While the server is down the feed shows its message and a retry, which loads the feed.
        store.setMaintenance(true);
        MainActivity activity;
        // The finally block switches maintenance off even if the launch or the wait fails, so the
        // retry below reaches a working server.
        try {
            // With the agreement already set to 1, the launch goes straight to the feed instead of
            // the agreement dialog that the last test handles.
            Configurations.getInstance().setPrivacyAgree(1);
            activity = (MainActivity) Ui.launchApp().get();
            Ui.waitUntil("the error", () -> Feeds.helper(activity).binding.retryButton.isShown());
        } finally {
            store.setMaintenance(false);
        }
        TagFeedHelper feed = Feeds.helper(activity);
        assertEquals("服务维护中，请稍后重试", feed.binding.statusText.getText().toString());
        feed.binding.retryButton.performClick();
        Ui.waitUntil("the first video", () -> Feeds.current(activity) != null);
        assertFalse(feed.binding.statusText.isShown());

        // Pull down on the first video: the topic row is asked anew and the gesture ends.
        long vid = Feeds.current(activity).getFeedItem().video.vid;
        int likes = store.video(vid).likes.size();
        String other = store.openSession(1003);
        // Another user's like raises the store's count to likes + 1, so the wait passes only once
        // the row's first item has been fetched again.
        store.likeVideo(other, vid, 1);
        try {
            feed.binding.refreshLayout.autoRefresh();
            Feeds.passUntil("the refresh ends", () -> feed.binding.refreshLayout.getState() == RefreshState.None
                    && feed.getCurrentVideoView() != null
                    && ((VideoFeedView.VideoFeedAdapter) ((RecyclerView) feed.getCurrentVideoView()
                    .findViewById(R.id.video_feed_recyclerview)).getAdapter()).getFeedItemAt(0).statistics.like_count == likes + 1);
        } finally {
            // The other session's like is removed even if the wait fails, so the video's like
            // count returns to its earlier value.
            store.likeVideo(other, vid, 0);
        }
    }

    @Test
    public void pullUpAtTheLastRowLoadsMoreRows() {
        MainActivity activity = Feeds.launch();
        TagFeedHelper feed = Feeds.helper(activity);
        RecyclerView rows = feed.binding.tagsFeed;
        // The row count is captured before swiping, and both the loop bound (count - 1) and the
        // later growth check use it.
        int count = rows.getAdapter().getItemCount();
        // The first-run guide holds the pager at first, so it swipes until the last row shows.
        LinearLayoutManager pages = (LinearLayoutManager) rows.getLayoutManager();
        while (pages.findFirstCompletelyVisibleItemPosition() < count - 1) {
            Feeds.swipe(rows);
        }
        // The load-more must start, and the wait then needs a grown row count and the refresh
        // layout back at RefreshState.None.
        assertTrue(feed.binding.refreshLayout.autoLoadMore());
        Feeds.passUntil("more rows, and the pull-up ends", () -> rows.getAdapter().getItemCount() > count
                && feed.binding.refreshLayout.getState() == RefreshState.None);
    }

    @Test
    public void relaunchAfterDecliningPlaysAVideo() {
        // Declining closes the app; a second launch in the same process asks again.
        MainActivity first = (MainActivity) Ui.launchApp().get();
        Ui.waitUntil("the agreement", () -> Ui.dialog(first, "privacy_agreement") != null);
        Ui.dialog(first, "privacy_agreement").findViewById(R.id.privacy_cancel).performClick();
        Ui.settle(300);

        // A second launch in the same process must show the agreement again; accepting it must
        // lead to a current holder and unpaused playback with a known duration.
        MainActivity again = (MainActivity) Ui.launchApp().get();
        Ui.waitUntil("the agreement", () -> Ui.dialog(again, "privacy_agreement") != null);
        Ui.dialog(again, "privacy_agreement").findViewById(R.id.privacy_ok).performClick();
        MyVideoPlayer player = MyVideoPlayer.getInstance();
        Ui.waitUntil("a video plays", () -> Feeds.current(again) != null && player.getDuration() > 0 && !player.isPaused());
    }
}
