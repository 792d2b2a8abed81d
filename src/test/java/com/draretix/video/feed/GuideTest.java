/*
 * Walks the first-run guide through its three hints in order (slide left, slide up, record),
 * driving each with a tap on the guide's container and the matching swipe. It then checks that the
 * guide fragment is gone and the stored "guide_step" preference is 0. A second launch must show no
 * guide and keep that value, so finishing the guide persists across launches.
 */
package com.draretix.video.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.AppTestRunner;
import com.draretix.video.MainActivity;
import com.draretix.video.R;
import com.draretix.video.Ui;
import com.draretix.video.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The first-run guide. */
@RunWith(AppTestRunner.class)
public class GuideTest {

    @Test
    public void guideStepsAdvanceWithTheGesturesAndStayDone() {
        MainActivity activity = Feeds.launch();
        View slideLeft = activity.findViewById(R.id.slide_left);
        View slideUp = activity.findViewById(R.id.slide_up);
        View record = activity.findViewById(R.id.guide_record_func);
        // The container is taken as the parent of the slide-left hint, so each tap lands on the
        // view that holds all three hints.
        View guide = (View) slideLeft.getParent();
        Ui.waitUntil("the slide-left hint", slideLeft::isShown);

        // A tap hides the hint; sliding within the topic completes it and the slide-up hint follows.
        guide.performClick();
        assertFalse(guide.isShown());
        Feeds.swipeRow(activity);
        Ui.waitUntil("the slide-up hint", slideUp::isShown);

        // Sliding up to the next topic completes it; the record hint follows, a tap ends the guide.
        guide.performClick();
        RecyclerView rows = Feeds.helper(activity).binding.tagsFeed;
        Feeds.swipe(rows);
        Ui.waitUntil("the record hint", record::isShown);
        guide.performClick();
        Ui.waitUntil("the guide ends", () -> activity.getSupportFragmentManager().findFragmentByTag("GuideFragment") == null);
        // The default of 7 is not 0, so a preference that was never written fails this wait rather
        // than passing it.
        Ui.waitUntil("stored", () -> PreferenceUtil.getInt("guide_step", 7) == 0);

        MainActivity next = Feeds.launch();
        Ui.settle(500);
        assertNull(next.getSupportFragmentManager().findFragmentByTag("GuideFragment"));
        assertEquals(0, PreferenceUtil.getInt("guide_step", 7));
    }
}
