/*
 * Shows a tag feed inside VideoDecorateFragment. inflateContentView creates the binding, then a
 * RefreshUIHelper over its refresh layout, then a TagFeedHelper that receives both. The base-class
 * hooks for audio, scrolling, visibility and tags forward to that helper. The lifecycle pairs
 * drive audio focus, playback of the current video, the helper's registration and page stats.
 * Destroying the view detaches the shared player view and resets the player.
 */
package com.draretix.video.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.data.Tag;
import com.draretix.video.data.UserInfo;
import com.draretix.video.databinding.TagFeedFragBinding;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.player.AudioFocusManager;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.player.PeggVideoPlayerView;
import com.draretix.video.statistics.StatManager;

/**
 * Tag feed page. Audio focus, playback and page stats follow the onStart()/onResume() and onPause()/onStop() pairs below.
 */
public class TagFeedFragment extends VideoDecorateFragment {

    private TagFeedFragBinding binding;

    /**
     * paused is raised by onStart() and consumed by onResume(); resumed is raised by onPause() and
     * consumed by onStop().
     */
    private boolean paused;
    private boolean resumed;

    /**
     * Created only in inflateContentView. getFeedInfoViewModel and the scroll, visibility, audio
     * and tag hooks dereference it, so they must not run before the view is inflated.
     */
    public TagFeedHelper feedHelper;
    public RefreshUIHelper refreshHelper;

    public static TagFeedFragment initTagHelper() {
        TagFeedFragment fragment = new TagFeedFragment();
        return fragment;
    }

    @Override
    protected void inflateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: binding must exist before refreshHelper is built, and refreshHelper
        // before feedHelper, which receives it.
        binding = TagFeedFragBinding.inflate(getLayoutInflater(), container, true);
        adjustStatusBarPadding();
        observeFeedItem();
    }

    @Override
    public FeedInfoViewModel getFeedInfoViewModel() {
        return feedHelper.viewModel;
    }

    @Override
    protected UserInfo getCurrentUser() {
        return LoginStatusManager.getInstance().getObservableUserInfo().toUserInfo();
    }

    @Override
    protected void onAudioStateChanged(int state, boolean frameAudio) {
        super.onAudioStateChanged(state, frameAudio);
        // When no item is current, the holder is null and no subtitle animation runs.
        VideoFeedView.VideoFeedHolder holder = feedHelper.getCurrentHolder();
        if (holder != null) {
            holder.animateSubtitle(frameAudio);
        }
    }

    @Override
    protected boolean isAudioSupported() {
        return true;
    }

    @Override
    protected void onScrollListenerAttached(RecyclerView.OnScrollListener listener) {
        super.onScrollListenerAttached(listener);
        feedHelper.addOnScrollListener(listener);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        feedHelper.onVisibleChanged(visible);
    }

    @Override
    protected void onScrollIdle() {
        super.onScrollIdle();
        VideoFeedView.VideoFeedHolder holder = feedHelper.getCurrentHolder();
        if (holder != null) {
            holder.setLikeAnimShown();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Arms the next onResume(). A resume that follows only an onPause(), with no stop in
        // between, sees paused false and does nothing more.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only when onStart() ran earlier. The first onResume() without a prior onStart() requests no audio
        // focus, resumes no video and logs no page start.
        if (paused) {
            paused = false;
            AudioFocusManager.getInstance().requestAudioFocus();
            if (feedHelper != null) {
                feedHelper.resumeCurrentVideo();
                feedHelper.register();
            }
            StatManager.getInstance().trackPageStartAlt("home_page");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Arms the next onStop(); a stop with no pause before it does nothing more.
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Acts only when onPause() ran earlier, releasing audio focus, pausing video and ending the page
        // stat once per onPause().
        if (resumed) {
            resumed = false;
            AudioFocusManager.getInstance().abandonAudioFocus();
            if (feedHelper != null) {
                feedHelper.pauseCurrentVideo();
                feedHelper.unregister();
            }
            StatManager.getInstance().trackPageEndAlt("home_page");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player view and the player are shared static instances, so they are detached and
        // reset when this view goes away.
        PeggVideoPlayerView.removeFromParent();
        MyVideoPlayer.getInstance().reset();

    }

    private void adjustStatusBarPadding() {
        refreshHelper = new RefreshUIHelper(binding.refreshLayout);
    }

    private void observeFeedItem() {
        feedHelper = new TagFeedHelper(this, binding, refreshHelper);
    }

    @Override
    public void applyTag(Tag tag) {
        super.applyTag(tag);
        feedHelper.selectTag(tag);
    }

    void setAudioModeViews(boolean audio) {
        // Audio mode reuses the refreshing flag, so while audio is on both pull-to-refresh and
        // load-more are off. Turning it off re-enables each one whose enable flag is set, as long
        // as nothing else is busy.
        refreshHelper.setRefreshing(audio);
    }
}
