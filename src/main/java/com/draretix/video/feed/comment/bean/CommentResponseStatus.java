/*
 * Supplies the comment-specific error text for a server response status.
 */
package com.draretix.video.feed.comment.bean;

import android.text.TextUtils;

import com.draretix.video.R;
import com.draretix.video.http.base.ResponseStatus;
import com.draretix.video.util.Utils;

public class  CommentResponseStatus extends ResponseStatus {
    @Override
    public String getErrorMessage() {
        String message = null;
        // Code 2402 maps to the token_over_time string and other codes use the parent's message;
        // an empty or null result falls back to the add-comment-failure string.
        if(code == 2402){
            message = Utils.getString(R.string.token_over_time);
        }else {
            message = super.getErrorMessage();
        }
        return TextUtils.isEmpty(message) ? Utils.getString(R.string.tip_add_comment_failure) : message;
    }
}
