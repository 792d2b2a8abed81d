/*
 * Checks the work the app sets off at start: push registration and its alias as the login state
 * changes, the usage reminder toast driven by the main looper's clock, and the open report
 * together with the launch analytics event. Each test runs against a fresh backend store, with
 * privacy agreement set to 1 before launch.
 */
package com.draretix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.http.Configurations;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.util.MD5;
import com.draretix.video.util.PreferenceUtil;
import com.xiaomi.stat.MiStat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Push registration, the usage reminder, usage analytics: all started by the start. */
@RunWith(AppTestRunner.class)
public class UsageTest {
    private BackendStore store;

    @Before
    public void setUp() {
        store = StandInBackend.start().store();
        Configurations.getInstance().setPrivacyAgree(1);
    }

    /** The registration save/regid/v1 received for an alias, or null. */
    private Map<String, String> registrationOf(String alias) {
        // Reads while holding the store's monitor, so this iteration runs one at a time with any
        // code that also synchronizes on the store.
        synchronized (store) {
            for (Map<String, String> r : store.pushRegistrations) {
                if (r.get("alias").equals(alias)) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Waits until the saved alias is non-empty, differs from other and has a registration in the
     * store, then returns it; with other null, any registered alias qualifies.
     */
    private String registeredAlias(String what, String other) {
        Ui.waitUntil(what, () -> {
            String alias = PreferenceUtil.getString("key_push_alias");
            return !alias.isEmpty() && !alias.equals(other) && registrationOf(alias) != null;
        });
        return PreferenceUtil.getString("key_push_alias");
    }

    @Test
    public void pushRegistersAndRenewsTheAliasOnLoginAndLogout() {
        Ui.launchApp();
        String guest = registeredAlias("registered", null);
        Map<String, String> registration = registrationOf(guest);
        assertTrue(guest, guest.startsWith("pegg_"));
        assertEquals("Android", registration.get("platforms"));
        String regId = registration.get("reg_id");
        assertTrue(regId != null && !regId.isEmpty());

        Ui.logIn(store, 1001);
        String user = registeredAlias("alias of the user", guest);
        // The logged-in alias is the same prefix plus the MD5 of the user id, and it keeps the
        // guest's reg id.
        assertEquals("pegg_" + MD5.md5IfNotEmpty("1001"), user);
        assertEquals(regId, registrationOf(user).get("reg_id"));

        LoginStatusManager.getInstance().logout();
        String loggedOut = registeredAlias("alias after logout", user);
        // Logout registers a new guest alias, not the earlier one.
        assertNotEquals(guest, loggedOut);
        assertTrue(loggedOut.startsWith("pegg_"));
    }

    @Test
    public void reminderAfterTwoHoursThenHourlyAndTheBackgroundResetsIt() {
        ActivityController<? extends Activity> app = Ui.launchApp();
        Ui.settle(300);
        // No toast at 119 minutes; the two-hour toast appears at exactly 120, and the three-hour
        // toast an hour later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(119));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("你今天已经使用了2小时，注意休息哦", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals("你今天已经使用了3小时，注意休息哦", ShadowToast.getTextOfLatestToast());

        // Three hours in the background give no toast, and after the return the count starts
        // again, so the two-hour toast follows two hours later.
        app.pause().stop();
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        assertNull(ShadowToast.getTextOfLatestToast());
        app.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals("你今天已经使用了2小时，注意休息哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startReportsOpenWithTheCommonParamsAndTracksLaunch() {
        // Counting the reports beforehand keeps an earlier open report from satisfying the wait;
        // get(before) is the first new one.
        int before = store.tracks("open").size();
        Ui.launchApp();
        Ui.waitUntil("open reported", () -> store.tracks("open").size() > before);
        Map<String, String> open = store.tracks("open").get(before);
        assertEquals("android.intent.action.MAIN", open.get("origin"));
        assertEquals("Android", open.get("os"));
        assertNotNull(open.get("app_version"));
        assertNotNull(open.get("channel"));
        assertNotNull(open.get("uuid"));

        // The launch event must also appear among the MiStat records.
        Ui.waitUntil("launch tracked", () -> MiStat.getRecords().stream()
                .anyMatch(r -> r.type.equals(MiStat.TYPE_EVENT) && r.name.equals("launch_app")));
    }
}
