/*
 * Comment repository that loads each page of comments through RequestUtil.getCommentList2.
 */
package com.draretix.video.feed.comment.normal.repository;

import androidx.annotation.NonNull;

import com.draretix.video.data.CommentList;
import com.draretix.video.feed.comment.AbsCommentRepository;
import com.draretix.video.feed.comment.CommentRepositoryParam;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseResponse;

/**
 * 普通评论
 */
public class NormalCommentRepository extends AbsCommentRepository {

    NormalCommentRepository(@NonNull CommentRepositoryParam param) {
        super(param);
    }

    @Override
    protected BaseResponse<CommentList> fetchCommentList(long feedId, String displayCommentId, int pageSize, int pageNo) {
        return RequestUtil.getCommentList2(feedId, displayCommentId, pageSize, pageNo);
    }
}
