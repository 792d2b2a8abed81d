/*
 * Sends a like or unlike for one comment and reconciles the result. The comment's current like
 * status is sent as is. On success an EventCommentLike with the comment's state goes out on
 * EventBus, and on error the comment's status and count are flipped back and a toast is shown.
 */
package com.draretix.video.feed.comment;

import androidx.lifecycle.ViewModel;

import com.draretix.video.R;
import com.draretix.video.data.Comment;
import com.draretix.video.event.Event;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.http.base.ResponseStatus;
import com.draretix.video.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class CommentLikeViewModel extends ViewModel {
    /**
     * One status object is reused across all calls and refreshed from each response.
     */
    private final ResponseStatus responseStatus = new ResponseStatus();

    public void likeComment(final Comment comment) {
        // A video id or comment id of 0 means no request is made.
        if (comment.getVid() == 0 || comment.getCid() == 0) {
            return;
        }

        RequestUtil.likeComment2(comment.getVid(),
                comment.getCid(),
                comment.getLikeStatus(), new BaseObserver() {
                    @Override
                    public void onSuccess(Object objResponse) {
                        BaseResponse<Object> response = (BaseResponse<Object>) objResponse;
                        responseStatus.update(response);
                        if (responseStatus.isSuccess()) {
                            // The liked flag is true for any like status above 0.
                            Event.EventCommentLike eventLike = new Event.EventCommentLike(comment.getVid(),
                                    comment.getCid(),
                                    comment.getLikeStatus() > 0,
                                    comment.getLikeCount());
                            EventBus.getDefault().post(eventLike);
                        }
                    }

                    @Override
                    public void onError(BaseResponse baseResponse) {
                        // The local toggle is undone, so the comment shows the like the server
                        // holds.
                        comment.setLikeCount(comment.getLikeStatus() > 0 ? comment.getLikeCount() - 1 : comment.getLikeCount() + 1);
                        comment.setLikeStatus(comment.getLikeStatus() > 0 ? 0 : 1);
                        Utils.showToast(R.string.tip_like_failure);
                    }
                });
    }
}
