/*
 * A vertical overlay showing a feed item's author and statistics, with like, comment and share
 * controls. onClick acts only when a feed item is set, it passes isVideoAudit, and the click is
 * not filtered by the 500 ms fast-click check. Each control posts an EventBus event, and liking
 * runs behind a login validator. setFeedItem binds the data, and a null item blocks all touches.
 * The share icon pulse stops when share is clicked, and isSharing blocks a restart until the reset
 * event arrives. The view registers on the event bus at construction, so release() must be called
 * to unregister it.
 */
package com.draretix.video.feed.menu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.draretix.video.R;
import com.draretix.video.data.FeedItem;
import com.draretix.video.data.Statistics;
import com.draretix.video.data.TransportData;
import com.draretix.video.data.UserInfo;
import com.draretix.video.databinding.MediaInfoLayoutBinding;
import com.draretix.video.event.Event;
import com.draretix.video.login.intercepter.action.Action;
import com.draretix.video.login.intercepter.action.SingleRouteCall;
import com.draretix.video.login.intercepter.validator.LoginValidator;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaInfoLayout extends LinearLayout implements View.OnClickListener {

    private MediaInfoLayoutBinding binding;
    private FeedItem feedItem;
    /**
     * When false, dispatchTouchEvent drops every touch, so neither this view nor its children
     * receive input.
     */
    private boolean touchEnabled = true;
    private AnimatorSet shareAnimator;
    /**
     * Set by a share click and cleared only by the reset-share-icon event; while set,
     * startShareAnimation does nothing.
     */
    private boolean isSharing;

    public MediaInfoLayout(Context context) {
        this(context, null);
    }

    public MediaInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // Inflates and attaches the layout to this view, so the binding's views are this view's
        // children.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.media_info_layout, this, true);
        // The casts pick a specific setter overload for the null argument.
        binding.setUserInfo((UserInfo) null);
        binding.setStatistics((Statistics) null);
        binding.setMediaInfoLayout(this);
        binding.setPosition(0);
        binding.animationView.setImageAssetsFolder("smallheart/images");
        binding.animationView.setAnimation("smallheart/data.json");
        // A repeat count of 0 plays the heart animation once per like.
        binding.animationView.setRepeatCount(0);
        // Registration here is paired with unregister in release(); without that call the bus
        // keeps this view subscribed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (feedItem == null || !feedItem.isVideoAudit()) {
            return;
        }

        if (Utils.isFastClick(500)) {
            return;
        }
        if (binding.container == v) {
            SingleRouteCall.getInstance().setAction(new Action() {
                @Override
                public void onAction(@Nullable Parcelable data) {
                    // Toggles the local like_status. Unliking jumps the animation back to its
                    // first frame, and liking plays it. The changed item is then posted so
                    // subscribers can send the like state.
                    if (feedItem.like_status == 1) {
                        feedItem.like_status = 0;
                        binding.animationView.setProgress(0);
                    } else {
                        feedItem.like_status = 1;
                        binding.animationView.playAnimation();
                    }
                    EventBus.getDefault().post(new Event.EventPostVideoLike(feedItem, 0));
                    StatManager.getInstance().trackEvent("liked_button_click");
                }
            }).addValid(new LoginValidator(((FragmentActivity) getContext()).getSupportFragmentManager())).next();
        } else if (binding.likeCountText == v) {
            // The likeCountText view posts menu event 2 and is logged as a comment icon click.
            EventBus.getDefault().post(new Event.EventClickMediaInfoMenu(2, 0));
            StatManager.getInstance().trackEvent("comment_icon_click");
        } else if (binding.actionLayout == v) {
            EventBus.getDefault().post(new Event.EventClickMediaInfoMenu(3, feedItem));
            StatManager.getInstance().trackEvent("share_click");
            // Marks sharing as started and stops the pulse, so the icon stays static until the
            // reset event.
            isSharing = true;
            stopShareAnimation();
        } else if (binding.shareTopImage == v) {
            // Posts menu event 7, with no stat event and no change to the share state.
            EventBus.getDefault().post(new Event.EventClickMediaInfoMenu(7));
        }
    }

    /**
     * A null item clears the heart, binds empty user and statistics objects and disables touch
     * instead of clearing the views.
     */
    public void setFeedItem(FeedItem feedItem) {
        if (feedItem == null) {
            binding.animationView.cancelAnimation();
            binding.animationView.setProgress(0);
            binding.setUserInfo(new UserInfo());
            binding.setStatistics(new Statistics());
            touchEnabled = false;
            return;
        }
        touchEnabled = true;
        // The stored item is what TransportData.getChangedItem returns for the argument; like
        // state and bindings are read from that result.
        this.feedItem = TransportData.getInstance().getChangedItem(feedItem);
        if (this.feedItem.like_status == 0) {
            binding.animationView.cancelAnimation();
            binding.animationView.setProgress(0);
        } else if (!binding.animationView.isAnimating() && this.feedItem.like_status == 1) {
            binding.animationView.setProgress(1);
        }
        binding.setUserInfo(this.feedItem.author);
        binding.setStatistics(this.feedItem.statistics);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    /**
     * Pulses the share icon between scale 1 and 0.9 every 2000 ms, repeating without end. Any
     * previous set is cancelled before it is replaced, so only one pulse runs at a time.
     */
    public void startShareAnimation() {
        if (isSharing) {
            return;
        }
        binding.commentIcon.setImageResource(R.drawable.share_wx_icon_big);
        final ObjectAnimator animatorX = ObjectAnimator.ofFloat(binding.commentIcon, "scaleX",
                new float[]{1, 0.9f, 1});

        final ObjectAnimator animatorY = ObjectAnimator.ofFloat(binding.commentIcon, "scaleY",
                new float[]{1, 0.9f, 1});

        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        if (shareAnimator != null) {
            shareAnimator.cancel();
        }
        shareAnimator = new AnimatorSet();
        shareAnimator.playTogether(animatorX, animatorY);
        shareAnimator.setDuration(2000);
        shareAnimator.start();
    }

    private void stopShareAnimation() {
        if (shareAnimator != null && shareAnimator.isRunning()) {
            shareAnimator.cancel();
        }
        // The forward icon is restored even when no pulse was running.
        binding.commentIcon.setImageResource(R.drawable.home_icon_forward);
    }

    public void release() {
        stopShareAnimation();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; clearing isSharing lets startShareAnimation run again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPostResetShareIcon(Event.EventPostResetShareIcon event) {
        stopShareAnimation();
        isSharing = false;
    }
}
