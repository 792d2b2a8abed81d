/*
 * Likes and unlikes the current feed video with the heart in the media-info bar and with a double
 * tap on the player, checking the store's like set and the first count label after each step. The
 * logged-in test first removes any like this user left in the store, so the baseline count is
 * known. The logged-out test checks that a double tap changes nothing and the heart opens the
 * login dialog, and that once logged in a double tap never removes a like.
 */
package com.draretix.video.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.draretix.video.AppTestRunner;
import com.draretix.video.MainActivity;
import com.draretix.video.R;
import com.draretix.video.Ui;
import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.feed.menu.MediaInfoLayout;
import com.draretix.video.login.manager.LoginStatusManager;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Like and unlike a video. */
@RunWith(AppTestRunner.class)
public class LikeTest {

    /**
     * Sends two down/up pairs at the same point, 100 ms apart, each press lasting 30 ms, timed
     * from the uptime read after a 600 ms settle.
     */
    private static void doubleTap(View view) {
        Ui.settle(600);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 130, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void likeAndUnlikeByTheHeartAndByADoubleTap() {
        BackendStore store = StandInBackend.start().store();
        long uid = 1002;
        Ui.logIn(store, uid);
        MainActivity activity = Feeds.launch();
        long vid = Feeds.current(activity).getFeedItem().video.vid;
        BackendStore.Video video = store.video(vid);
        MediaInfoLayout info = activity.findViewById(R.id.mediaInfo);
        Ui.waitUntil("the counts", info::isShown);
        // The heart is the layout's second child, and the like count is the first text that
        // Ui.texts returns for the layout.
        View heart = info.getChildAt(1);
        if (video.likes.contains(uid)) {  // a like of an earlier run is taken back first
            Ui.settle(600);
            heart.performClick();
            Ui.waitUntil("unliked", () -> !video.likes.contains(uid));
        }
        // The baseline is read only after the clean-up, so likes + 1 and likes describe this
        // user's liked and unliked states.
        int likes = video.likes.size();

        Ui.settle(600);
        heart.performClick();
        Ui.waitUntil("liked by the heart", () -> video.likes.contains(uid));
        Ui.waitUntil("the count", () -> Ui.texts(info).get(0).equals(String.valueOf(likes + 1)));

        Ui.settle(600);
        heart.performClick();
        Ui.waitUntil("unliked by the heart", () -> !video.likes.contains(uid));
        Ui.waitUntil("the count", () -> Ui.texts(info).get(0).equals(String.valueOf(likes)));

        doubleTap(Feeds.current(activity).binding.videoView);
        Ui.waitUntil("liked by a double tap", () -> video.likes.contains(uid));
        Ui.waitUntil("the count", () -> Ui.texts(info).get(0).equals(String.valueOf(likes + 1)));
        Ui.settle(600);
        heart.performClick();
        Ui.waitUntil("unliked", () -> !video.likes.contains(uid));
        assertEquals(likes, video.likes.size());

        // A like that fails is taken back: the heart and the count show what the backend holds.
        store.setMaintenance(true);
        Ui.settle(600);
        heart.performClick();
        Ui.waitUntil("the like taken back", () -> Feeds.current(activity).getFeedItem().like_status == 0
                && Ui.texts(info).get(0).equals(String.valueOf(likes)));
        // Maintenance is switched off again so the store answers normally once this test is done.
        store.setMaintenance(false);
    }

    @Test
    public void loggedOutTheHeartAsksForLoginAndADoubleTapNeverUnlikes() {
        BackendStore store = StandInBackend.start().store();
        MainActivity activity = Feeds.launch();
        BackendStore.Video video = store.video(Feeds.current(activity).getFeedItem().video.vid);
        MediaInfoLayout info = activity.findViewById(R.id.mediaInfo);
        Ui.waitUntil("the counts", info::isShown);
        int likes = video.likes.size();
        String count = Ui.texts(info).get(0);

        // Logged out, a double tap does nothing and the heart asks for a login.
        doubleTap(Feeds.current(activity).binding.videoView);
        Ui.settle(600);
        // The login dialog is found by the tag "login"; its absence after the settle shows the
        // logged-out double tap opened nothing.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("login"));
        info.getChildAt(1).performClick();
        Ui.waitUntil("the login", () -> activity.getSupportFragmentManager().findFragmentByTag("login") != null);
        assertEquals(likes, video.likes.size());
        assertEquals(count, Ui.texts(info).get(0));

        // Logged in and liked, a double tap leaves the like.
        Ui.logIn(store, 1003);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("login")).dismiss();
        Ui.settle(600);
        info.getChildAt(1).performClick();
        Ui.waitUntil("liked", () -> video.likes.contains(1003L));
        doubleTap(Feeds.current(activity).binding.videoView);
        Ui.settle(600);
        // A double tap on a video that is already liked must keep user 1003 in the like set and
        // keep the count at likes + 1.
        assertTrue(video.likes.contains(1003L));
        assertEquals(String.valueOf(likes + 1), Ui.texts(info).get(0));
        // A like value of 0 sent with the current access token removes user 1003's like, so later
        // runs start from the same like set.
        store.likeVideo(LoginStatusManager.getInstance().getAccessToken(), video.vid, 0);
    }
}
