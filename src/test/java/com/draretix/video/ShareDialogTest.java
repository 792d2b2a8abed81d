/*
 * Exercises the share dialog of the first feed video: setUp starts StandInBackend, launches the
 * app with the agreement accepted and waits for the tag feed's item, which the tests compare with
 * what gets sent. tapInShareDialog opens the dialog from the video overlay and taps an entry by
 * its label, and install adds a fake app to Robolectric's package manager so the WeChat and QQ
 * routes have a target. WeChat's side is read from the started intent and answered through
 * Ui.weChatAnswers, QQ's through an activity result. The report tests continue into
 * ComplainActivity and check the JSON the backend stored.
 */
package com.draretix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.data.ComplainParam;
import com.draretix.video.data.FeedItem;
import com.draretix.video.databinding.FragmentAudioFragmentBinding;
import com.draretix.video.feed.TagFeedFragment;
import com.draretix.video.feed.complain.ComplainActivity;
import com.draretix.video.feed.share.ShareDialogFragment;
import com.draretix.video.http.Configurations;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.xiaomi.stat.MiStat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** Share to WeChat or QQ, copy the link, report: the share dialog of a video. */
@RunWith(AppTestRunner.class)
public class ShareDialogTest {
    /**
     * The video the feed shows first; backend counters and the report's vid are read for this id.
     */
    private static final long VID = 10001;
    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";

    private BackendStore store;
    private MainActivity main;
    private FeedItem item;

    @Before
    public void setUp() {
        store = StandInBackend.start().store();
        Configurations.getInstance().setPrivacyAgree(1);
        main = (MainActivity) Ui.launchApp().get();
        TagFeedFragment feed = main.getDrawerFeedFragment().getTagFragment();
        // The feed loads asynchronously; until its view model holds an item there is nothing to
        // share.
        Ui.waitUntil("the first video", () -> feed.getFeedInfoViewModel().liveItem.getValue() != null);
        // The item the view model holds; a counted share raises its share_count in place, which
        // the WeChat test asserts.
        item = feed.getFeedInfoViewModel().liveItem.getValue();
    }

    /** Taps the share icon of the current video's overlay and the entry with the given label. */
    private void tapInShareDialog(String label) {
        FragmentAudioFragmentBinding overlay =
                DataBindingUtil.getBinding(main.getDrawerFeedFragment().getTagFragment().getView());
        // The share icon can be tapped only after the overlay is shown.
        Ui.waitUntil("the overlay", () -> overlay.mediaInfoLayout.isShown());
        // Gives queued and delayed main-thread work time to run before the tap.
        Ui.settle(600);
        // The share icon is found by position, as the fourth child of mediaInfoLayout; a change in
        // that order makes this tap hit another control.
        overlay.mediaInfoLayout.getChildAt(3).performClick();
        Ui.settle(200);
        // The dialog belongs to the drawer feed fragment's child manager under the tag "share", so
        // it is looked up there rather than in the activity's manager.
        ShareDialogFragment share = (ShareDialogFragment)
                main.getDrawerFeedFragment().getChildFragmentManager().findFragmentByTag("share");
        tap(share.getDialog().getWindow().getDecorView(), label);
    }

    /** Taps the row or button that shows the label. */
    private static void tap(View root, String label) {
        // clickText taps every shown text view with this exact label, each on its nearest
        // clickable ancestor.
        Ui.clickText(root, label);
        Ui.settle(100);
    }

    /** WeChat's signing certificate, which the WeChat SDK checks before it sends. */
    private static String weChatCert() throws ReflectiveOperationException {
        // Read by reflection from the SDK's private field, so the installed fake WeChat carries
        // the signature the SDK compares against.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        return (String) cert.get(null);
    }

    /** Installs another app: its signature and an activity for the launcher and for shared text. */
    private static void install(String packageName, String cert) {
        // The signature serves the WeChat SDK's check; the MAIN/LAUNCHER filter and the SEND
        // text/plain filter give intents for the package an activity to resolve to.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{new Signature(cert)};
        pm.installPackage(info);
        ComponentName entry = new ComponentName(packageName, packageName + ".Entry");
        pm.addActivityIfNotPresent(entry);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(entry, launcher);
        IntentFilter send = IntentFilter.create(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(entry, send);
    }

    /** The request the app sent to WeChat, as WeChat reads it. */
    private static SendMessageToWX.Req weChatRequest() {
        // Takes started intents one by one until one targets the WeChat package; any other intent
        // taken meanwhile is dropped.
        AtomicReference<Intent> sent = new AtomicReference<>();
        Ui.waitUntil("request sent to WeChat", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && WECHAT.equals(next.getComponent().getPackageName())) {
                sent.set(next);
            }
            return sent.get() != null;
        });
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Reads the request back from the intent's extras, as WeChat would.
        req.fromBundle(sent.get().getExtras());
        return req;
    }

    /** WeChat's answer to the share. */
    private static void weChatAnswers(int errCode) {
        // BaseResp error codes: 0 is success and -2 the user's cancel, as the tests below use
        // them.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Ui.weChatAnswers(resp);
    }

    @Test
    public void shareToWeChatSendsTheCardAndCountsTheShare() throws Exception {
        install(WECHAT, weChatCert());
        // The count before sharing; a success must raise it by exactly one.
        int shares = store.video(VID).shareCount;
        tapInShareDialog("微信");

        SendMessageToWX.Req req = weChatRequest();
        // The chat entry sends to a session, the moments entry further down to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(item.share_info.title, req.message.title);
        assertEquals(item.share_info.description, req.message.description);
        assertEquals(item.share_info.share_url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The card needs a thumbnail, so the request must carry image bytes.
        assertTrue("thumbnail", req.message.thumbData.length > 0);

        weChatAnswers(0);
        Ui.waitUntil("success toast", () -> Ui.toastShows("分享成功"));
        Ui.waitUntil("share counted", () -> store.video(VID).shareCount == shares + 1);
        assertEquals(shares + 1, item.statistics.share_count);
        // The stats library recorded a success event with the WeChat channel.
        assertTrue(MiStat.getRecords().toString().contains("share_success{share_channel=we_chat}"));
    }

    @Test
    public void shareToQqHandsTheLinkToQqAndCountsItsAnswer() {
        // QQ is not signature-checked here, so any certificate string serves.
        install(QQ, "00");
        int shares = store.video(VID).shareCount;
        tapInShareDialog("QQ");

        // QQ's share goes out with startActivityForResult, so its answer comes back as the result
        // below.
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QQ, sent.intent.getPackage());
        assertEquals(item.share_info.title, sent.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.intent.getStringExtra(Intent.EXTRA_TEXT).contains(item.share_info.share_url));

        // An OK result with empty data counts as a successful share.
        shadowOf(main).receiveResult(sent.intent, Activity.RESULT_OK, new Intent());
        Ui.waitUntil("success toast", () -> Ui.toastShows("分享成功"));
        Ui.waitUntil("share counted", () -> store.video(VID).shareCount == shares + 1);
    }

    @Test
    public void noWeChatOrACancelInWeChatCountsNoShare() throws Exception {
        int shares = store.video(VID).shareCount;
        // No WeChat package is installed yet, so the tap gives the no-app toast and sends nothing.
        tapInShareDialog("微信");
        Ui.waitUntil("no app toast", () -> Ui.toastShows("未安装该应用"));

        install(WECHAT, weChatCert());
        tapInShareDialog("朋友圈");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, weChatRequest().scene);
        weChatAnswers(-2);
        Ui.waitUntil("cancel toast", () -> Ui.toastShows("已取消分享"));
        // Gives a late count request time to reach the backend before checking that the count
        // stayed.
        Ui.settle(500);
        assertEquals(shares, store.video(VID).shareCount);
        assertEquals(shares, item.statistics.share_count);
    }

    @Test
    public void copyLinkPutsTheShareUrlOnTheClipboard() {
        tapInShareDialog("复制链接");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(item.share_info.share_url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(Ui.toastShows("已复制到剪贴板"));
    }

    /** Taps report in the share dialog and opens the screen the app starts. */
    private Activity openReport() {
        // The report reasons come with the config; without them the report screen would have none
        // to show.
        Ui.waitUntil("config applied", () -> !Configurations.getInstance().getVideoReportReasons().isEmpty());
        tapInShareDialog("举报");
        // The tap only starts ComplainActivity; the test checks the intent and then builds the
        // activity from it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), started.getComponent().getClassName());
        // The video id travels as a ComplainParam under the extra "id".
        assertEquals(VID, ((ComplainParam) started.getParcelableExtra("id")).getVid());
        Activity report = Robolectric.buildActivity(ComplainActivity.class, started).setup().get();
        Ui.settle(200);
        return report;
    }

    @Test
    public void reportSendsTheChosenReasonsAndCloses() {
        int reports = store.videoReports.size();
        Activity report = openReport();
        View root = report.getWindow().getDecorView();
        // Five labels are expected: title, three reasons and the submit button.
        assertTrue(Ui.texts(report).containsAll(Arrays.asList("举报视频", "色情低俗", "广告营销", "其他", "提交举报")));

        tap(root, "广告营销");
        tap(root, "其他");
        ((EditText) Ui.find(root, v -> v instanceof EditText && v.isShown())).setText("搬运他人作品");
        Ui.find(root, v -> v.getId() == R.id.submit).performClick();

        Ui.waitUntil("report toast", () -> Ui.toastShows("举报成功，我们会尽快处理"));
        assertTrue(report.isFinishing());
        assertEquals(reports + 1, store.videoReports.size());
        // The stored body lists the ids of both chosen reasons in order, 3 then 999, with the
        // typed words; the next test's single choice gives [3].
        assertEquals("{\"vid\":" + VID + ",\"cid\":0,\"report_text\":\"搬运他人作品\",\"report_ids\":[3,999]}",
                store.videoReports.get(reports));
    }

    @Test
    public void reportNeedsAReasonAndWordsForOther() {
        int reports = store.videoReports.size();
        Activity report = openReport();
        View root = report.getWindow().getDecorView();
        View submit = Ui.find(root, v -> v.getId() == R.id.submit);
        // Submit stays disabled with no reason chosen; a second tap on a reason unticks it and
        // disables it again.
        assertFalse(submit.isEnabled());
        tap(root, "色情低俗");
        assertTrue(submit.isEnabled());
        tap(root, "色情低俗");
        assertFalse(submit.isEnabled());

        tap(root, "其他");
        // Choosing other without words fails: a failure toast, the screen stays open and nothing
        // reaches the store.
        submit.performClick();
        Ui.waitUntil("failure toast", () -> Ui.toastShows("举报失败，请重试"));
        assertFalse(report.isFinishing());
        assertEquals(reports, store.videoReports.size());

        // Words typed for other go only with other.
        ((EditText) Ui.find(root, v -> v instanceof EditText && v.isShown())).setText("搬运他人作品");
        // Unticking other drops the typed words, so report_text is sent empty.
        tap(root, "其他");
        tap(root, "广告营销");
        submit.performClick();
        Ui.waitUntil("report toast", () -> Ui.toastShows("举报成功，我们会尽快处理"));
        assertEquals("{\"vid\":" + VID + ",\"cid\":0,\"report_text\":\"\",\"report_ids\":[3]}",
                store.videoReports.get(reports));
    }
}
