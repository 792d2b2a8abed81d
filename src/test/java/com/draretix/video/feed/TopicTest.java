/*
 * Switches topics and follows them. topicList opens the topic list dialog by tapping the topic
 * name and waits until its rows carry text. One test picks a topic and checks that the playing
 * video belongs to it. Another toggles the follow button twice and checks the store and the
 * button's drawable. The last covers the login gate for following, following from the list, and a
 * topic with no videos.
 */
package com.draretix.video.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.draretix.video.AppTestRunner;
import com.draretix.video.MainActivity;
import com.draretix.video.R;
import com.draretix.video.Ui;
import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.data.FeedItem;
import com.draretix.video.feed.tags.TagsDialogFragment;
import com.draretix.video.feed.tags.TagsRepository;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.widget.VideoFollowView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Switch topic, follow a topic. */
@RunWith(AppTestRunner.class)
public class TopicTest {

    /**
     * Opens the list by clicking the topic name view, then waits for the fragment tagged "tags"
     * and for a known topic name in its decor view, so rows are bound before callers click them.
     */
    private static TagsDialogFragment topicList(MainActivity activity) {
        activity.findViewById(R.id.tag_name_text).performClick();
        Ui.waitUntil("the topic list", () -> activity.getSupportFragmentManager().findFragmentByTag("tags") != null);
        TagsDialogFragment dialog = (TagsDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tags");
        Ui.waitUntil("its topics", () -> Ui.texts(dialog.getDialog().getWindow().getDecorView()).contains("美食"));
        return dialog;
    }

    @Test
    public void chooseAnotherTopic() {
        BackendStore store = StandInBackend.start().store();
        MainActivity activity = Feeds.launch();
        // The topic LiveData must hold a value before the dialog opens, or its list has nothing to
        // show.
        Ui.waitUntil("the topics", () -> TagsRepository.getInstance().tagsLiveData.getValue() != null);
        TagsDialogFragment dialog = topicList(activity);

        Ui.clickText(dialog.getDialog().getWindow().getDecorView(), "美食");
        Feeds.passUntil("a video of the topic plays", () -> Feeds.current(activity) != null
                && "美食".equals(Feeds.current(activity).getFeedItem().tag.tag_name)
                && Feeds.current(activity).getFeedItem().video.play_url.equals(MyVideoPlayer.getInstance().getCurrentUrl()));
        FeedItem item = Feeds.current(activity).getFeedItem();
        // The store's tid for the playing video must equal the item's tag tid, so the video really
        // belongs to the chosen topic.
        assertEquals(item.tag.tid, store.video(item.video.vid).tid);
        assertEquals("美食", ((android.widget.TextView) activity.findViewById(R.id.tag_name_text)).getText().toString());
        // Choosing a topic must also close the dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void followAndUnfollowTheTopicByItsButton() {
        BackendStore store = StandInBackend.start().store();
        Ui.logIn(store, 1002);
        MainActivity activity = Feeds.launch();
        long tid = Feeds.current(activity).getFeedItem().tag.tid;
        Ui.waitUntil("the topics", () -> TagsRepository.getInstance().tagsLiveData.getValue() != null);
        VideoFollowView button = (VideoFollowView) Ui.find(activity.getWindow().getDecorView(), VideoFollowView.class::isInstance);
        // Each pass reads the follow state from the store and expects the click to invert it, so
        // the test runs from either starting state and ends where it began: not followed, then
        // followed, then not followed.
        for (int i = 0; i < 2; i++) {
            boolean followed = !store.user(1002).followedTags.contains(tid);
            Ui.settle(600);
            button.performClick();
            Feeds.passUntil("the follow is stored", () -> store.user(1002).followedTags.contains(tid) == followed);
            // The icon is identified by the resource id that Robolectric records for the drawable
            // of the button's second child.
            Feeds.passUntil("the button shows it", () -> shadowOf(((ImageView) button.getChildAt(1)).getDrawable())
                    .getCreatedFromResId() == (followed ? R.drawable.video_followed : R.drawable.video_follow));
        }
    }

    @Test
    public void followGateListFollowAndAnEmptyTopic() {
        BackendStore store = StandInBackend.start().store();
        // Logged out, the follow button asks for a login.
        MainActivity activity = Feeds.launch();
        Ui.waitUntil("the topics", () -> TagsRepository.getInstance().tagsLiveData.getValue() != null);
        Ui.settle(600);
        Ui.find(activity.getWindow().getDecorView(), VideoFollowView.class::isInstance).performClick();
        // Logged out, the login fragment is looked up in the topic fragment's child fragment
        // manager, not in the activity's.
        Ui.waitUntil("the login", () -> activity.getDrawerFeedFragment().getTagFragment()
                .getChildFragmentManager().findFragmentByTag("login") != null);

        // Logged in, the topic list's follow control follows a topic, and it moves up among the followed.
        Ui.logIn(store, 1003);
        TagsDialogFragment dialog = topicList(activity);
        long tid = TagsRepository.getInstance().tagsLiveData.getValue().stream()
                .filter(t -> t.tag_name.equals("萌宠")).findFirst().get().tid;
        RecyclerView list = dialog.getDialog().findViewById(R.id.rv_follow_tags);
        Ui.settle(300);
        // Only bound rows are scanned, and the follow control is clicked in the row whose texts
        // include the topic name.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.texts(list.getChildAt(i)).contains("萌宠")) {
                list.getChildAt(i).findViewById(R.id.unfollowed_follow).performClick();
            }
        }
        Ui.waitUntil("followed", () -> store.user(1003).followedTags.contains(tid));
        Ui.waitUntil("the toast", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Following moves the topic to index 0 of the repository's list.
        Ui.waitUntil("listed first", () -> TagsRepository.getInstance().tagsLiveData.getValue().get(0).tid == tid);
        // A follow value of 0 sent through the store undoes the follow, so the next run finds the
        // topic unfollowed.
        store.followTag(LoginStatusManager.getInstance().getAccessToken(), tid, 0);

        // A topic with no videos shows "no more".
        Ui.clickText(dialog.getDialog().getWindow().getDecorView(), "手工");
        // The topic name is known from its test comment to have no videos; the wait needs the
        // current video view to show the end-of-list text.
        Feeds.passUntil("no more", () -> Feeds.helper(activity).getCurrentVideoView() != null
                && Ui.texts(Feeds.helper(activity).getCurrentVideoView()).contains("没有更多视频了"));
        assertEquals("手工", ((android.widget.TextView) activity.findViewById(R.id.tag_name_text)).getText().toString());
    }
}
