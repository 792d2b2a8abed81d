/*
 * FrameLayout that inflates a feed item layout and shows one FeedItem's video, with a subtitle
 * title when auto_subtitle is non-zero. bind caches the video size, duration and title length that
 * animateOut later uses. A like gesture on the video posts a like event once, and only for a
 * logged-in user. The playback methods pass through to the bound videoView: release, loadPlayUrl
 * and resume(false).
 */
package com.draretix.video.interact;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.draretix.video.data.FeedItem;
import com.draretix.video.databinding.VideoFeedItemBinding;
import com.draretix.video.event.Event;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.util.StringUtil;
import com.draretix.video.util.ViewUtil;

import org.greenrobot.eventbus.EventBus;

public class SingleVideoFeedView extends FrameLayout {

    public VideoFeedItemBinding binding;

    private int videoHeight;
    private int videoWidth;
    private int duration;

    private boolean hasSubtitle;
    private int titleLength;

    public SingleVideoFeedView(Context context) {
        this(context, null);
    }

    public SingleVideoFeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleVideoFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = VideoFeedItemBinding.inflate(LayoutInflater.from(context), this, true);
        binding.titleText.setLayerType(LAYER_TYPE_SOFTWARE, null);

    }

    public void bind(FeedItem feedItem) {
        videoHeight = feedItem.video.height;
        videoWidth = feedItem.video.width;
        duration = feedItem.video.duration;

        // hasSubtitle follows the same auto_subtitle test that shows the title, and animateOut
        // does nothing without it.
        hasSubtitle = feedItem.auto_subtitle != 0;
        if (!TextUtils.isEmpty(feedItem.title)) {
            titleLength = feedItem.title.length();
        } else {
            titleLength = 0;
        }

        binding.videoView.setFeedItem(feedItem);
        if (feedItem.auto_subtitle == 0) {
            ViewUtil.hide(binding.titleText);
        } else {
            ViewUtil.show(binding.titleText);
            binding.setTitle(feedItem.title);
        }

        binding.videoView.setOnLikeAnimEventListener(() -> likeVideo(feedItem));
    }

    private static void likeVideo(FeedItem feedItem) {
        if (LoginStatusManager.getInstance().isLogin()) {
            // Only a change from 0 to 1 posts an event. The status is set locally before posting,
            // so repeated gestures do not post again.
            if (feedItem.like_status == 0) {
                feedItem.like_status = 1;
                EventBus.getDefault().post(new Event.EventPostVideoLike(feedItem, 1));
            }
        }
    }

    public void stopPlayback() {
        // Releases the player view and loads the play URL again, so playback restarts from the start.
        resetLikeAnim();
        startLikeAnim();
    }

    public void startLikeAnim() {
        binding.videoView.loadPlayUrl();
    }

    public void stopLikeAnim() {
        binding.videoView.resume(false);
    }

    public void resetLikeAnim() {
        binding.videoView.release();
    }

    /**
     * Alpha goes back to 1 after hiding, so the title is fully opaque the next time it is shown.
     */
    private AnimatorListenerAdapter fadeListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            ViewUtil.hide(binding.titleText);

            //Also reset to the initial status
            binding.titleText.setAlpha(1f);
        }
    };

    public void animateOut(boolean toPortrait) {

        if (!hasSubtitle) {
            return;
        }

        if (binding.titleText.animate() != null) {
            binding.titleText.animate().cancel();
        }

        // Landscape is decided from the cached width and height. Note that adjustForLandscape is
        // passed height before width.
        if (ViewUtil.isLandscape(videoWidth, videoHeight) && toPortrait) {
            ViewUtil.adjustForLandscape(binding.titleText, videoHeight, videoWidth);
        }

        if (toPortrait) {
            ViewUtil.prepareForFade(binding.titleText);
            // The start delay is the smaller of the title-based duration and the video duration.
            // For example, values of 4000 and 3000 give a 3000 delay, then a 300 fade.
            binding.titleText.animate().alpha(0f).setDuration(300).setListener(fadeListener)
                    .setStartDelay(Math.min(StringUtil.getMatchedDuration(titleLength), duration));
        }

    }
}
