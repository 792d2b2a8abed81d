/*
 * Drives the settings screen against StandInBackend: each test starts the backend in setUp and
 * waits for the start's config, then reaches SettingActivity through the main screen's drawer with
 * openSettings. The log-out tests check the app's login state and the backend's session together.
 * The cache test plants files of known sizes and compares the shown total, and the version test
 * reads the toast before and after a market package is installed. Only logOut registers the test
 * on the default EventBus, so loginChanges fills only there.
 */
package com.draretix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.event.Event;
import com.draretix.video.http.Configurations;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.setting.ui.SettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Settings, reached from the launch through the drawer: log out, clear the cache, check the version. */
@RunWith(AppTestRunner.class)
public class SettingTest {
    /**
     * The backend's data for this test, read to check whether a session ended and used to expire a
     * token.
     */
    private BackendStore store;
    /**
     * Login states received by onLoginStatusChange, in arrival order; empty unless the test
     * registered on the EventBus, as logOut does.
     */
    private final List<Boolean> loginChanges = new ArrayList<>();

    @Before
    public void setUp() {
        store = StandInBackend.start().store();
        // Later steps need the config applied first: Ui.logIn waits on the same condition, because
        // the config's answer to a request without a token logs the user out.
        Ui.waitUntil("config applied", () -> Configurations.getInstance().getLastVersion().get() != null);
    }

    /**
     * EventBus finds this method by its annotation once the test is registered, and records each
     * change's loggedIn flag.
     */
    @Subscribe
    public void onLoginStatusChange(Event.LoginStatusChange change) {
        loginChanges.add(change.loggedIn);
    }

    /** Launches the app, as a user who accepted the agreement earlier, and taps the drawer's settings entry. */
    static SettingActivity openSettings() {
        Configurations.getInstance().setPrivacyAgree(1);
        Intent started = Ui.fromDrawer(Ui.launchApp().get(), R.id.settings_entry);
        // The drawer tap only yields the intent Robolectric recorded; building the activity from
        // that intent is what opens Settings.
        return Robolectric.buildActivity(SettingActivity.class, started).setup().get();
    }

    /**
     * Waits until the dialog fragment with the tag shows its dialog, then taps its OK button;
     * waitUntil fails the test after 30 s if it never shows.
     */
    static void confirm(FragmentActivity activity, String tag) {
        Ui.waitUntil(tag + " dialog", () -> Ui.dialog(activity, tag) != null);
        Ui.dialog(activity, tag).findViewById(R.id.dialog_common_ok).performClick();
    }

    @Test
    public void logOut() {
        // User 1002 is logged in before the page opens, so the log-out button shows and the
        // backend holds a session for the token.
        String token = Ui.logIn(store, 1002);
        EventBus.getDefault().register(this);
        // Built again from openSettings' intent so that the test holds the ActivityController,
        // which recreate needs.
        ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class, openSettings().getIntent()).setup();
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.logout_button).getVisibility());

        // Turned while the question shows, the screen closes it: its answers are not kept.
        page.get().findViewById(R.id.logout_button).performClick();
        Ui.waitUntil("logout dialog", () -> Ui.dialog(page.get(), "logout") != null);
        // After recreate, page.get() returns a new activity; the lookup below reads the new one,
        // where the dialog must be gone.
        page.recreate();
        Ui.settle(100);
        assertNull(Ui.dialog(page.get(), "logout"));

        // Kept in a local because isFinishing must be asked of this instance, the one that closes.
        SettingActivity settings = page.get();
        settings.findViewById(R.id.logout_button).performClick();
        confirm(settings, "logout");
        Ui.waitUntil("settings closed", settings::isFinishing);

        assertFalse(LoginStatusManager.getInstance().isLogin());
        // A logged-out user's uid reads 0, not null, so the unboxing cast holds.
        assertEquals(0L, (long) LoginStatusManager.getInstance().getObservableUserInfo().getUid().get());
        assertTrue(loginChanges.contains(false));
        assertEquals(settings.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        // The backend ended the session as well: the token maps to no user any more.
        assertNull(store.userOf(token));
    }

    @Test
    public void failedLogOutKeepsTheUserAndShowsTheError() {
        String token = Ui.logIn(store, 1003);
        // Expiring the token on the backend makes the logout request fail while the app still
        // holds the login.
        store.expireToken(token);
        SettingActivity settings = openSettings();

        settings.findViewById(R.id.logout_button).performClick();
        confirm(settings, "logout");
        Ui.waitUntil("error shown", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // A failed logout leaves the login flag, the uid 1003 and the open screen as they were.
        assertTrue(LoginStatusManager.getInstance().isLogin());
        assertEquals(1003L, (long) LoginStatusManager.getInstance().getObservableUserInfo().getUid().get());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void clearTheCache() throws IOException {
        // With external storage marked mounted, getExternalCacheDir gives a directory for the
        // second planted file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumbs/a.jpg");
        File external = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "b.mp4");
        // 4000 + 6000 planted bytes make the 10_000 in the expected size below.
        write(cached, 4000);
        write(external, 6000);
        // The launch caches the feed's images; Settings, opened again once they are stored, counts them too.
        File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        // Opening Settings here starts the launch and keeps its intent; the screen that is checked
        // is built again below, once the images are stored.
        Intent entry = openSettings().getIntent();
        // An array so the lambda can keep the last measured size.
        long[] seen = {-1};
        // The image cache counts as stored when two readings 300 ms apart match, e.g. 5200 then
        // 5200 ends the wait, 5200 then 7100 loops again.
        Ui.waitUntil("the images stored", () -> {
            long now = bytes(images);
            Ui.settle(300);
            return now == (seen[0] = bytes(images));
        });
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, entry).setup().get();
        TextView size = settings.findViewById(R.id.cache_size_text);
        // The size is shown in KB of 1000 bytes with two decimals: with 2,500 image bytes, (10,000
        // + 2,500) / 1000 = 12.5 shows as 12.50KB.
        assertEquals(String.format("%.2fKB", (10_000 + seen[0]) / 1000f), size.getText().toString());

        settings.findViewById(R.id.clear_cache_item).performClick();
        confirm(settings, "clear_cache");
        // Only the two planted files are awaited; the image cache is not checked.
        Ui.waitUntil("cache emptied", () -> !cached.exists() && !external.exists());

        // Once cleared, the text goes back to the default string rather than a computed 0 size.
        assertEquals(settings.getString(R.string.setting_cache_default), size.getText().toString());
        assertEquals(settings.getString(R.string.setting_clear_cache_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Size of a file or of a whole tree: listFiles is null for a plain file or a missing path,
     * which add their length (0 when missing), while a directory adds only its children.
     */
    private static long bytes(File file) {
        File[] children = file.listFiles();
        long sum = children == null ? file.length() : 0;
        for (int i = 0; children != null && i < children.length; i++) {
            sum += bytes(children[i]);
        }
        return sum;
    }

    private static void write(File file, int bytes) throws IOException {
        // Creates the parents, such as thumbs under the cache dir; the bytes are all zero, as only
        // the length counts.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void checkingWithoutANewerVersionSaysLatest() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.check_version_item).performClick();
        // Waiting on the toast count, not its text, tells this check's toast apart from none at
        // all.
        Ui.waitUntil("latest shown", () -> ShadowToast.shownToastCount() == 1);
        assertEquals(settings.getString(R.string.dialog_check_version_toast_content), ShadowToast.getTextOfLatestToast());

        // With the market app installed, the market is asked instead; its stand-in has no update.
        PackageInfo market = new PackageInfo();
        // An installed package with this name sends the check to the market instead of the app's
        // own check.
        market.packageName = "com.xiaomi.market";
        shadowOf(settings.getPackageManager()).installPackage(market);
        settings.findViewById(R.id.check_version_item).performClick();
        Ui.waitUntil("latest shown again", () -> ShadowToast.shownToastCount() == 2);
        assertEquals(settings.getString(R.string.dialog_check_version_toast_content), ShadowToast.getTextOfLatestToast());
        // The market answer shows no update dialog either.
        assertNull(Ui.dialog(settings, "check_version"));
    }
}
