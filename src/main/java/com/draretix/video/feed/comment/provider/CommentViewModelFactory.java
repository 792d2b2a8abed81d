/*
 * ViewModelProvider factory that builds CommonCommentViewModel instances bound to one comment id
 * and type, taking the Application from Utils.getContext.
 */
package com.draretix.video.feed.comment.provider;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.draretix.video.feed.comment.CommentRepositoryParam;
import com.draretix.video.feed.comment.normal.repository.CommonCommentViewModel;
import com.draretix.video.util.Utils;

/**
 * 依赖注入 CommentViewModel
 */
public class CommentViewModelFactory implements ViewModelProvider.Factory {

    private final long commentId;
    private final int commentType;


    CommentViewModelFactory(long commentId, int commentType) {
        this.commentId = commentId;
        this.commentType = commentType;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom lets a request for CommonCommentViewModel or any of its supertypes,
        // such as AbsCommentViewModel, receive one, while any other class throws. Utils.getContext
        // must return the Application, or the cast fails.
        if (modelClass.isAssignableFrom(CommonCommentViewModel.class)) {
            return (T) new CommonCommentViewModel((Application) Utils.getContext(), new CommentRepositoryParam(commentId, commentType));
        }

        throw new IllegalArgumentException("Unknown ViewModel class");
    }

}
