/*
 * Plays one feed video in a FrameLayout that borrows shared pieces: the MyVideoPlayer singleton,
 * the PeggVideoPlayerView surface and a pooled cover image from CoverView. setFeedItem copies ids,
 * then loadPlayUrl refreshes an expired or empty URL and calls startPlay. startPlay prepares the
 * player, attaches the surface, resumes and reports view/start stats. The cover goes up when the
 * view attaches to a window and comes down on the first rendered frame. Taps toggle pause and
 * resume, double taps play a like animation, and reset or release stop the player and detach the
 * surface; the started and paused flags gate every player call.
 */
package com.draretix.video.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.draretix.video.R;
import com.draretix.video.common.GlideApp;
import com.draretix.video.data.FeedItem;
import com.draretix.video.data.Video;
import com.draretix.video.data.VideoUrl;
import com.draretix.video.databinding.VideoViewBinding;
import com.draretix.video.event.Event;
import com.draretix.video.http.Configurations;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.statistics.Statistic;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;
import com.draretix.video.util.ViewUtil;
import com.draretix.video.widget.VideoLoadingView;

import org.greenrobot.eventbus.EventBus;

public class VideoPlayerView extends FrameLayout {

    /**
     * Length of one loop, used to turn loop counts into a total position for the pause and
     * complete reports.
     */
    private int duration;
    private VideoViewBinding binding;
    private VideoLoadingView loadingView;
    private LottieAnimationView likeAnimView;
    private GestureDetector gestureDetector;
    private Video video;
    /**
     * Set true by startPlay and false by release; sent along with each play-count event.
     */
    private boolean playing;
    private long vid;
    private long tid;
    private OnLikeAnimEventListener likeAnimListener;
    /**
     * Play-count events are posted only when this is 1; reset sets it to -1 to turn them off.
     */
    private int auditStatus;
    /**
     * Holds the player's muted state from the last tap pause, so the matching tap resume can post
     * the paired status event; release clears it.
     */
    private boolean audioCommentPlaying;
    private ImageView coverView;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = VideoViewBinding.inflate(LayoutInflater.from(context), this, true);
        loadingView = binding.loadingView;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            // Returning true on down keeps the gesture's later events coming to this view, which
            // single-tap and double-tap detection need.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps that Utils.isFastClick(500L) flags are dropped without being consumed.
                if (Utils.isFastClick(500L)) {
                    return false;
                }

                // While likeAnimView.isAnimating() is true, the tap is consumed without toggling playback.
                if (likeAnimView != null && likeAnimView.isAnimating()) {
                    return true;
                }

                // Before preparePlayer has run there is nothing to toggle, so the tap is not
                // consumed.
                if (!started) {
                    return false;
                }

                if (paused) {
                    resume(false);

                    if (audioCommentPlaying) {
                        EventBus.getDefault().post(new Event.EventAudioCommentPlayStatus(true));
                    }
                    StatManager.getInstance().trackEventWithParams("resume_by_click", "vid", String.valueOf(video.vid));
                } else {
                    pause();

                    // Muted playback at pause time counts as an audio comment playing, and a false
                    // status event is posted for it.
                    audioCommentPlaying = MyVideoPlayer.getInstance().isMuted();
                    if (audioCommentPlaying) {
                        EventBus.getDefault().post(new Event.EventAudioCommentPlayStatus(false));
                    }

                    StatManager.getInstance().trackEventWithParams("pause_by_click", "vid", String.valueOf(video.vid));
                }

                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showLikeAnim(e);

                StatManager.getInstance().trackEvent("double_click");

                return super.onDoubleTap(e);
            }

        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, and its result decides whether the event is
        // consumed.
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnLikeAnimEventListener(OnLikeAnimEventListener listener) {
        this.likeAnimListener = listener;
    }

    /**
     * Built lazily on the first double tap as a 480x480 Lottie view that plays once. It is added
     * last, so it draws above the other children. release removes it, so the next double tap
     * builds a new one.
     */
    private void initLikeAnimView() {
        likeAnimView = new LottieAnimationView(getContext());
        LayoutParams lp = new LayoutParams(480, 480);
        likeAnimView.setLayoutParams(lp);
        likeAnimView.setImageAssetsFolder("bigheart/images");
        likeAnimView.setAnimation("bigheart/data.json");
        likeAnimView.setRepeatCount(0);

        addView(likeAnimView);
    }

    private void showLikeAnim(MotionEvent e) {
        if (likeAnimView == null) {
            initLikeAnimView();
        }

        //1挂载
        LayoutParams layoutParams = (LayoutParams) likeAnimView.getLayoutParams();
        // Subtracting half the 480 size centres the heart on the first pointer; a tap at (500,
        // 800) gives margins 260 and 560.
        layoutParams.leftMargin = (int) e.getX(0) - 240;
        layoutParams.topMargin = (int) e.getY(0) - 240;

        likeAnimView.setVisibility(View.VISIBLE);
        // The layout params object was changed in place, so setting it again triggers a new layout
        // with the new margins.
        likeAnimView.setLayoutParams(layoutParams);
        //2播放动画
        likeAnimView.playAnimation();

        if (likeAnimListener != null) {
            likeAnimListener.onLikeAnimShown();
        }
    }

    /**
     * When the item has no video, vid and duration keep the previous item's values; when it has no
     * tag, tid does too.
     */
    public void setFeedItem(FeedItem feedItem) {
        video = feedItem.video;
        if (video != null) {
            vid = video.vid;
            duration = video.duration;
        }

        if (feedItem.tag != null) {
            tid = feedItem.tag.tid;
        }

        this.auditStatus = feedItem.audit_status;
    }

    /**
     * stopPlayer does nothing unless playback had started, so reset is harmless on an idle view.
     */
    public void reset() {
        video = null;
        auditStatus = -1;
        stopPlayer();

        hideCover();
    }

    public interface OnLikeAnimEventListener {
        void onLikeAnimShown();
    }

    /**
     * started is true from preparePlayer until stopPlayer; pause, resume, retry and the tap
     * handler all check it.
     */
    private boolean started = false;
    private boolean paused = false;

    public void loadPlayUrl() {
        // A new URL is fetched when the stored one has expired or is empty; otherwise playback
        // starts at once.
        if (video != null && (video.url_expire_time_ms < System.currentTimeMillis() || TextUtils.isEmpty(video.play_url))) {
            final String videoId = String.valueOf(video.vid);
            // The response writes into the Video that was current when the request went out, even
            // if setFeedItem or reset swaps the field meanwhile.
            final Video requestedVideo = video;
            //获取视频地址
            RequestUtil.getFeedVideoPlayUrl(videoId, new BaseObserver() {
                public void handleResponse(BaseResponse<VideoUrl> data) {
                    LogUtils.logMessage("getFeedVideoPlayurl onSuccess");
                    if (data != null && data.data != null && data.data.video_url != null) {
                        String url = data.data.video_url.get(videoId);
                        requestedVideo.play_url = url;
                        // The expiry is the current time plus the configured lifetime, so a later
                        // call before then skips the fetch.
                        requestedVideo.url_expire_time_ms = System.currentTimeMillis() + Configurations.getInstance().getExpireTimeMs();
                    }

                    // Success and error both end in startPlay through Utils.postToMain, so a
                    // failed fetch still tries the old URL.
                    Utils.postToMain(this::onSuccessDone);
                }

                @Override
                public void onSuccess(Object o) {
                    handleResponse((BaseResponse<VideoUrl>) o);
                }

                private void onSuccessDone() {
                    startPlay();
                }

                @Override
                public void onError(BaseResponse data) {
                    LogUtils.logMessage("getFeedVideoPlayurl : " + videoId + ( data == null ? "null" : data.msg));

                    Utils.postToMain(this::onErrorDone);
                }

                private void onErrorDone() {
                    startPlay();
                }

            });
        } else {
            startPlay();
        }
    }

    private void startPlay() {
        // Repeat calls while started, or calls after reset cleared the video, do nothing.
        if (started || video == null) {
            return;
        }

        playing = true;

        //4监听播放状态
        MyVideoPlayer.getInstance().setPlayEventListener(playEventListener);

        //5准备，发送播放命令,开始上报
        preparePlayer();

        // initPlay lets resume run even though paused is false, and it leaves the pause image as
        // it is.
        resume(true);

        //统计：上报view
        Statistic.reportView(vid, tid);
        //统计：上报start
        Statistic.reportStart(vid, tid);
    }

    /**
     * Reports the partial-play position only if playback had started. It then clears the loop
     * count, stops the player, drops the like animation, hides the pause image and unregisters the
     * play listener.
     */
    public void release() {
        if (started) {
            //统计：上报巡航
            Statistic.reportPlayPartly(vid, MyVideoPlayer.getInstance().getCurrentPosition(), tid);
        }

        playing = false;
        playCount = 0;

        stopPlayer();

        if (likeAnimView != null) {
            removeView(likeAnimView);
            likeAnimView = null;
        }
        audioCommentPlaying = false;

        ViewUtil.hide(binding.imageView);

        MyVideoPlayer.getInstance().removePlayEventListener(playEventListener);
    }

    /**
     * A tap resume (initPlay false) needs paused to be set and also hides the pause image.
     */
    public void resume(boolean initPlay) {
        if (started && (initPlay || paused)) {
            MyVideoPlayer.getInstance().resume();
            paused = false;

            if (!initPlay) {
                ViewUtil.hide(binding.imageView);
            }
        }
    }

    public void pause() {
        if (started && !paused) {
            MyVideoPlayer.getInstance().pause();

            ViewUtil.show(binding.imageView);

            paused = true;

            //统计：上报pause
            Statistic.reportPause(vid, ((playCount - 1) < 0 ? 0 : (playCount - 1)) * duration + MyVideoPlayer.getInstance().getCurrentPosition(), tid);
        }
    }


    /**
     * The video listener is added before the surface is attached, so the first rendered frame is
     * not missed when the cover is hidden.
     */
    private void preparePlayer() {
        if (started || video == null) {
            return;
        }

        //2.设置视频URL
        MyVideoPlayer.getInstance().prepare(video.play_url);
        //3.添加视频播放监听
        MyVideoPlayer.getInstance().addVideoListener(videoListener);

        attachPlayerView();

        playCount = 0;
        started = true;
    }

    /**
     * Removes itself after the first frame so later frames do not touch the cover; stopPlayer also
     * removes it in case no frame was ever rendered.
     */
    MyVideoListener videoListener = new MyVideoListener() {

        @Override
        public void onRenderedFirstFrame() {
            hideCover();

            MyVideoPlayer.getInstance().removeVideoListener(videoListener);
        }

    };

    private int playCount = 0;

    /**
     * Only states 2, 3 and -1 are handled; the rest are ignored. Each handler is posted to this
     * view's queue so the loading UI changes on the UI thread.
     */
    MyVideoPlayer.PlayEventListener playEventListener = new MyVideoPlayer.PlayEventListener() {

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            switch (playbackState) {
                case 2:
                    post(this::onBuffering);
                    break;
                case 3:
                    post(this::onReady);
                    break;
                case -1:
                    post(this::onPlayError);
                    break;
            }
        }

        private void onBuffering() {
            loadingView.show();
        }

        private void onReady() {
            loadingView.hide();
        }

        // Only a visible view shows the error and schedules a retry 3000 ms later; startPlayback
        // retries only if playback is still started by then. The loading view is hidden in both
        // cases.
        private void onPlayError() {
            if (VideoPlayerView.this.isShown()) {
                Utils.showToast(R.string.play_error);

                //如果播放失败，三秒后重试
                VideoPlayerView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlayback();
                    }
                }, 3 * 1000);
            }

            loadingView.hide();
        }

        // Each track change counts a loop. The first change brings the count to 1 and reports
        // nothing; the second brings it to 2 and reports a complete play of the earlier loop.
        @Override
        public void onTracksChanged() {
            playCount++;

            LogUtils.logMessage("onTracksChanged: mPlayCount = " + playCount);

            if (playCount > 1) {
                //统计：上报complete
                Statistic.reportPlayComplete(vid, duration, tid);
            }

            if (auditStatus == 1) {
                //统计：上报播放一次的完成次数
                EventBus.getDefault().post(new Event.EventPlayCount(playCount, vid, playing));
            }
        }
    };


    private void stopPlayer() {
        if (started) {
            MyVideoPlayer.getInstance().stop(true);
            MyVideoPlayer.getInstance().removeVideoListener(videoListener);
            detachPlayerView();

            started = false;
        }
    }

    /**
     * A view can have only one parent, so the pooled cover is detached from wherever it was before
     * being added on top here.
     */
    private void showCover() {
        coverView = CoverView.getInstance().nextCover();

        LogUtils.logInfo("show cover , view : " + coverView);

        CoverView.detachFromParent(coverView);

        this.addView(coverView);
        coverView.setVisibility(VISIBLE);
        loadCover();
    }

    /**
     * Leaving the field null lets loadCover skip work if a load finishes after the cover was taken
     * away.
     */
    private void hideCover() {
        if (coverView != null) {
            coverView.setVisibility(GONE);
            CoverView.detachFromParent(coverView);
        }

        coverView = null;
    }

    private RequestOptions coverOptions;

    public boolean isPaused() {
        return paused;
    }

    private void loadCover() {
        if (coverView == null || video == null || video.cover_url == null) {
            return;
        }

        // Options are built once per view and reused for every cover load.
        if (coverOptions == null) {
            coverOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter();
        }

        DrawableImageViewTarget drawableImageViewTarget = new DrawableImageViewTarget(coverView) {

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);

                // Once the cover image is shown, a retry is issued through startPlayback, which
                // acts only while started.
                startPlayback();
            }
        };

        GlideApp.withContext(getContext())
                .load(video.cover_url)
                .apply(coverOptions)
                .into(drawableImageViewTarget);
    }

    private void startPlayback() {
        if (started) {
            MyVideoPlayer.getInstance().retry();
        }
    }

    private void attachPlayerView() {
        // The shared surface may still sit in another VideoPlayerView, so it is removed from there
        // and then inserted at index 0, below the cover, pause image and loading views.
        PeggVideoPlayerView.removeFromParent();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(PeggVideoPlayerView.getInstance(), 0, params);
    }

    private void detachPlayerView() {
        View playerView = PeggVideoPlayerView.getInstance();
        removeView(playerView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cover is shown on each attach, before the first frame hides it.
        showCover();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideCover();
    }
}
