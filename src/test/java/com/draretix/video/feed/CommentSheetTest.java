/*
 * Tests the comment sheet of the first video in the main feed under Robolectric: each test
 * launches the feed through launch, opens CommentActivity through Comments.open and reads the
 * sheet's RecyclerView and count through its fragment binding. The store from setUp serves the
 * comments and records posts, likes, deletions, reports and uploads, so each test checks both the
 * screen and the store. Comments a test adds to the store are collected in added and removed in
 * tearDown. launch must run before main or item is used.
 */
package com.draretix.video.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.AppTestRunner;
import com.draretix.video.CommentActivity;
import com.draretix.video.MainActivity;
import com.draretix.video.R;
import com.draretix.video.Ui;
import com.draretix.video.backend.BackendStore;
import com.draretix.video.backend.StandInBackend;
import com.draretix.video.data.Comment;
import com.draretix.video.data.ComplainParam;
import com.draretix.video.data.FeedItem;
import com.draretix.video.databinding.FragmentCommentBinding;
import com.draretix.video.feed.comment.normal.NormalCommentAdapter;
import com.draretix.video.feed.comment.normal.VoiceCommentViewHolder;
import com.draretix.video.feed.complain.ComplainActivity;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.widget.NormalVoiceCommentView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The comment sheet of the video the main feed shows first. */
@RunWith(AppTestRunner.class)
public class CommentSheetTest {
    /**
     * Id of the video the feed shows first; launch fails if the first item is any other.
     */
    private static final long VID = 10001;
    /**
     * cids of comments put in the store during a test, whether seeded directly or posted through
     * the app.
     */
    private final List<Long> added = new ArrayList<>();
    private BackendStore store;
    private MainActivity main;
    private FeedItem item;

    @Before
    public void setUp() {
        store = StandInBackend.start().store();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail; a posted comment is only added once its cid is
        // known, which is why tests wait for it to turn nonzero.
        added.forEach(store::removeComment);
    }

    private void launch() {
        main = Feeds.launch();
        // item is the feed's own FeedItem, so its statistics.comment_count reflects what the app
        // changes after posts and deletions.
        item = Feeds.current(main).getFeedItem();
        assertEquals(VID, item.video.vid);
    }

    private static List<Comment> shown(FragmentCommentBinding sheet) {
        // The adapter's list is read instead of the views, because RecyclerView binds rows only
        // near the screen.
        return ((NormalCommentAdapter) sheet.recyclerComment.getAdapter()).getCurrentList();
    }

    private static View row(FragmentCommentBinding sheet, int position) {
        // A position has no view holder until it is laid out, so callers scroll to it first and
        // this waits for the holder to appear.
        Ui.waitUntil("row " + position, () -> sheet.recyclerComment.findViewHolderForAdapterPosition(position) != null);
        return sheet.recyclerComment.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types into the sheet's input dialog and taps send. */
    private static Dialog send(FragmentCommentBinding sheet, String text) {
        // Tapping the field opens a separate input dialog, taken to be the latest dialog shown.
        sheet.commentInput.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_text_input)).setText(text);
        input.findViewById(R.id.btn_send_text_input).performClick();
        // 100 ms lets the send and the list update run; the dialog is returned so callers can
        // check whether it closed.
        Ui.settle(100);
        return input;
    }

    @Test
    public void browseTextAndVoiceCommentsPageByPage() {
        // Twenty new comments from user 1003 come ahead of the seeded ones; the last added, 第20条,
        // is shown first.
        for (int i = 1; i <= 20; i++) {
            added.add(store.leaveComment(1003, VID, "第" + i + "条", null, 0).cid);
        }
        launch();
        // Read before the sheet opens; it already includes the 20 added.
        int total = item.statistics.comment_count;
        CommentActivity activity = Comments.open(main);
        FragmentCommentBinding sheet = Comments.sheet(activity);
        assertEquals(total + " 条评论", sheet.commentCountView.getText().toString());
        // Only the first page of 20 is in the list before scrolling.
        assertEquals(20, shown(sheet).size());
        assertTrue(Ui.texts(row(sheet, 0)).contains("第20条"));

        // Scrolling to the end of the first page brings the next, whose voice comments play from a bubble.
        sheet.recyclerComment.scrollToPosition(19);
        Ui.waitUntil("the next page", () -> shown(sheet).size() == total);
        sheet.recyclerComment.scrollToPosition(total - 1);
        Ui.settle(100);
        RecyclerView.ViewHolder last = sheet.recyclerComment.findViewHolderForAdapterPosition(total - 1);
        assertTrue(last instanceof VoiceCommentViewHolder);
        assertTrue(Ui.texts(last.itemView).contains("3\u201c"));

        // Closing the sheet answers the overlay, which shows its comment panel again.
        assertEquals(0, Comments.overlay(main).viewSwitcher.getAlpha(), 0);
        sheet.imageButtonOne.performClick();
        assertTrue(activity.isFinishing());
        // Robolectric does not hand the finished sheet's result to the main screen by itself, so
        // it is delivered here with the sheet's own intent and result code.
        shadowOf(main).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), null);
        Ui.waitUntil("the panel back", () -> Comments.overlay(main).viewSwitcher.getAlpha() == 1);
    }

    @Test
    public void postATextCommentWhenLoggedIn() {
        launch();
        long uid = 1001;
        Ui.logIn(store, uid);
        int total = item.statistics.comment_count;
        FragmentCommentBinding sheet = Comments.sheet(Comments.open(main));

        Dialog input = send(sheet, "山谷里的雾真好看");
        assertFalse(input.isShowing());
        // The new comment is at the top and the count has risen before the server answers; its cid
        // is filled in later, hence the wait below.
        assertEquals("山谷里的雾真好看", shown(sheet).get(0).text);
        assertEquals((total + 1) + " 条评论", sheet.commentCountView.getText().toString());
        // The same count is written back into the feed's FeedItem.
        assertEquals(total + 1, item.statistics.comment_count);
        Comment posted = shown(sheet).get(0);
        Ui.waitUntil("the comment stored", () -> posted.cid != 0);
        added.add(posted.cid);
        // The store holds the text under the logged-in uid 1001.
        assertEquals("山谷里的雾真好看", store.comment(posted.cid).text);
        assertEquals(uid, store.comment(posted.cid).uid);
        assertTrue(Ui.texts(row(sheet, 0)).contains("山谷里的雾真好看"));
    }

    @Test
    public void aTextCommentNeedsWordsALoginAndALiveToken() {
        launch();
        FragmentCommentBinding sheet = Comments.sheet(Comments.open(main));
        // Size before any send; every refused send below must leave it unchanged.
        int shown = shown(sheet).size();

        // Logged out, send asks for a login first.
        send(sheet, "有人吗");
        // The latest dialog must be the login prompt, recognised by its tv_login view.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing() && login.findViewById(R.id.tv_login) != null);
        assertEquals(shown, shown(sheet).size());

        // Blank words are refused.
        String token = Ui.logIn(store, 1001);
        // Three spaces are refused just like an empty text.
        send(sheet, "   ");
        assertTrue(Ui.toastShows("评论内容不能为空"));
        assertEquals(shown, shown(sheet).size());

        // An ended session: the server refuses, the app says so and logs out.
        store.expireToken(token);
        send(sheet, "还在吗");
        Ui.waitUntil("the refusal", () -> Ui.toastShows("登录已过期，请重新登录"));
        assertFalse(LoginStatusManager.getInstance().isLogin());
        // The top comment's cid stays 0 because the server assigned none.
        assertEquals(0, shown(sheet).get(0).cid);
    }

    @Test
    public void playAVoiceCommentFromTheList() {
        launch();
        FragmentCommentBinding sheet = Comments.sheet(Comments.open(main));
        // In the seeded list the voice comment is second to last; voice0.m4a is the clip the store
        // serves.
        int voice = shown(sheet).size() - 2;
        assertEquals("voice0.m4a", shown(sheet).get(voice).audio_name);
        sheet.recyclerComment.scrollToPosition(voice);
        Ui.settle(100);
        // The bubble is the visible NormalVoiceCommentView inside that row.
        View bubble = Ui.find(row(sheet, voice), v -> v instanceof NormalVoiceCommentView && v.isShown());
        // Attached before the tap so that the player's first load is recorded.
        List<String> heard = Comments.listen();

        bubble.performClick();
        // Playing a voice comment mutes the video player at once, before the clip has loaded.
        assertTrue(MyVideoPlayer.getInstance().isMuted());
        Ui.waitUntil("the clip loads", () -> heard.contains(shown(sheet).get(voice).audio_url));
        // A second tap on the same bubble ends playback, and the video player is unmuted again.
        bubble.performClick();
        Ui.waitUntil("the video heard again", () -> !MyVideoPlayer.getInstance().isMuted());
    }

    @Test
    public void likeAndUnlikeAComment() {
        launch();
        Ui.logIn(store, 1001);
        FragmentCommentBinding sheet = Comments.sheet(Comments.open(main));
        // Third from last is the seeded comment 50001, which starts with no likes.
        int at = shown(sheet).size() - 3;
        Comment comment = shown(sheet).get(at);
        assertEquals(50001, comment.cid);
        sheet.recyclerComment.scrollToPosition(at);
        Ui.settle(100);
        TextView like = row(sheet, at).findViewById(R.id.text_comment_like);

        like.performClick();
        // The store keeps likes as a collection of Long uids, hence 1001L.
        Ui.waitUntil("the like stored", () -> store.comment(50001).likes.contains(1001L));
        // The counter goes from 0 to 1 after the like and back to 0 when it is taken back.
        assertEquals("1", like.getText().toString());
        like.performClick();
        Ui.waitUntil("the like taken back", () -> !store.comment(50001).likes.contains(1001L));
        assertEquals("0", like.getText().toString());
    }

    @Test
    public void deleteOwnCommentAfterConfirming() {
        // Seeded before launch by user 1001, who then logs in, so it is the newest comment and
        // belongs to the viewer.
        long cid = store.leaveComment(1001, VID, "说错了", null, 0).cid;
        added.add(cid);
        launch();
        Ui.logIn(store, 1001);
        int total = item.statistics.comment_count;
        FragmentCommentBinding sheet = Comments.sheet(Comments.open(main));
        assertEquals(cid, shown(sheet).get(0).cid);

        // A long press on one's own comment asks to delete it; reportAnotherUsersComment shows
        // that the same press on another user's comment asks to report it.
        row(sheet, 0).performLongClick();
        Ui.settle(100);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("删除评论", ((TextView) confirm.findViewById(R.id.dialog_common_title)).getText().toString());
        confirm.findViewById(R.id.dialog_common_ok).performClick();
        // Both the store and the list must drop it; the list's top moving away from cid shows that
        // the row was removed.
        Ui.waitUntil("the comment gone", () -> store.comment(cid) == null && shown(sheet).get(0).cid != cid);
        assertEquals((total - 1) + " 条评论", sheet.commentCountView.getText().toString());
        // The feed item's count falls by one along with the sheet's.
        assertEquals(total - 1, item.statistics.comment_count);
    }

    @Test
    public void reportAnotherUsersComment() {
        launch();
        Ui.logIn(store, 1001);
        // Reports already stored; the new one is read at this index.
        int reports = store.commentReports.size();
        CommentActivity activity = Comments.open(main);
        FragmentCommentBinding sheet = Comments.sheet(activity);
        int at = shown(sheet).size() - 3;
        sheet.recyclerComment.scrollToPosition(at);
        Ui.settle(100);

        row(sheet, at).performLongClick();
        Ui.settle(100);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("举报评论", ((TextView) confirm.findViewById(R.id.dialog_common_title)).getText().toString());
        confirm.findViewById(R.id.dialog_common_ok).performClick();
        // OK starts ComplainActivity with a ComplainParam under the id extra carrying the
        // comment's cid.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(50001, ((ComplainParam) started.getParcelableExtra("id")).getCid());
        Activity report = Robolectric.buildActivity(ComplainActivity.class, started).setup().get();
        Ui.settle(200);
        // The expected body below holds report_ids [3] for this reason and an empty report_text,
        // since nothing was typed.
        Ui.clickText(report.getWindow().getDecorView(), "广告营销");
        report.findViewById(R.id.submit).performClick();

        Ui.waitUntil("the report toast", () -> Ui.toastShows("举报成功，我们会尽快处理"));
        assertTrue(report.isFinishing());
        // The stored request body carries the vid, the cid, the empty text and the chosen reason
        // ids.
        assertEquals("{\"vid\":" + VID + ",\"cid\":50001,\"report_text\":\"\",\"report_ids\":[3]}",
                store.commentReports.get(reports));
    }

    @Test
    public void recordAVoiceCommentInTheSheet() {
        launch();
        // A different user from the other tests, so the stored comment's uid can be told apart.
        long uid = 1002;
        Ui.logIn(store, uid);
        // Grants both permissions the recorder needs.
        Comments.grantMicrophone();
        int total = item.statistics.comment_count;
        FragmentCommentBinding sheet = Comments.sheet(Comments.open(main));

        // imageButtonTwo switches the input to the voice record button.
        sheet.imageButtonTwo.performClick();
        assertTrue(sheet.voiceRecordButton.isShown());
        // Held for 1200 ms; holdToRecord writes the seed clip into the recorder's new file while
        // the button is down.
        Comments.holdToRecord(store, sheet.voiceRecordButton, 1200);

        Comment recorded = shown(sheet).get(0);
        // The recorded comment tops the list as a voice row.
        assertTrue(sheet.recyclerComment.findViewHolderForAdapterPosition(0) instanceof VoiceCommentViewHolder);
        assertEquals((total + 1) + " 条评论", sheet.commentCountView.getText().toString());
        Ui.waitUntil("the comment stored", () -> recorded.cid != 0);
        added.add(recorded.cid);
        BackendStore.Comment stored = store.comment(recorded.cid);
        assertEquals(uid, stored.uid);
        assertEquals(recorded.audio_name, stored.audio);
        // After a 1200 ms hold the stored duration must be at least 1000.
        assertTrue(stored.duration >= 1000);
        // The clip was uploaded under the comment's audio name.
        assertTrue(store.hasUpload(stored.audio));
    }
}
