/*
 * Shows the shared video player's position as a seek bar with no thumb, polling the player every
 * 100 ms through a runnable posted on this view. A player listener starts the polling when
 * playback is set to play and stops it otherwise; detaching from the window also stops it.
 */
package com.draretix.video.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.android.exoplayer2.Player;
import com.draretix.video.player.MyVideoPlayer;

public class VideoProgressBar extends AppCompatSeekBar {
    private final Runnable progressUpdater = () -> updateProgress();
    private Player.EventListener playerListener;

    public VideoProgressBar(Context context) {
        this(context, null);
    }

    public VideoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerListener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playWhenReady) {
                    startProgressUpdates();
                } else {
                    stopProgressUpdates();
                }
            }
        };
        setThumb(null);
    }

    public void startProgressUpdates() {
        MyVideoPlayer.getInstance().addEventListener(playerListener);
        // Removing any pending run first keeps a single polling loop when this is called
        // repeatedly.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    public void resetProgress() {
        setVideoProgress(0);
    }

    private void stopProgressUpdates() {
        removeCallbacks(progressUpdater);
    }

    private void updateProgress() {
        // Progress is a percentage of the duration: 15000 ms into a 60000 ms clip gives 15000 *
        // 100 / 60000 = 25.
        setVideoProgress((int) ((MyVideoPlayer.getInstance().getCurrentPosition() * 100) / MyVideoPlayer.getInstance().getDuration()));
        postDelayed(progressUpdater, 100);
    }

    private void setVideoProgress(int progress) {
        // The animated setProgress overload exists only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setProgress(progress, true);
        } else {
            setProgress(progress);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopProgressUpdates();
    }
}
