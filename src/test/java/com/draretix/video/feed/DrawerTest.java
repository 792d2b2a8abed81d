/*
 * Walks the main screen's drawer as one user session: it is opened while logged out, then the user
 * logs in through the store, the avatar is long-pressed, each entry is clicked, and finally the
 * upload button and the back key are used. open clicks the view that opens the drawer and settle
 * runs the drawer's animation by hand until it is open or closed. started takes the next Intent
 * the activity launched and checks which screen it names. Because started consumes intents, each
 * screen-starting click is followed by exactly one check.
 */
package com.draretix.video.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.draretix.video.AppTestRunner;
import com.draretix.video.MainActivity;
import com.draretix.video.R;
import com.draretix.video.Ui;
import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.data.UserInfo;
import com.draretix.video.setting.ui.SettingActivity;
import com.draretix.video.user.profile.ProfileActivity;
import com.draretix.video.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The drawer: the user, copying nickname and id, its entries, back. */
@RunWith(AppTestRunner.class)
public class DrawerTest {

    private static View open(MainActivity activity) {
        // The pause gets past the guard against fast repeated clicks before the view at index 1
        // under the feed's parent is clicked to open the drawer.
        Ui.settle(1000);
        ((ViewGroup) activity.findViewById(R.id.content_feed).getParent()).getChildAt(1).performClick();
        // Child 1 of the DrawerLayout, the drawer panel, is returned.
        return settle(activity, true).getChildAt(1);
    }

    private static DrawerLayout settle(MainActivity activity, boolean open) {
        // The DrawerLayout sits two levels above content_feed.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.content_feed).getParent().getParent();
        // No frames are drawn here, so the drawer's settling runs as each frame's draw would run it.
        Feeds.passUntil("the drawer settles", () -> {
            drawer.computeScroll();
            // Waiting for the wanted state lets the same helper serve for both opening and
            // closing.
            return drawer.isDrawerOpen(GravityCompat.START) == open;
        });
        return drawer;
    }

    private static Intent started(MainActivity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // If nothing was started, the failure names the screen that was expected.
        assertNotNull(screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void drawerShowsTheUserAndOpensItsEntries() {
        BackendStore store = StandInBackend.start().store();
        MainActivity activity = Feeds.launch();

        // Logged out it prompts a login, which the name opens.
        View drawer = open(activity);
        // Logged out, the panel offers a login under 点击登录.
        assertTrue(Ui.texts(drawer).contains("点击登录"));
        Ui.clickText(drawer, "点击登录");
        // The login appears as a fragment tagged login, not as a new activity.
        Ui.waitUntil("the login", () -> activity.getSupportFragmentManager().findFragmentByTag("login") != null);

        // Logged in it shows the user's avatar and name; a long press on the avatar copies name and id.
        Ui.logIn(store, 1001);
        String name = store.user(1001).nickname;
        // The drawer view opened before login is reused, so it must refresh itself when the login
        // state changes.
        Ui.waitUntil("the name", () -> Ui.texts(drawer).contains(name));
        ImageView avatar = drawer.findViewById(R.id.avatar_view);
        Ui.waitUntil("the avatar", () -> avatar.getDrawable() != null);
        avatar.performLongClick();
        AlertDialog copy = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        copy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.settle(100);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is the nickname, a colon and the uid, e.g. name:1001.
        assertEquals(name + ":1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        // Its entries open their screens.
        Ui.settle(600);
        avatar.performClick();
        // The profile screen receives the user's UserInfo under author.
        assertEquals(1001, started(activity, ProfileActivity.class).<UserInfo>getParcelableExtra("author").uid);
        // 帮助 and 活动 come from the config's navigation, and their URLs end in the backend's /web/
        // pages.
        Ui.clickText(open(activity), "帮助");
        assertTrue(started(activity, WebViewActivity.class).getStringExtra("key_url").endsWith("/web/help.html"));
        Ui.clickText(open(activity), "活动");
        assertTrue(started(activity, WebViewActivity.class).getStringExtra("key_url").endsWith("/web/activity.html"));
        open(activity).findViewById(R.id.feedback_entry).performClick();
        assertTrue(started(activity, WebViewActivity.class).getStringExtra("key_url").contains("wjx.top"));
        open(activity).findViewById(R.id.wallet_entry).performClick();
        assertTrue(started(activity, WebViewActivity.class).getStringExtra("key_url").contains("wallet"));
        open(activity).findViewById(R.id.settings_entry).performClick();
        started(activity, SettingActivity.class);

        // The upload button starts the upload flow: the video picker.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // As on a device, the public folders (the camera's) lie in the shared external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The pause keeps the upload tap from being dropped by the click guard.
        Ui.settle(600);
        activity.findViewById(R.id.upload).performClick();
        // The picker may start only after posted work has run, so the test waits for it.
        Ui.waitUntil("the picker", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started Intent wraps the GET_CONTENT request in EXTRA_INTENT.
        Intent picker = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("video/*", picker.getType());

        // Back closes the drawer first, then leaves.
        open(activity);
        // With the drawer open, back only closes it; the second back finishes the activity.
        activity.onBackPressed();
        settle(activity, false);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
