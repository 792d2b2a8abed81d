/*
 * Holds the current FeedItem as LiveData and applies like and share count changes to the passed
 * item in place, posting it again when it is the current item so observers refresh. Likes are
 * optimistic: the count changes before the request is sent, and onError reverts both the count and
 * like_status.
 */
package com.draretix.video.feed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.draretix.video.data.FeedItem;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;

public class FeedInfoViewModel extends AndroidViewModel {

    public FeedInfoViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<FeedItem> liveItem = new MutableLiveData<>();

    public void updateItem(FeedItem feedItem) {

    }

    public void likeFeedItem(FeedItem feedItem, int source) {
        // like_status is read as the state the caller already chose: 1 adds one to like_count, any
        // other value takes one away.
        if (feedItem.like_status == 1) {
            feedItem.statistics.like_count++;
        } else {
            feedItem.statistics.like_count--;
        }

        if (liveItem.getValue() != null) {
            // The comparison is by identity, so only the exact current instance is reposted;
            // another object for the same video is changed but not published.
            if (liveItem.getValue() == feedItem) {
                liveItem.postValue(feedItem);
            }
        }

        // Captured so onError reverts against the status that was sent: sent 1 with a count going
        // 10 to 11, an error sets the count back to 10 and like_status to 0.
        final int sentStatus = feedItem.like_status;
        RequestUtil.likeVideo2(feedItem.video.vid, feedItem.like_status, source, new BaseObserver() {
            @Override
            public void onSuccess(Object baseData) {
                BaseResponse response = (BaseResponse) baseData;

                handleLikeResponse(response);
            }

            public void handleLikeResponse(BaseResponse response) {
            }

            @Override
            public void onError(BaseResponse baseResponse) {
                if (sentStatus == 1) {
                    feedItem.statistics.like_count--;
                } else {
                    feedItem.statistics.like_count++;
                }
                feedItem.like_status = sentStatus == 1 ? 0 : 1;
                if (liveItem.getValue() == feedItem) {
                    liveItem.postValue(feedItem);
                }
            }
        });
    }

    public void increaseShareCount(FeedItem feedItem) {
        feedItem.statistics.share_count++;

        if (liveItem.getValue() != null) {
            if (liveItem.getValue() == feedItem) {
                liveItem.postValue(feedItem);
            }
        }
    }
}
