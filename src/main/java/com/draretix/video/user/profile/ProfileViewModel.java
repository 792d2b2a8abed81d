/*
 * Holds the profile's UserInfo and two lazily built FeedRepository instances, one for likes and
 * one for uploads, chosen by a type code. Results go out on three LiveData channels.
 * statusLiveData reports a user-info refresh or an upload count change, profileStatusLiveData
 * reports the result of a video delete, and operationLiveData is observed by the feed helper for
 * scroll positions. One ProfileResponseStatus object is reused for every post, so observers
 * receive the same instance each time with new values. Like, share and comment changes made
 * through this model are also recorded in TransportData.
 */
package com.draretix.video.user.profile;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.draretix.video.data.FeedItem;
import com.draretix.video.data.TransportData;
import com.draretix.video.data.UserInfo;
import com.draretix.video.feed.FeedInfoViewModel;
import com.draretix.video.feed.FeedRepository;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.http.base.ResponseStatus;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.user.bean.Operation;

public class ProfileViewModel extends FeedInfoViewModel {

    private UserInfo userInfo;
    private MutableLiveData<Operation> operationLiveData = new MutableLiveData<>();
    private FeedRepository uploadRepository;
    private FeedRepository likeRepository;
    private MutableLiveData<ProfileResponseStatus> profileStatusLiveData = new MutableLiveData<>();
    private MutableLiveData<ResponseStatus> statusLiveData = new MutableLiveData<>();
    private ProfileResponseStatus responseStatus = new ProfileResponseStatus();
    /**
     * Starts at 0, so getCurrentFeedList returns the like feed until setFeedType is called.
     */
    private int feedType;

    public ProfileViewModel(@NonNull Application application, UserInfo userInfo) {
        super(application);
        this.userInfo = userInfo;
    }

    void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Type 0 selects the like repository; any other value selects the upload repository. Each
     * repository is built once with the userInfo current at that moment and is not rebuilt when
     * setUserInfo changes the user later.
     */
    private FeedRepository getRepository(int type) {
        if (type == 0) {
            if (this.likeRepository == null) {
                this.likeRepository = new FeedRepository(1, userInfo);
            }
            return this.likeRepository;
        }
        if (this.uploadRepository == null) {
            this.uploadRepository = new FeedRepository(2, userInfo);
        }
        return this.uploadRepository;
    }

    void fetchUserInfo(long uid) {
        RequestUtil.getUserInfo2(uid, new BaseObserver<BaseResponse<UserInfo>>() {
            @Override
            public void onSuccess(BaseResponse<UserInfo> userInfo) {
                // Errors and non-zero codes leave the user and the LiveData unchanged.
                handleUserInfo(userInfo);
            }

            @Override
            public void onError(BaseResponse response) {

            }

            public void handleUserInfo(BaseResponse<UserInfo> userInfo) {
                if (userInfo.code == 0) {
                    LoginStatusManager.getInstance().setUserInfo(userInfo.data);
                    // Replaces the model's user, so getUserInfo returns the server copy from now
                    // on.
                    ProfileViewModel.this.userInfo = userInfo.data;
                    responseStatus.update(userInfo);
                    // postValue is used because this can run off the main thread.
                    statusLiveData.postValue(responseStatus);
                }
            }
        });
    }

    void requestVideoOperation(int position, int type) {
        // The video id comes from the list already loaded in memory, so that list must be loaded
        // and position must lie inside it.
        RequestUtil.deleteVideo2(getRepository(type).pagedItems.getValue().get(position).video.vid, new BaseObserver<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                handleDeleteResponse(response);
            }

            @Override
            public void onError(BaseResponse response) {
                // On failure, type and position are not set, so the shared status keeps the values
                // from the previous delete.
                updateResponse(response);
            }

            public void handleDeleteResponse(BaseResponse<Object> response) {
                // These fields are set before the shared status is posted, so observers read this
                // delete's values.
                responseStatus.type = type;
                responseStatus.position = position;
                updateResponse(response);
            }
        });
    }

    private void updateResponse(BaseResponse response) {
        responseStatus.update(response);
        profileStatusLiveData.postValue(responseStatus);
    }

    void onUploadRemoved(int type, int position) {
        // Only uploads are handled. The count drops only while it is positive (1 becomes 0, 0
        // stays 0), but the item is removed either way. setValue means this must run on the main
        // thread.
        if (type == 1) {
            if (userInfo.upload_count > 0) {
                userInfo.upload_count--;
                statusLiveData.setValue(responseStatus);
            }
            getRepository(type).removeItemAt(position);
        }
    }

    MutableLiveData<Operation> getOperationLiveData() {
        return operationLiveData;
    }

    LiveData<PagedList<FeedItem>> getPagedList(int type) {
        return getRepository(type).pagedItems;
    }

    LiveData<PagedList<FeedItem>> getCurrentFeedList() {
        return getRepository(feedType).pagedItems;
    }

    MutableLiveData<ProfileResponseStatus> getProfileStatusLiveData() {
        return profileStatusLiveData;
    }

    MutableLiveData<ResponseStatus> getStatusLiveData() {
        return statusLiveData;
    }


    /**
     * Reads the repository fields directly instead of calling getRepository, so the matching
     * repository must already have been created, for example through getPagedList.
     */
    void refreshFeed(int type) {
        if (type == 0) {
            LongSparseArray<FeedItem> likes = TransportData.getInstance().getLikedItems();
            LongSparseArray<FeedItem> unLikes = TransportData.getInstance().getUnLikedItems();
            // The like list is updated only when there is at least one change.
            if (!likes.isEmpty() || !unLikes.isEmpty()) {
                likeRepository.updateItems(TransportData.toArrayList(likes), unLikes);
            }
        } else if (type == 1) {
            LongSparseArray<FeedItem> items = TransportData.getInstance().getUploadItems();
            if (!items.isEmpty()) {
                // New uploads are placed at the front of the upload list.
                uploadRepository.prependItems(TransportData.toArrayList(items));
            }
        }
    }

    @Override
    public void likeFeedItem(FeedItem feedItem, int prev) {
        super.likeFeedItem(feedItem, prev);
        // Each override calls the base behaviour first and then records the item in TransportData,
        // so other screens can sync.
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
