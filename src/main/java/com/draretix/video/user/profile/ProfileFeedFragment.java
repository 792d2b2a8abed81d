/*
 * Shows a vertical, paged video feed for a profile and connects the base feed fragment to a
 * ProfileFeedHelper, which owns the adapter and the activity-scoped ProfileViewModel. The helper
 * is created in inflateContentView, so every method that reaches it through initTagHelper depends
 * on that call having run first. Lifecycle hooks drive playback in pairs. onStart registers the
 * helper, resumes or rebinds the video, keeps the screen on and requests audio focus. onStop
 * undoes these steps in reverse, and onResume marks the player's owner as 1. Base-class callbacks
 * for audio, scroll idle and visibility go to the helper or to whichever holder is currently
 * snapped.
 */
package com.draretix.video.user.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;
import com.draretix.video.data.UserInfo;
import com.draretix.video.databinding.FragmentProfileFeedBinding;
import com.draretix.video.feed.FeedInfoViewModel;
import com.draretix.video.feed.VideoDecorateFragment;
import com.draretix.video.feed.VideoFeedView;
import com.draretix.video.player.AudioFocusManager;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.player.PeggVideoPlayerView;
import com.draretix.video.util.DeviceUtil;
import com.draretix.video.util.ViewUtil;

public class ProfileFeedFragment extends VideoDecorateFragment {

    private FragmentProfileFeedBinding binding;
    private ProfileFeedHelper feedHelper;

    @Override
    public FeedInfoViewModel getFeedInfoViewModel() {
        // Goes through initTagHelper, so a call made before inflateContentView throws
        // NullPointerException because feedHelper is still null.
        return initTagHelper();
    }

    @Override
    protected void inflateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Attaching to the container here means the binding root is added directly to the
        // container passed in.
        binding = FragmentProfileFeedBinding.inflate(getLayoutInflater(), container, true);
        binding.setFragment(this);
        // The helper constructor attaches the adapter and registers LiveData observers with this
        // fragment as owner, so it needs the binding built just above.
        feedHelper = new ProfileFeedHelper(this, binding);
        observeFeedItem();
    }

    public ProfileViewModel initTagHelper() {
        return feedHelper.getViewModel();
    }

    @Override
    protected UserInfo getCurrentUser() {
        return initTagHelper().getUserInfo();
    }

    @Override
    protected void onAudioStateChanged(int who, boolean enabled) {
        super.onAudioStateChanged(who, enabled);
        // Null when no item is currently snapped, for example before the list has laid out.
        VideoFeedView.VideoFeedHolder holder = feedHelper.getCurrentHolder();
        if (holder != null) {
            holder.animateSubtitle(enabled);
        }
    }

    @Override
    protected void onScrollListenerAttached(RecyclerView.OnScrollListener listener) {
        super.onScrollListenerAttached(listener);
        // Added to the feed's own RecyclerView, so the base class receives scroll events from the
        // visible list.
        feedHelper.addOnScrollListener(listener);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // The helper turns the flag around, so the feed can scroll only while visible is false.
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

    private void observeFeedItem() {
        // A height of zero or less leaves the image where it is; otherwise the image is pushed
        // down below the status bar.
        int statusBarHeight = DeviceUtil.getStatusBarHeight();
        if (statusBarHeight > 0) {
            ViewUtil.addTopOffset(binding.image, statusBarHeight, true);
        }
    }

    @Override
    public boolean canShowTag() {
        // Turns tags off for this page.
        return false;
    }

    public void adjustStatusBarPadding() {
        // Closes the page through the activity's back handling.
        getActivity().onBackPressed();
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Enter and exit each load their own slide animation; only the exit animation gets a
        // listener.
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_left_in);
        } else {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_left_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The shared player view is taken off its parent only after the slide-out
                    // finishes, so the video stays on screen while the page leaves.
                    PeggVideoPlayerView.removeFromParent();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return animation;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The helper exists only once inflateContentView has run; before that, only the window
        // flag and audio focus are handled.
        if (feedHelper != null) {
            feedHelper.register();
            feedHelper.resumePlayback();
        }
        if (getActivity() != null) {
            // The screen is kept on while this page is active. The same flag is cleared again in
            // onStop().
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Balanced by abandonAudioFocus in onStop.
        AudioFocusManager.getInstance().requestAudioFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Focus is released before the player is paused, and the pause happens only when the
        // player's owner is still 1.
        AudioFocusManager.getInstance().abandonAudioFocus();
        if (feedHelper != null) {
            feedHelper.stopPlaybackIfPlaying();
            feedHelper.unregister();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the same owner value that stopPlaybackIfPlaying checks before it pauses.
        MyVideoPlayer.getInstance().setOwner(1);
    }

}
