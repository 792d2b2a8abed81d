/*
 * Keeps a helper's feedItem in step with the view model's liveItem, observed for the fragment's
 * lifecycle, and turns posted EventPostVideoLike events into like requests through the same view
 * model. Events arrive only between the owner's calls to register and unregister. The class is
 * abstract and leaves addOnScrollListener and onVisibleChanged as empty hooks for subclasses.
 */
package com.draretix.video.feed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.data.FeedItem;
import com.draretix.video.event.Event;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class FeedInfoHelper {

    protected FeedItem feedItem;
    private Fragment fragment;
    RefreshUIHelper refreshHelper;
    public FeedInfoViewModel viewModel;

    public FeedInfoHelper(Fragment fragment,
                          RefreshUIHelper refreshHelper,
                          FeedInfoViewModel viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.refreshHelper = refreshHelper;

        // The fragment is the lifecycle owner, so LiveData delivers changes only while it is
        // active and drops the observer when it is destroyed.
        this.viewModel.liveItem.observe(this.fragment, new Observer<FeedItem>() {
            @Override
            public void onChanged(FeedItem feedItem) {
                changeItem(feedItem);
            }

            public void changeItem(FeedItem item) {
                // Null values are ignored, so feedItem keeps the last non-null item the view model
                // published.
                if (item != null) {
                    LogUtils.logMessage("changeItem : " + item.like_status + item.video.vid + "---" + item.video.play_url);
                    if (feedItem != item) {
                        feedItem = item;
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPostVideoLike(Event.EventPostVideoLike event) {
        LogUtils.logMessage("handleFeedItem : " + event.feedItem.like_status + event.feedItem.video.vid + "---" + event.feedItem.video.play_url);
        // Items for which isVideoAudit is false are ignored, so no like request or login check
        // happens for them.
        if (!event.feedItem.isVideoAudit()) {
            return;
        }

        // A non-zero source likes only when already logged in and otherwise does nothing; source 0
        // passes the activity to checkLogin and likes only if that returns true.
        if (event.source != 0) {
            if (LoginStatusManager.getInstance().isLogin()) {
                viewModel.likeFeedItem(event.feedItem, event.source);
            }
        } else if (LoginStatusManager.checkLogin(fragment.getActivity())) {
            viewModel.likeFeedItem(event.feedItem, event.source);
        }
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    protected void addOnScrollListener(RecyclerView.OnScrollListener listener) {

    }

    public void onVisibleChanged(boolean visible) {

    }
}
