/*
 * Wraps one shared ExoPlayer for video, built asynchronously on a single-thread executor and set
 * to repeat all. Until that task finishes the player field is null, so every method checks it and
 * does nothing or returns a default, and listeners added that early are dropped. A built-in event
 * listener forwards state changes, errors as state -1, and track changes to the one
 * PlayEventListener slot, which reset clears. AudioFocusManager drives mute and unmute from focus
 * changes.
 */
package com.draretix.video.player;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.ThreadUtils;
import com.draretix.video.util.Utils;

public class MyVideoPlayer {
    private static final String TAG = MyVideoPlayer.class.getSimpleName();

    /**
     * volatile so the assignment made on the executor thread is seen by callers on other threads.
     */
    private volatile SimpleExoPlayer exoPlayer;
    private String currentUrl;
    public int repeatModeOff = Player.REPEAT_MODE_OFF;
    public int repeatModeOne = Player.REPEAT_MODE_ONE;
    public int repeatModeAll = Player.REPEAT_MODE_ALL;
    /**
     * Starts at the REPEAT_MODE_OFF value because repeatModeOff is initialized first; it is only
     * stored and returned here.
     */
    private int owner = repeatModeOff;

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getOwner() {
        return owner;
    }

    private static class Holder {
        static final MyVideoPlayer instance = new MyVideoPlayer();
    }

    private MyVideoPlayer() {
        initPlayer();
    }

    public static MyVideoPlayer getInstance() {
        return Holder.instance;
    }

    SimpleExoPlayer getPlayer() {
        return exoPlayer;
    }

    private void initPlayer() {
        if (exoPlayer == null) {
            // Runs on the executor, so the constructor returns before a player exists and
            // getPlayer may return null right after getInstance.
            ThreadUtils.getSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    SimpleExoPlayer player = new SimpleExoPlayer.Builder(Utils.getContext()).build();
                    // Built off the main thread as before; ExoPlayer 2.14 would otherwise refuse
                    // calls from threads other than the main looper's.
                    player.setThrowsWhenUsingWrongThread(false);
                    player.setRepeatMode(repeatModeAll);

                    player.addListener(new Player.EventListener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            // The listener field is read at event time, so a listener set after
                            // the player was built still receives events.
                            if (playEventListener != null) {
                                playEventListener.onPlaybackStateChanged(playbackState);
                            }
                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error) {
                            LogUtils.logException(error);
                            if (playEventListener != null) {
                                // Errors reach the listener as -1, outside the player's own state
                                // values, after the exception is logged.
                                playEventListener.onPlaybackStateChanged(-1);
                            }
                        }

                        @Override
                        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                            if (playEventListener != null) {
                                playEventListener.onTracksChanged();
                            }
                        }
                    });

                    // Published only after configuration, so no caller sees a half-built player.
                    exoPlayer = player;
                    LogUtils.logTagged(TAG, "initialize");
                }
            });
        }
    }

    /**
     * Ignored until the player exists; otherwise records the URL and replaces the current source
     * with a new cached media source.
     */
    public void prepare(String url) {
        if (exoPlayer != null) {
            currentUrl = url;
            MediaSource mediaSource = MediaSourceFactory.createMediaSource(url);
            exoPlayer.prepare(mediaSource);
            LogUtils.logTagged(TAG, "prepare");
        }
    }

    public void reset() {
        if (exoPlayer != null) {
            // stop(true) also drops the source and position; the event listener is cleared even
            // when no player exists yet.
            exoPlayer.stop(true);
            LogUtils.logTagged(TAG, "reset");
        }
        playEventListener = null;
    }

    public void retry() {
        if (exoPlayer != null) {
            exoPlayer.retry();
            LogUtils.logTagged(TAG, "retry");
        }
    }

    public String getCurrentUrl(){
        // Null while paused as well as before init, so callers see the URL only while playback is
        // wanted.
        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
            return currentUrl;
        }
        return null;
    }

    public void mute(){
        // Only goes to 0 from a positive volume; isMuted matches exactly 0, and unmute always sets
        // 1.0, not the earlier level.
        if (exoPlayer != null && exoPlayer.getVolume() > 0.0F) {
            exoPlayer.setVolume(0.0F);
        }
    }

    public boolean isMuted() {
        return exoPlayer != null && exoPlayer.getVolume() == 0.0F;
    }

    public void unmute(){
        if (exoPlayer != null) {
            exoPlayer.setVolume(1.0F);
        }
    }

    public void resume(){
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
            LogUtils.logTagged(TAG, "resume");
        }
    }

    public void pause(){
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            LogUtils.logTagged(TAG, "pause");
        }
    }

    public void stop(boolean resetPosition){
        if (exoPlayer != null) {
            exoPlayer.stop(resetPosition);
            LogUtils.logTagged(TAG, "stop");
        }
    }

    public void seekTo(long positionMs){
        if (exoPlayer != null) {
            exoPlayer.seekTo(positionMs);
            LogUtils.logTagged(TAG, "seekTo : " + positionMs);
        }
    }

    public long getCurrentPosition(){
        // Before the player exists this returns 0, the same value as position 0.
        if (exoPlayer != null) {
            return exoPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration(){
        if (exoPlayer != null) {
            return exoPlayer.getDuration();
        }
        return 0;
    }

    public void addVideoListener(MyVideoListener listener) {
        if (exoPlayer != null) {
            exoPlayer.addVideoListener(listener);
        }
    }

    public void addEventListener(Player.EventListener listener) {
        if (exoPlayer != null) {
            exoPlayer.addListener(listener);
        }
    }

    public void removeVideoListener(MyVideoListener listener) {
        if (exoPlayer != null) {
            exoPlayer.removeVideoListener(listener);
        }
    }

    private PlayEventListener playEventListener;
    public interface PlayEventListener {
        void onPlaybackStateChanged(int playbackState);
        void onTracksChanged();
    }

    public void setPlayEventListener(PlayEventListener playEventListener) {
        this.playEventListener = playEventListener;
    }

    public void removePlayEventListener(PlayEventListener playEventListener) {
        // Clears only when the same listener is passed, so an old owner cannot remove a newer one.
        if (this.playEventListener == playEventListener) {
            this.playEventListener = null;
        }
    }

    public boolean isPaused() {
        // Before the player exists this reports not paused.
        if (exoPlayer != null) {
            return !exoPlayer.getPlayWhenReady();
        }
        return false;
    }
}
