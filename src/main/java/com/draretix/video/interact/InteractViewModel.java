/*
 * Activity-scoped view model shared by InteractCoverFragment and SingleVideoHelper, wrapping an
 * InteractRepository for one user. deleteComment calls the server and posts an
 * InteractResponseStatus holding the position. The fragment then calls onCommentRemoved, which
 * lowers the user's comment count and has the repository drop that row. The feed-item overrides
 * also record the changed item in TransportData. updateItem sets the comment-changed flag that
 * refreshIfChanged checks.
 */
package com.draretix.video.interact;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.draretix.video.data.Comment;
import com.draretix.video.data.ComplainParam;
import com.draretix.video.data.FeedItem;
import com.draretix.video.data.InteractChild;
import com.draretix.video.data.TransportData;
import com.draretix.video.data.UserInfo;
import com.draretix.video.event.Event;
import com.draretix.video.feed.FeedInfoViewModel;
import com.draretix.video.feed.complain.ComplainActivity;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.http.base.ResponseStatus;
import com.draretix.video.user.bean.Operation;

import org.greenrobot.eventbus.EventBus;

public class InteractViewModel extends FeedInfoViewModel {

    private MutableLiveData<Operation> operationLiveData = new MutableLiveData<>();
    private MutableLiveData<InteractResponseStatus> interactStatus = new MutableLiveData<>();
    private MutableLiveData<ResponseStatus> responseStatus = new MutableLiveData<>();
    /**
     * A single object reused for every delete result. It is posted to interactStatus and, after a
     * removal, also set on responseStatus.
     */
    private InteractResponseStatus lastStatus = new InteractResponseStatus();

    private UserInfo userInfo;
    private InteractRepository repository;


    public InteractViewModel(@NonNull Application application, UserInfo userInfo) {
        super(application);
        this.userInfo = userInfo;

        repository = new InteractRepository(userInfo);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public InteractRepository getRepository() {
        return repository;
    }

    public MutableLiveData<Operation> getOperationLiveData() {
        return operationLiveData;
    }

    LiveData<PagedList<InteractChild>> getPagedList() {
        return repository.pagedList;
    }

    public MutableLiveData<ResponseStatus> getResponseStatus() {
        return responseStatus;
    }

    MutableLiveData<InteractResponseStatus> getInteractStatus() {
        return interactStatus;
    }

    /**
     * postValue is used because the request callbacks may not run on the main thread.
     */
    private void postInteractStatus(BaseResponse response) {
        lastStatus.update(response);
        interactStatus.postValue(lastStatus);
    }

    /**
     * position must index an item already loaded in the paged list.
     */
    void openComplain(Activity activity, int position) {
        Comment comment = repository.pagedList.getValue().get(position).comment;
        ComplainActivity.start(activity, new ComplainParam(comment.vid, comment.cid), 2);
    }

    void deleteComment(int position) {
        // The comment is captured before the request, so the event and the recorded position refer
        // to the item at the time of the request.
        Comment comment = repository.pagedList.getValue().get(position).comment;
        RequestUtil.deleteComment2(comment.vid, comment.cid, new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                onDeleteSuccess((BaseResponse) data);
            }

            public void onDeleteSuccess(BaseResponse<Object> data) {
                EventBus.getDefault().post(new Event.EventDeleteComment(comment));
                // The position is set before posting, so the observer reads it together with the
                // success.
                lastStatus.position = position;
                postInteractStatus(data);
            }

            @Override
            public void onError(BaseResponse errorResponse) {
                // On error the position keeps its earlier value. InteractCoverFragment reads it
                // only when isSuccess() is true.
                postInteractStatus(errorResponse);
            }
        });
    }

    void onCommentRemoved(int position) {

        // The count never drops below 0, and responseStatus changes only when it was decremented.
        // The row is removed from the repository in every case.
        if (userInfo.comment_count > 0) {
            userInfo.comment_count--;
            responseStatus.setValue(lastStatus);
        }

        repository.deleteItem(position);
    }

    void refreshIfChanged() {

        // The changed flag is only read here and not cleared, so every later call refreshes again
        // until something else resets it.
        if (TransportData.getInstance().isCommentChanged()) {
            repository.refresh();
        }
    }

    @Override
    public void likeFeedItem(FeedItem feedItem, int pageIndex) {
        super.likeFeedItem(feedItem, pageIndex);
        TransportData.getInstance().putChangedItems(feedItem, false);
        TransportData.getInstance().putLikeItems(feedItem);
    }

    @Override
    public void increaseShareCount(FeedItem feedItem) {
        super.increaseShareCount(feedItem);
        TransportData.getInstance().putChangedItems(feedItem, false);
    }

    @Override
    public void updateItem(FeedItem feedItem) {
        super.updateItem(feedItem);
        TransportData.getInstance().putChangedItems(feedItem, false);
        TransportData.getInstance().setCommentChanged();
    }
}
