/*
 * Hosts the one shared video player view and drives the singleton MyVideoPlayer for a single video
 * path. setVideoPath stores the path; start prepares the player, attaches the shared view and
 * resumes playback; clearVideo and release undo that. The prepared and paused flags make repeated
 * calls return early when a step has nothing to do.
 */
package com.draretix.video.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draretix.video.databinding.VideoViewBinding;
import com.draretix.video.player.MyVideoListener;
import com.draretix.video.player.MyVideoPlayer;
import com.draretix.video.player.PeggVideoPlayerView;

public class SimplePlayerView extends FrameLayout {

    private String videoPath;
    private boolean prepared = false;
    private boolean paused = false;

    public SimplePlayerView(@NonNull Context context) {
        this(context, null);
    }

    public SimplePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VideoViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    private void ensureLayout() {

    }

    public void setVideoPath(String path) {
        videoPath = path;
        ensureLayout();
    }

    public void clearVideo() {
        videoPath = null;
        // The listener is removed before detaching because detachPlayer clears prepared, and
        // removeListener does nothing once prepared is false.
        removeListener();
        detachPlayer();
    }

    public void start() {
        if (prepared || videoPath == null) return;
        attachPlayer();
        // force is true so the freshly prepared player resumes even though paused is still false.
        resume(true);
    }

    public void release() {
        // Unlike clearVideo, this keeps videoPath, so a later start prepares the same video again.
        removeListener();
        detachPlayer();
    }

    public void resume(boolean force) {
        if (!prepared) return;
        if (force || paused) {
            MyVideoPlayer.getInstance().resume();
            paused = false;
        }
    }

    public void pause() {
        if (!prepared) return;
        if (!paused) {
            MyVideoPlayer.getInstance().pause();
            paused = true;
        }
    }

    public void seekTo(long position) {
        // Not guarded by prepared; the position goes straight to the shared player.
        MyVideoPlayer.getInstance().seekTo(position);
    }

    private void attachPlayer() {
        if (prepared || videoPath == null) return;
        MyVideoPlayer.getInstance().prepare(videoPath);
        MyVideoPlayer.getInstance().addVideoListener(videoListener);
        addPlayerView();
        prepared = true;
    }

    private void detachPlayer() {
        if (!prepared) return;
        MyVideoPlayer.getInstance().stop(true);
        removePlayerView();
        prepared = false;
    }

    private void removeListener() {
        if (!prepared) return;
        MyVideoPlayer.getInstance().removeVideoListener(videoListener);
    }

    private void addPlayerView() {
        // The shared view may still belong to another container, and an Android view can have only
        // one parent, so it is detached first; index 0 places it below this layout's other
        // children.
        PeggVideoPlayerView.removeFromParent();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(PeggVideoPlayerView.getInstance(), 0, params);
    }

    private void removePlayerView() {
        removeView(PeggVideoPlayerView.getInstance());
    }

    /**
     * Unregisters itself once the first frame is rendered, so the shared player keeps no reference
     * to this view.
     */
    private MyVideoListener videoListener = new MyVideoListener() {
        @Override
        public void onRenderedFirstFrame() {
            MyVideoPlayer.getInstance().removeVideoListener(videoListener);
        }
    };
}
