/*
 * Full-screen page for a single FeedItem, shown in SingleVideoFeedView on top of
 * VideoDecorateFragment. The item comes from the arguments and falls back to an empty FeedItem.
 * The list position is set straight on the instance, not in the arguments. onResume claims the
 * shared player for that position and onStop pauses it only if this page is still the owner.
 * SingleVideoHelper holds the view model and does the playback work. The exit animation removes
 * the player view and releases it when it ends.
 */
package com.draretix.video.interact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draretix.video.R;
import com.draretix.video.data.FeedItem;
import com.draretix.video.data.UserInfo;
import com.draretix.video.databinding.SingleVideoFragBinding;
import com.draretix.video.feed.FeedInfoViewModel;
import com.draretix.video.feed.VideoDecorateFragment;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.player.AudioFocusManager;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.player.PeggVideoPlayerView;
import com.draretix.video.util.DeviceUtil;
import com.draretix.video.util.ViewUtil;

public class SingleVideoFragment extends VideoDecorateFragment {

    private SingleVideoFragBinding binding;
    private SingleVideoHelper helper;
    private FeedItem feedItem2;
    /**
     * -1 until newInstance sets it. It is the owner value given to MyVideoPlayer and checked in
     * onStop.
     */
    private int position = -1;

    /**
     * Valid only after inflateContentView has created helper. Before that, helper is null.
     */
    @Override
    public FeedInfoViewModel getFeedInfoViewModel() {
        return initTagHelper();
    }

    public static SingleVideoFragment newInstance(FeedItem mFeedItem, int position) {

        Bundle args = new Bundle();
        args.putParcelable("feedItem", mFeedItem);

        SingleVideoFragment fragment = new SingleVideoFragment();
        fragment.setArguments(args);
        fragment.setPosition(position);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            feedItem2 = bundle.getParcelable("feedItem");
        }
        if (feedItem2 == null) {
            feedItem2 = new FeedItem();
        }

    }

    @Override
    protected void inflateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToParent is true, so the layout is added straight into container.
        binding = SingleVideoFragBinding.inflate(getLayoutInflater(), container, true);

        binding.setFragment(this);

        // The view model factory is keyed to the logged-in user. If the activity already holds an
        // InteractViewModel, that instance is returned and the user passed here is not used.
        helper = new SingleVideoHelper(this.feedItem2, this, binding, LoginStatusManager.getInstance().getObservableUserInfo().toUserInfo());
        observeFeedItem();
    }

    public InteractViewModel initTagHelper() {
        return helper.getViewModel();
    }

    @Override
    protected UserInfo getCurrentUser() {
        return initTagHelper().getUserInfo();
    }

    @Override
    protected void onAudioStateChanged(int oldState, boolean toPortrait) {
        super.onAudioStateChanged(oldState, toPortrait);
        binding.videoFeed.animateOut(toPortrait);
    }

    @Override
    protected void onScrollIdle() {
        super.onScrollIdle();
        binding.videoFeed.stopLikeAnim();
    }

    private void observeFeedItem() {
        // The close button is pushed down by the status bar height, but only when a positive
        // height is reported.
        int statusBarHeight = DeviceUtil.getStatusBarHeight();
        if (statusBarHeight > 0) {
            ViewUtil.addTopOffset(binding.closeButton, statusBarHeight, true);
        }
    }

    /**
     * Only triggers the activity's back handling.
     */
    public void adjustStatusBarPadding() {
        getActivity().onBackPressed();
    }

    private void setPosition(int position) {
        this.position = position;
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // Entering only slides in. Exiting also cleans up the player when the slide-out ends.
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_left_in);
        }

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_left_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The shared player view is taken off its parent first, then the feed view's
                // player is released.
                PeggVideoPlayerView.removeFromParent();

                if (helper != null) {
                    helper.releaseView();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return anim;
    }

    @Override
    public void onStart() {
        // Registers the helper, resumes or restarts playback, keeps the screen on and takes audio
        // focus. onStop() undoes each step.
        super.onStart();

        // helper is null until the content view is inflated, so these steps are skipped before
        // that.
        if (helper != null) {
            helper.register();
            helper.resumePlayback();
        }
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        AudioFocusManager.getInstance().requestAudioFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        AudioFocusManager.getInstance().abandonAudioFocus();

        if (helper != null) {
            // Pauses only when the player's owner equals this position, so playback started
            // by another page continues.
            helper.stopIfCurrent(position);
            helper.unregister();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on each resume so that stopIfCurrent in onStop matches this page.
        MyVideoPlayer.getInstance().setOwner(position);
    }

    @Override
    protected boolean canShowTag() {
        return false;
    }
}
