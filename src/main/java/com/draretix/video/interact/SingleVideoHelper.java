/*
 * Feed-info helper for SingleVideoFragment, bound to the activity-scoped InteractViewModel. The
 * constructor publishes the item to the view model's liveItem, binds it to the feed view and hides
 * the status text. It also decides whether to restart, resume or pause playback on the shared
 * MyVideoPlayer.
 */
package com.draretix.video.interact;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.draretix.video.data.FeedItem;
import com.draretix.video.data.UserInfo;
import com.draretix.video.databinding.SingleVideoFragBinding;
import com.draretix.video.feed.FeedInfoHelper;
import com.draretix.video.http.Configurations;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.user.profile.UserInfoViewModelFactory;

public class SingleVideoHelper extends FeedInfoHelper {
    private InteractViewModel viewModel2;
    private FeedItem feedItem3;
    private SingleVideoFragBinding binding;

    SingleVideoHelper(FeedItem mFeedItem, Fragment fragment, SingleVideoFragBinding viewWrapper, UserInfo userInfo) {
        // Passes null as the second argument. The view model comes from the activity, so
        // InteractCoverFragment in the same activity shares it.
        super(fragment, null, ViewModelProviders
                .of(fragment.getActivity(), UserInfoViewModelFactory.withUserInfo(userInfo))
                .get(InteractViewModel.class));
        binding = viewWrapper;
        this.feedItem3 = mFeedItem;
        this.feedItem = mFeedItem;

        // The cast holds because the provider was asked for InteractViewModel.
        viewModel2 = (InteractViewModel) viewModel;
        viewModel2.liveItem.setValue(feedItem3);
        binding.videoFeed.bind(feedItem3);

        binding.statusText.setVisibility(View.GONE);
    }


    void resumePlayback() {

        // Restarts on a low-memory device or when the player holds a different URL.
        // Otherwise the same URL resumes in place.
        if (Configurations.getInstance().isLowMemory()) {
            binding.videoFeed.stopPlayback();
        } else {

            // TextUtils.equals treats two nulls as equal, so with no URL on either side the player
            // is resumed.
            if (!TextUtils.equals(feedItem3.video.play_url, MyVideoPlayer.getInstance().getCurrentUrl()))
                binding.videoFeed.stopPlayback();
            else
                MyVideoPlayer.getInstance().resume();
        }

    }

    void stopIfCurrent(int position) {

        // The owner holds the position set by SingleVideoFragment.onResume().
        if (MyVideoPlayer.getInstance().getOwner() == position) {
            MyVideoPlayer.getInstance().pause();
        }
    }

    /**
     * Releases the player held by the feed view. It is called when the fragment's exit animation
     * ends.
     */
    void releaseView() {
        binding.videoFeed.resetLikeAnim();
    }

    public InteractViewModel getViewModel() {
        return viewModel2;
    }
}
