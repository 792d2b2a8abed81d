/*
 * Shows a confirm dialog when a comment row is long-pressed. For the logged-in user's own comment
 * it offers deletion, and for anyone else's it offers a report. The comment is read from the
 * pressed view's R.id.item_comment tag, which the comment view holders set on bind. When OK is
 * pressed and the fragment's activity is still alive, an Action is queued on SingleRouteCall
 * behind a LoginValidator. That action either calls the view model's remote delete or opens
 * ComplainActivity with the comment's video and comment ids, and an optional interceptor can stop
 * all of this before the dialog appears.
 */
package com.draretix.video.feed.comment;

import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Nullable;

import com.draretix.video.R;
import com.draretix.video.data.Comment;
import com.draretix.video.data.ComplainParam;
import com.draretix.video.feed.comment.normal.repository.CommonCommentViewModel;
import com.draretix.video.feed.complain.ComplainActivity;
import com.draretix.video.login.intercepter.action.Action;
import com.draretix.video.login.intercepter.action.SingleRouteCall;
import com.draretix.video.login.intercepter.validator.LoginValidator;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.setting.ui.CommonDialogFragment;
import com.draretix.video.util.ActivityUtils;

public class CommentOnLongClickListener implements View.OnLongClickListener {
    private final CommonCommentViewModel viewModel;
    private final CommentFragment fragment;
    /**
     * May be null; when present and its shouldIntercept() returns true, the long press is left
     * unhandled and no dialog is shown.
     */
    private final OnLongClickInterceptor interceptor;

    CommentOnLongClickListener(CommentFragment fragment, CommonCommentViewModel viewModel, OnLongClickInterceptor interceptor) {
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.interceptor = interceptor;
    }

    /**
     * Holds the tag of the most recently pressed view and is overwritten on every long press.
     */
    private Object clickedTag;

    @Override
    public boolean onLongClick(View view) {
        clickedTag = view.getTag(R.id.item_comment);
        // Returning false leaves the long press unconsumed, so the view's other handlers still
        // receive it.
        if (view == null || clickedTag == null || !(clickedTag instanceof Comment) || (interceptor != null && interceptor.shouldIntercept())) {
            return false;
        }
        Comment comment = (Comment) clickedTag;
        // the logged-in user's own comment can be deleted, others can only be reported
        final boolean isOwnComment = comment.user != null && LoginStatusManager.getInstance().getObservableUserInfo() != null
                && LoginStatusManager.getInstance().getObservableUserInfo().getUid() != null
                && comment.user.uid == LoginStatusManager.getInstance().getObservableUserInfo().getUid().get();
        new CommonDialogFragment.CommonDialogBuilder().setTitleRes(isOwnComment ? R.string.tip_title_delete_comment : R.string.tip_title_report_video)
                .setContentRes(isOwnComment ? R.string.tip_content_delete_comment : R.string.tip_content_report_video)
                .setOnOkClicked(new CommonDialogFragment.OnCommonBtnClicked() {
                    @Override
                    public void onClick() {
                        // The dialog can outlive its host, so the login-gated action is only set
                        // up if the activity is still alive when OK is pressed.
                        if(ActivityUtils.isActivityAlive(fragment.getActivity())){
                             SingleRouteCall.getInstance().setAction(new Action() {
                                 @Override
                                 public void onAction(@Nullable Parcelable target) {
                                     if (isOwnComment) {
                                         viewModel.deleteCommentRemote(comment);
                                     } else {
                                         ComplainActivity.start(fragment.getActivity(), new ComplainParam(comment.vid, comment.cid), 2);
                                     }
                                 }
                             }).addValid(new LoginValidator(fragment.getFragmentManager())).next();
                        }
                    }
                }).build().show(fragment.getFragmentManager(), "CommentOnLongClickListener.java");
        // The long press is consumed, so on release the click handler does not also run.
        return true;
    }

    /**
     * Checked on every long press before the tag is used; returning true suppresses the dialog.
     */
    public interface OnLongClickInterceptor {
        boolean shouldIntercept();
    }
}
