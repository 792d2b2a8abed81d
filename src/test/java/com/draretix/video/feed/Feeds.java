package com.draretix.video.feed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.MainActivity;
import com.draretix.video.R;
import com.draretix.video.Ui;
import com.draretix.video.http.Configurations;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The main feed as a user meets it: launched after the agreement, swiped, tapped. */
final class Feeds {
    private Feeds() {
    }

    /** Launches the app as a user who accepted the agreement earlier; waits for the first video. */
    static MainActivity launch() {
        Configurations.getInstance().setPrivacyAgree(1);
        MainActivity activity = (MainActivity) Ui.launchApp().get();
        TagFeedFragment feed = activity.getDrawerFeedFragment().getTagFragment();
        Ui.waitUntil("the first video", () -> feed.feedHelper.getCurrentHolder() != null);
        return activity;
    }

    static TagFeedHelper helper(MainActivity activity) {
        return activity.getDrawerFeedFragment().getTagFragment().feedHelper;
    }

    static VideoFeedView.VideoFeedHolder current(MainActivity activity) {
        return helper(activity).getCurrentHolder();
    }

    /** Lets time pass on the main looper (animations, delayed work) until the condition holds. */
    static void passUntil(String what, BooleanSupplier condition) {
        Ui.waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Swipes the current topic row to its next video, as a drag of one page. */
    static void swipeRow(MainActivity activity) {
        VideoFeedView.VideoFeedHolder from = current(activity);
        swipe(helper(activity).getCurrentVideoView().findViewById(R.id.video_feed_recyclerview));
        passUntil("the next video", () -> current(activity) != null && current(activity) != from);
    }

    /** Drags a pager one page on. */
    static void swipe(RecyclerView pager) {
        boolean vertical = ((LinearLayoutManager) pager.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL;
        pager.smoothScrollBy(vertical ? 0 : pager.getWidth(), vertical ? pager.getHeight() : 0);
        passUntil("the pager settles", () -> pager.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /** A single tap, a moment after the last one: down and up, then the double-tap timeout passes. */
    static void tap(View view) {
        Ui.settle(600);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
