/*
 * Supplies the base comment view model with a NormalCommentRepository built from the same
 * CommentRepositoryParam.
 */
package com.draretix.video.feed.comment.normal.repository;

import android.app.Application;

import androidx.annotation.NonNull;

import com.draretix.video.feed.comment.AbsCommentRepository;
import com.draretix.video.feed.comment.AbsCommentViewModel;
import com.draretix.video.feed.comment.CommentRepositoryParam;

public class CommonCommentViewModel extends AbsCommentViewModel {
    public CommonCommentViewModel(@NonNull Application application, @NonNull CommentRepositoryParam param) {
        super(application, param);
    }

    @Override
    public AbsCommentRepository createRepository(@NonNull CommentRepositoryParam commentRepositoryParam) {
        return createNormalRepository(commentRepositoryParam);
    }

    /**
     * Typed to the concrete repository so callers get a NormalCommentRepository without a cast;
     * each call builds a new instance.
     */
    public NormalCommentRepository createNormalRepository(@NonNull CommentRepositoryParam commentRepositoryParam) {
        return new NormalCommentRepository(commentRepositoryParam);
    }
}
