/*
 * Checks that a deep link or a notification click reaches PushReceiverActivity, which shows the
 * linked video in a SingleVideoFragment, hands a web link to WebViewActivity, or for a missing
 * video, a malformed link or an unknown path finishes and starts MainActivity. open() resolves its
 * VIEW intent through the package manager before building the activity, so the manifest's routing
 * is checked along with the screen. Leaving a video starts the main screen unless the running-task
 * list shows the app already running, in which case back only finishes.
 */
package com.draretix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.databinding.SingleVideoFragBinding;
import com.draretix.video.http.Configurations;
import com.draretix.video.interact.SingleVideoFragment;
import com.draretix.video.mipush.PushReceiverActivity;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.webview.WebViewActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** Open a video and a web page from a link or a push notification's click. */
@RunWith(AppTestRunner.class)
public class PushLinkTest {
    /**
     * A video the backend already holds; its screen shows the text "风景".
     */
    private static final long VID = 10002;

    private BackendStore store;
    private Context app;

    @Before
    public void setUp() {
        store = StandInBackend.start().store();
        Configurations.getInstance().setPrivacyAgree(1);
        app = RuntimeEnvironment.getApplication();
    }

    /** An outside link as Android delivers it: a VIEW intent, routed by the manifest. */
    private ActivityController<PushReceiverActivity> open(String link) {
        // NEW_TASK is set as it is on a link arriving from outside the app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(PushReceiverActivity.class.getName(), activityOf(intent));
        return Robolectric.buildActivity(PushReceiverActivity.class, intent).setup();
    }

    private String activityOf(Intent intent) {
        // With flags 0 this gives the activity the manifest maps the intent to, so a wrong intent
        // filter fails the assertion.
        return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    private void assertBackToMain(Activity activity) {
        // Going back to the main screen means starting an intent that resolves to MainActivity and
        // finishing this activity.
        assertEquals(MainActivity.class.getName(), activityOf(shadowOf(activity).getNextStartedActivity()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoLinkShowsTheVideoAndBackGoesToTheMainScreen() {
        PushReceiverActivity activity = open("draretix://video/pushreceiver?vid=" + VID).get();
        waitForVideo();
        assertTrue(Ui.texts(activity).contains("风景"));
        assertFalse(activity.isFinishing());
        Fragment video = activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertTrue(video instanceof SingleVideoFragment);

        View frame = (View) video.getView().findViewById(R.id.video_feed).getParent();
        DataBindingUtil.<SingleVideoFragBinding>getBinding(frame).closeButton.performClick();
        assertBackToMain(activity);

        // A task whose base is MainActivity tells the receiver that the app is already running.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        // with the app running, back just leaves the video
        PushReceiverActivity again = open("draretix://video/pushreceiver?vid=" + VID).get();
        waitForVideo();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertNull("the running app is not started again", shadowOf(again).getNextStartedActivity());
    }

    private void waitForVideo() {
        // String.valueOf turns a null URL into "null", so polling before playback starts does not
        // throw.
        String file = "/media/" + store.video(VID).file;
        Ui.waitUntil("the video", () -> String.valueOf(MyVideoPlayer.getInstance().getCurrentUrl()).endsWith(file));
    }

    @Test
    public void notificationClickOpensTheMessagesVideo() throws Exception {
        MiPushMessage message = new MiPushMessage();
        message.setContent(store.video(VID).title);
        // The extra holds an intent URI with scheme draretix, which the click turns into the same
        // VIEW intent a link would.
        message.setExtra(Collections.singletonMap(PushMessageHandler.KEY_INTENT_URI,
                "intent://video/pushreceiver?vid=" + VID + "#Intent;scheme=draretix;end"));
        PushMessageHandler.notificationClicked(app, message);

        // The click starts the activity from the application context, so the application's shadow
        // records it.
        Intent page = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(PushReceiverActivity.class.getName(), activityOf(page));
        Robolectric.buildActivity(PushReceiverActivity.class, page).setup();
        waitForVideo();
    }

    @Test
    public void unknownOrMalformedVideoGoesStraightToTheMainScreen() {
        // The error count before the test lets the check skip earlier reports and look only at new
        // ones.
        int errors = store.tracks("request_error").size();
        PushReceiverActivity unknown = open("draretix://video/pushreceiver?vid=99999").get();
        Ui.waitUntil("the main screen", unknown::isFinishing);
        assertBackToMain(unknown);
        Ui.waitUntil("the backend's message reported", () -> store.tracks("request_error").stream().skip(errors)
                .anyMatch(t -> t.get("errmsg").matches("getTargetFeedItem#4004#.*#视频不存在或已删除")));

        // A non-numeric vid, an empty web url and an unknown path each lead to the main screen.
        assertBackToMain(open("draretix://video/pushreceiver?vid=abc").get());
        assertBackToMain(open("draretix://video/web?url=").get());
        assertBackToMain(open("draretix://video/other?vid=" + VID).get());
    }

    @Test
    public void webLinkOpensThePageUnderItsTitleAndComingBackGoesToTheMainScreen() {
        // The page URL is the API base with "/api/" replaced by "/web/activity.html".
        String page = System.getProperty("draretix.api.base").replace("/api/", "/web/activity.html");
        ActivityController<PushReceiverActivity> push = open("draretix://video/web?url=" + Uri.encode(page)
                + "&webTitle=" + Uri.encode("本周活动"));
        Intent web = shadowOf(push.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());

        // Pausing and stopping the receiver follows the lifecycle it goes through while the web
        // page covers it.
        push.pause().stop();
        ActivityController<WebViewActivity> webView = Robolectric.buildActivity(WebViewActivity.class, web).setup();
        TextView title = webView.get().findViewById(R.id.title);
        Ui.waitUntil("the title", () -> title.isShown() && "本周活动".contentEquals(title.getText()));
        assertEquals(page, shadowOf((WebView) webView.get().findViewById(R.id.web_view)).getLastLoadedUrl());

        // Back in the web view returns to the receiver, which restarts and resumes, then starts
        // the main screen and finishes.
        webView.get().onBackPressed();
        webView.pause();
        push.restart().resume();
        webView.stop().destroy();
        assertBackToMain(push.get());
    }
}
