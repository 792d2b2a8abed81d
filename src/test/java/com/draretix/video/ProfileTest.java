/*
 * Drives the profile screen under Robolectric against the backend store that setUp starts. Each
 * test seeds users, videos, likes and comments through the store or RequestUtil, then opens the
 * logged-in user's own profile from the drawer. It reads the ViewPager's three lists: page 0 holds
 * uploads, page 1 likes and page 2 comments, and each list's items come from its PagedListAdapter.
 * Touches go through tapTab and tapCover, which let the UI settle afterwards, and shownOver
 * reports which fragment the profile container shows. The tests cover header counts, lazy tab
 * loading, playing from a list, deleting, the avatar preview, editing, cursor paging and unliking.
 */
package com.draretix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.data.Comment;
import com.draretix.video.data.FeedItem;
import com.draretix.video.data.InteractChild;
import com.draretix.video.data.UserInfo;
import com.draretix.video.databinding.FragmentProfileFeedBinding;
import com.draretix.video.feed.menu.MediaInfoLayout;
import com.draretix.video.interact.SingleVideoFragment;
import com.draretix.video.http.Configurations;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.user.profile.ChangeProfileActivity;
import com.draretix.video.user.profile.ProfileActivity;
import com.draretix.video.user.profile.ProfileFeedFragment;
import com.draretix.video.user.profile.ProfileListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** A profile, its three lists, watching from them, deleting an upload, the avatar. */
@RunWith(AppTestRunner.class)
public class ProfileTest {
    /**
     * Backend data the tests seed and check; setUp assigns it before each test.
     */
    private BackendStore store;
    private Activity main;
    /**
     * Uid of the user that setUp logs in; every "own profile" in these tests belongs to this user.
     */
    private long me;
    /**
     * Session token returned by the login, which deleteVideo needs to delete a video as this user.
     */
    private String token;

    @Before
    public void setUp() {
        store = StandInBackend.start().store();
        Configurations.getInstance().setPrivacyAgree(1);
        main = Ui.launchApp().get();
        // The suffix, nanoTime modulo 1000, varies the nickname from run to run.
        me = store.addUser("小明" + System.nanoTime() % 1000);
        token = Ui.logIn(store, me);
    }

    private static void like(long vid) {
        // Seeds a like through the app's own request, so it is sent as the logged-in user.
        Ui.<Object>answer(o -> RequestUtil.likeVideo2(vid, 1, 0, o));
    }

    private static void comment(long vid, String text) {
        Ui.<Comment>answer(o -> RequestUtil.addComment2(vid, "", null, 0, text, o));
    }

    /** Opens one's own profile as a user does: the menu button, then the avatar in the drawer. */
    private Activity openOwnProfile() {
        // The drawer tap yields the intent that profile() checks and turns into a running
        // activity.
        return profile(Ui.fromDrawer(main, R.id.avatar_view));
    }

    private static Activity profile(Intent started) {
        // A wrong target fails here with a clear message, not later with a cast or a missing view.
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and pager
        // exist on return.
        return Robolectric.buildActivity(ProfileActivity.class, started).setup().get();
    }

    private static RecyclerView list(Activity profile, int page) {
        ViewPager pager = profile.findViewById(R.id.view_pager);
        // Page 0 is uploads, 1 likes and 2 comments; each page's fragment view holds a
        // RecyclerView with id recyclerview.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerview);
    }

    private static List<?> items(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Gives an empty list while the adapter is unset or has no list yet, as the likes and
        // comments tabs are before they are shown, so polling conditions can call size() without a
        // null check.
        return adapter instanceof PagedListAdapter && ((PagedListAdapter) adapter).getCurrentList() != null
                ? ((PagedListAdapter) adapter).getCurrentList() : Collections.emptyList();
    }

    private static void tapTab(Activity profile, String title) {
        // Tab titles end with a count, e.g. "作品 2", so the tab is matched by the prefix of its
        // title.
        Ui.find(profile.getWindow().getDecorView(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().startsWith(title)).performClick();
        Ui.settle(300);
    }

    private static long vid(Object item) {
        // Fits rows of the uploads and likes lists; comment rows are InteractChild and are read
        // through content.video instead.
        return ((FeedItem) item).video.vid;
    }

    /** Taps the cover of a row of a profile list. */
    private static void tapCover(Activity profile, int page, int position, boolean longPress) {
        RecyclerView list = list(profile, page);
        // findViewByPosition returns null for a row that is not laid out, so the list is scrolled
        // to it and settled first.
        list.scrollToPosition(position);
        Ui.settle(100);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Comment rows on page 2 keep the cover under chat_cover; upload and like rows use their
        // first child.
        View cover = page == 2 ? row.findViewById(R.id.chat_cover) : ((ViewGroup) row).getChildAt(0);
        if (longPress) {
            cover.performLongClick();
        } else {
            cover.performClick();
        }
        Ui.settle(300);
    }

    /** Plays the first liked video; its overlay's avatar, like, comment and share column. */
    private static ViewGroup playLike(FragmentActivity profile) {
        tapCover(profile, 1, 0, false);
        // Playing a liked video replaces the list in the profile container with a
        // ProfileFeedFragment.
        Ui.waitUntil("video shown", () -> shownOver(profile) instanceof ProfileFeedFragment);
        View overlay = shownOver(profile).getView();
        // The overlay can hold more than one MediaInfoLayout, so the wait and the lookup both take
        // the visible one. Child 0 of the returned column contains the author avatar and child 1
        // the like button, as the tests use them.
        Ui.waitUntil("overlay", () -> Ui.find(overlay, v -> v instanceof MediaInfoLayout && v.isShown()) != null);
        return (ViewGroup) Ui.find(overlay, v -> v instanceof MediaInfoLayout && v.isShown());
    }

    private static Fragment shownOver(FragmentActivity profile) {
        // Holds ProfileListFragment while the lists show, and ProfileFeedFragment or
        // SingleVideoFragment while a video plays.
        return profile.getSupportFragmentManager().findFragmentById(R.id.profile);
    }

    private static List<String> tabs(Activity profile) {
        // Tab titles in order, e.g. ["作品 2", "喜欢 0", "评论 1"].
        return Ui.texts(profile.findViewById(R.id.tab_layout));
    }

    @Test
    public void ownProfileFromTheDrawerShowsTheHeaderAndLoadsEachTabWhenShown() {
        long older = store.addVideo(me, "older");
        long newer = store.addVideo(me, "newer");
        // Audit status 2 on the older upload is what makes its row show "审核未通过", while the newer
        // row does not.
        store.video(older).auditStatus = 2;
        comment(older, "第一条评论");
        Activity profile = openOwnProfile();

        String name = store.user(me).nickname;
        // Uploads come newest first, so "newer" sits at row 0 and "older" at row 1.
        Ui.waitUntil("uploads", () -> items(list(profile, 0)).size() == 2);
        assertEquals(newer, vid(items(list(profile, 0)).get(0)));
        assertEquals(older, vid(items(list(profile, 0)).get(1)));
        assertFalse(Ui.texts(list(profile, 0).getChildAt(0)).contains("审核未通过"));
        assertTrue(Ui.texts(list(profile, 0).getChildAt(1)).contains("审核未通过"));
        assertEquals(Arrays.asList("作品 2", "喜欢 0", "评论 1"), tabs(profile));
        // The fetched counts go to the logged-in user, whom the next visit starts from.
        UserInfo kept = LoginStatusManager.getInstance().getObservableUserInfo().toUserInfo();
        // Order is uploads, likes, comments: 2 uploads, no likes, and the one comment added above.
        assertEquals(Arrays.asList(2, 0, 1), Arrays.asList(kept.upload_count, kept.like_count, kept.comment_count));
        assertTrue(Ui.texts(profile).containsAll(Arrays.asList(name, "编辑资料")));
        // The likes and comments lists get an adapter only once their tab is tapped.
        assertNull("likes wait until their tab is shown", list(profile, 1).getAdapter());
        assertNull("comments wait until their tab is shown", list(profile, 2).getAdapter());

        tapTab(profile, "喜欢");
        Ui.waitUntil("no likes", () -> Ui.texts((View) list(profile, 1).getParent()).contains("你还没有喜欢的视频"));
        tapTab(profile, "评论");
        Ui.waitUntil("comments", () -> Ui.texts(list(profile, 2)).contains("第一条评论"));
        assertEquals(older, ((InteractChild) items(list(profile, 2)).get(0)).content.video.vid);
    }

    @Test
    public void anotherUsersProfileFromTheOverlayAvatarOffersNoEditOrDelete() {
        // Video 10004 belongs to user 1002, as the assertions on the author's profile require.
        like(10004);
        FragmentActivity mine = (FragmentActivity) openOwnProfile();
        tapTab(mine, "喜欢");
        Ui.waitUntil("likes", () -> items(list(mine, 1)).size() == 1);
        ((ViewGroup) playLike(mine).getChildAt(0)).getChildAt(0).performClick();
        // Tapping the overlay avatar starts a ProfileActivity with the author passed as the
        // "author" extra.
        Intent started = shadowOf(mine).getNextStartedActivity();
        FragmentActivity author = (FragmentActivity) profile(started);
        assertEquals(1002, ((UserInfo) started.getParcelableExtra("author")).uid);

        Ui.waitUntil("uploads", () -> !items(list(author, 0)).isEmpty());
        List<Long> uploads = new ArrayList<>();
        for (Object item : items(list(author, 0))) {
            uploads.add(vid(item));
            assertEquals(1002, ((FeedItem) item).author.uid);
        }
        // Uses containsAll, since the author may have more uploads than these two; the tab count
        // must still equal the number listed.
        assertTrue(uploads.containsAll(Arrays.asList(10004L, 10005L)));
        assertEquals("作品 " + uploads.size(), tabs(author).get(0));
        assertTrue(Ui.texts(author).contains(store.user(1002).nickname));
        assertFalse(Ui.texts(author).contains("编辑资料"));
        // On another user's upload, a long press must not open the "delete_video" dialog.
        tapCover(author, 0, 0, true);
        assertNull(author.getSupportFragmentManager().findFragmentByTag("delete_video"));
    }

    @Test
    public void aCoverPlaysItsListFromThereAndAnInteractionPlaysItsVideo() {
        long older = store.addVideo(me, "older");
        store.addVideo(me, "newer");
        comment(older, "评论");
        FragmentActivity profile = (FragmentActivity) openOwnProfile();
        Ui.waitUntil("uploads", () -> items(list(profile, 0)).size() == 2);

        // Row 1 is the older upload, so the feed must start from the tapped video rather than from
        // the top of the list.
        tapCover(profile, 0, 1, false);
        Ui.waitUntil("video shown", () -> shownOver(profile) instanceof ProfileFeedFragment);
        ProfileFeedFragment feed = (ProfileFeedFragment) shownOver(profile);
        Ui.waitUntil("tapped video", () -> feed.getFeedInfoViewModel().liveItem.getValue() != null
                && feed.getFeedInfoViewModel().liveItem.getValue().video.vid == older);
        FragmentProfileFeedBinding feedView = DataBindingUtil.findBinding(feed.getView().findViewById(R.id.video_feed));
        // A tap on the video image closes the feed and shows the lists again.
        Ui.tapOnScreen(feedView.image);
        Ui.settle(1000);
        assertTrue(shownOver(profile) instanceof ProfileListFragment);
        assertTrue(shownOver(profile).isVisible());

        tapTab(profile, "评论");
        Ui.waitUntil("comments", () -> items(list(profile, 2)).size() == 1);
        // A comment row plays only the commented video, in a SingleVideoFragment; back then
        // returns to the lists.
        tapCover(profile, 2, 0, false);
        Ui.waitUntil("video shown", () -> shownOver(profile) instanceof SingleVideoFragment);
        FeedItem single = shownOver(profile).getArguments().getParcelable("feedItem");
        assertEquals(older, single.video.vid);
        profile.onBackPressed();
        Ui.settle(300);
        assertTrue(shownOver(profile) instanceof ProfileListFragment);
    }

    @Test
    public void ownUploadIsDeletedAfterConfirmingAndStaysWhenTheDeleteFails() {
        long gone = store.addVideo(me, "gone elsewhere");
        long kept = store.addVideo(me, "kept");
        long deleted = store.addVideo(me, "deleted");
        FragmentActivity profile = (FragmentActivity) openOwnProfile();
        // Newest first, the rows are deleted (0), kept (1) and gone (2).
        Ui.waitUntil("uploads", () -> items(list(profile, 0)).size() == 3);
        // Deleted in the backend after the list has loaded, so its row stays and deleting it from
        // the app fails.
        store.deleteVideo(token, gone);

        confirmDelete(profile, 2);
        Ui.waitUntil("failure toast", () -> "删除失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed delete, all three rows remain and the failure toast is shown.
        assertEquals(3, items(list(profile, 0)).size());

        confirmDelete(profile, 0);
        Ui.waitUntil("deleted", () -> items(list(profile, 0)).size() == 2);
        assertTrue(store.video(deleted).deleted);
        assertFalse(store.video(kept).deleted);
        // Only the confirmed video is removed, and the remaining two keep their order.
        assertEquals(Arrays.asList(kept, gone), Arrays.asList(vid(items(list(profile, 0)).get(0)), vid(items(list(profile, 0)).get(1))));
        assertEquals("作品 2", tabs(profile).get(0));
    }

    /** Long-presses an upload, then confirms in the dialog. */
    private static void confirmDelete(FragmentActivity profile, int position) {
        Ui.settle(1000);
        tapCover(profile, 0, position, true);
        // Ui.dialog fetches the confirmation dialog shown under the "delete_video" tag.
        Dialog dialog = Ui.dialog(profile, "delete_video");
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).contains("删除作品"));
        dialog.findViewById(R.id.dialog_common_ok).performClick();
    }

    @Test
    public void avatarShowsFullSizeAtScreenWidth() {
        FragmentActivity profile = (FragmentActivity) openOwnProfile();
        profile.findViewById(R.id.profile_avatar).performClick();
        Ui.settle(300);
        // The preview is a child fragment of the list fragment in the profile container, tagged
        // "preview".
        DialogFragment preview = (DialogFragment) shownOver(profile).getChildFragmentManager().findFragmentByTag("preview");
        ImageView image = preview.getDialog().findViewById(R.id.image);
        int width = profile.getResources().getDisplayMetrics().widthPixels;
        // The preview is square, with width and height both equal to the screen width in pixels.
        assertEquals(width, image.getLayoutParams().width);
        assertEquals(width, image.getLayoutParams().height);
        Ui.waitUntil("avatar loaded", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == width);
    }

    @Test
    public void editEntryOpensTheEditorAndTheHeaderTakesWhatItSaved() {
        FragmentActivity profile = (FragmentActivity) openOwnProfile();
        profile.findViewById(R.id.edit_text).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ChangeProfileActivity.class.getName(), editor.intent.getComponent().getClassName());
        // A request started from a fragment carries the fragment's index in its upper 16 bits, so
        // the low 16 bits hold the request code, 121.
        assertEquals(121, editor.requestCode & 0xffff);

        // Saves the new nickname on the backend as the editor would, and the result's data becomes
        // the logged-in user's info.
        UserInfo saved = Ui.<UserInfo>answer(o -> RequestUtil.modifyUserInfo2("", "新名字", "", "", "", (short) 0, o)).data;
        LoginStatusManager.getInstance().setUserInfo(saved);
        // The RESULT_OK reply makes the header read the saved info again.
        shadowOf(profile).receiveResult(editor.intent, Activity.RESULT_OK, null);
        Ui.settle(300);
        assertTrue(Ui.texts(profile).contains("新名字"));
    }

    @Test
    public void listsPageByCursorAndStopAtTheLastPage() {
        // 20 uploads, with comments on the first 12, so both lists need a second page.
        for (int i = 0; i < 20; i++) {
            long video = store.addVideo(me, "v" + i);
            if (i < 12) {
                comment(video, "c" + i);
            }
        }
        Activity profile = openOwnProfile();
        // Uploads come 18 to a page: 18 at first, 20 after the next page, and nothing more after a
        // further scroll.
        Ui.waitUntil("first page", () -> items(list(profile, 0)).size() == 18);
        scrollToEnd(list(profile, 0));
        Ui.waitUntil("second page", () -> items(list(profile, 0)).size() == 20);
        scrollToEnd(list(profile, 0));
        // A duplicated page would show up as fewer distinct items than list entries.
        assertEquals(20, new HashSet<>(items(list(profile, 0))).size());
        assertEquals(20, items(list(profile, 0)).size());

        tapTab(profile, "评论");
        // Comments come 10 to a page: 10 at first, then 12, and the scroll past the end adds
        // nothing.
        Ui.waitUntil("first page", () -> items(list(profile, 2)).size() == 10);
        scrollToEnd(list(profile, 2));
        Ui.waitUntil("second page", () -> items(list(profile, 2)).size() == 12);
        scrollToEnd(list(profile, 2));
        assertEquals(12, items(list(profile, 2)).size());
    }

    private static void scrollToEnd(RecyclerView list) {
        // Showing the last item makes the paged list request the page after its cursor.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Ui.settle(500);
    }

    @Test
    // Texts are measured as a device measures them, so the overlay covers what it covers there.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUnlikeInTheOverlayLeavesTheLikesListOnReturn() {
        like(10004);
        // Liked last, 10001 heads the likes list and 10004 follows it.
        like(10001);
        FragmentActivity profile = (FragmentActivity) openOwnProfile();
        tapTab(profile, "喜欢");
        Ui.waitUntil("likes", () -> items(list(profile, 1)).size() == 2);
        assertEquals(10001, vid(items(list(profile, 1)).get(0)));

        // Child 1 of the column is the like button, which here undoes the like on 10001.
        playLike(profile).getChildAt(1).performClick();
        Ui.waitUntil("unliked", () -> !store.video(10001).likes.contains(me));
        FragmentProfileFeedBinding feedView = DataBindingUtil.findBinding(shownOver(profile).getView().findViewById(R.id.video_feed));
        Ui.tapOnScreen(feedView.image);
        Ui.waitUntil("back to the list", () -> shownOver(profile) instanceof ProfileListFragment);

        // On return the likes list drops the unliked video and the tab count is fetched again.
        Ui.waitUntil("likes synced", () -> items(list(profile, 1)).size() == 1);
        assertEquals(10004, vid(items(list(profile, 1)).get(0)));
        Ui.waitUntil("count fetched", () -> tabs(profile).get(1).equals("喜欢 1"));
    }
}
