/*
 * Checks the privacy dialog that appears on a first launch, which is looked up by its tag
 * privacy_agreement. Once the dialog is shown, it must fit on the screen and ignore back.
 * Accepting it stores privacy_agree as 1, so a later launch skips it. Declining it finishes the
 * activity and leaves the stored flag at 0.
 */
package com.draretix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.draretix.video.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The privacy agreement on a first launch. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivacyAgreementTest {

    private static Dialog agreement(Activity activity) {
        return Ui.dialog((FragmentActivity) activity, "privacy_agreement");
    }

    @Test
    public void firstLaunchShowsTheAgreementUntilItIsAccepted() {
        Activity first = Ui.launchApp().get();
        Ui.waitUntil("agreement shown", () -> agreement(first) != null);
        Dialog dialog = agreement(first);
        // The two links and both buttons must each lie inside the screen, so all four can still be
        // reached on a small display.
        for (int id : new int[] {R.id.link_privacy, R.id.link_user_protocol, R.id.privacy_cancel, R.id.privacy_ok}) {
            assertTrue("shown inside the screen", Ui.onScreen(dialog.findViewById(id)));
        }
        // Back is pressed directly on the dialog, and the dialog must still be showing afterwards.
        dialog.onBackPressed();
        Ui.settle(300);
        assertTrue("back does not close the agreement", dialog.isShowing());

        dialog.findViewById(R.id.privacy_ok).performClick();
        Ui.settle(300);
        assertNull(agreement(first));
        // Accepting both closes the dialog and stores the flag as 1.
        assertEquals(1, PreferenceUtil.getInt("privacy_agree", 0));

        // A second launch in the same test reads the stored flag, so no agreement appears.
        Activity next = Ui.launchApp().get();
        Ui.settle(500);
        assertNull(agreement(next));
    }

    @Test
    public void decliningLeavesTheApp() {
        Activity activity = Ui.launchApp().get();
        Ui.waitUntil("agreement shown", () -> agreement(activity) != null);

        agreement(activity).findViewById(R.id.privacy_cancel).performClick();
        Ui.settle(300);
        assertTrue(activity.isFinishing());
        // Declining leaves the flag at 0, so the next launch would ask again.
        assertEquals(0, PreferenceUtil.getInt("privacy_agree", 0));
    }
}
