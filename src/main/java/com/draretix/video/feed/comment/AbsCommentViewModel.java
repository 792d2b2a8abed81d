/*
 * Exposes a comment repository's paged list and forwards add, insert, delete and upload actions to
 * it for the UI. Subclasses choose the repository through createRepository, which the constructor
 * calls. Remote deletion and audio upload call RequestUtil directly: a successful delete also
 * removes the comment locally and broadcasts it on the default EventBus, and upload results are
 * delivered through uploadResult.
 */
package com.draretix.video.feed.comment;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.draretix.video.R;
import com.draretix.video.data.Comment;
import com.draretix.video.data.UploadParams;
import com.draretix.video.data.UploadResult;
import com.draretix.video.event.Event;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.http.base.ResponseStatus;
import com.draretix.video.util.Utils;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsCommentViewModel extends AndroidViewModel {

    private AbsCommentRepository repository;
    public MutableLiveData<UploadResult> uploadResult = new MutableLiveData<>();

    public LiveData<PagedList<Comment>> getPagedComments() {
        return repository.pagedCommentList;
    }

    public AbsCommentViewModel(Application application, CommentRepositoryParam commentRepositoryParam) {
        super(application);
        // createRepository runs before any subclass constructor body or field initializer, so an
        // implementation can rely only on its argument.
        repository = createRepository(commentRepositoryParam);
    }

    public abstract AbsCommentRepository createRepository(CommentRepositoryParam commentRepositoryParam);

    public void updateParam(CommentRepositoryParam commentRepositoryParam) {
        repository.updateParam(commentRepositoryParam);
    }

    public void addComment(Comment comment) {
        repository.addComment(comment);
    }

    /**
     * Changes only the local list and sends nothing to the server; uploadComment does the network
     * half alone.
     */
    public void insertComment(Comment comment, int prepareInsertPosition) {
        repository.addCommentUI2(comment, prepareInsertPosition);
    }

    public void deleteComment(Comment comment) {
        repository.deleteCommentUI(comment);
    }

    public void uploadComment(Comment comment) {
        repository.addCommentNetwork(comment);
    }

    public void deleteCommentRemote(final Comment comment) {
        // The local list changes only after the server confirms; on failure or error it stays as
        // it is and a toast is shown.
        RequestUtil.deleteComment2(comment.vid, comment.cid, new BaseObserver<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                ResponseStatus responseStatus = new ResponseStatus(response);
                if (responseStatus.isSuccess()) {
                    deleteComment(comment);
                    EventBus.getDefault().post(new Event.EventDeleteComment(comment));
                } else {
                    Utils.showToast(R.string.tip_delete_comment_failure);
                }
            }

            @Override
            public void onError(BaseResponse response) {
                Utils.showToast(R.string.tip_delete_comment_failure);
            }
        });
    }

    /**
     * The comment's audio path and name become the upload file, sent as audio/mp3 with the comment
     * attached; uploadResult is passed to uploadFile as the target for the result.
     */
    public void uploadAudio(Comment comment) {
        UploadParams uploadParams = new UploadParams();
        uploadParams.fileName = comment.audio_name;
        uploadParams.filePath = comment.audio_url;
        uploadParams.type = "audio/mp3";
        uploadParams.comment = comment;
        RequestUtil.uploadFile(uploadParams, uploadResult);
    }
}
