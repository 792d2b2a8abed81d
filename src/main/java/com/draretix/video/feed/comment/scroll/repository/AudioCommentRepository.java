/*
 * Fetches the comment list for an audio item by overriding the base repository's fetch step with
 * an audio-specific request; the base repository decides when the fetch runs.
 */
package com.draretix.video.feed.comment.scroll.repository;

import androidx.annotation.NonNull;

import com.draretix.video.data.CommentList;
import com.draretix.video.feed.comment.AbsCommentRepository;
import com.draretix.video.feed.comment.CommentRepositoryParam;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseResponse;

public class AudioCommentRepository extends AbsCommentRepository {
    AudioCommentRepository(@NonNull CommentRepositoryParam param) {
        super(param);
    }

    @Override
    protected BaseResponse<CommentList> fetchCommentList(long newsID,final String sectionSeqs, int pageIndex, int pageSize) {
        // Only newsID and sectionSeqs are passed on; pageIndex and pageSize are ignored, and the
        // third argument is always 20.
        return RequestUtil.getAudioCommentList2(newsID, sectionSeqs, 20);
    }
}
