/*
 * Requests and abandons audio focus for media playback through a lazily fetched AudioManager,
 * using the listener-based call before Android O and an AudioFocusRequest from O on. A single
 * focus listener, created on the first request, mutes the shared MyVideoPlayer on transient loss
 * and unmutes it on gain. requestAudioFocus must run before abandonAudioFocus, because abandoning
 * needs the listener and the request object that requesting created.
 */
package com.draretix.video.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.draretix.video.util.Utils;

public class AudioFocusManager {

    /**
     * Fetched on first use by either public method, so they may be called in any order; if the
     * lookup yields null, both methods return AUDIOFOCUS_REQUEST_FAILED.
     */
    private AudioManager audioManager;

    private AudioFocusManager() {
    }

    public static AudioFocusManager getInstance() {
        return AudioFocusManagerInstance.instance;
    }

    private static class AudioFocusManagerInstance {
        private static AudioFocusManager instance = new AudioFocusManager();
    }


    /**
     * Created once and kept, because the pre-O abandon call identifies the focus holder by this
     * same listener object.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;

    public int requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) Utils.getContext().getSystemService(Context.AUDIO_SERVICE);
        }

        if (focusChangeListener == null) {
            focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Transient loss sets the player volume to 0 rather than pausing, and either
                    // kind of gain sets full volume 1.0, so a volume set before the loss is not
                    // kept; values with no case here, such as a duckable loss, change nothing.
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            MyVideoPlayer.getInstance().mute();
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                            MyVideoPlayer.getInstance().unmute();
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                            MyVideoPlayer.getInstance().unmute();
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            // Permanent loss leaves the player's volume as it is.
                            break;
                    }
                }
            };
        }

        int audioFocus = AudioManager.AUDIOFOCUS_REQUEST_FAILED;

        if (audioManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                audioFocus = audioManager.requestAudioFocus(focusChangeListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request permanent focus.
                        AudioManager.AUDIOFOCUS_GAIN);
            } else {
                // Built once and reused, since abandonAudioFocusRequest must receive the same
                // request object that was granted.
                if (focusRequest == null) {
                    focusRequest =
                            new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                                    .setAudioAttributes(
                                            new AudioAttributes.Builder()
                                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                                                    .build()
                                    )
                                    .setAcceptsDelayedFocusGain(true)
                                    .setOnAudioFocusChangeListener(focusChangeListener)
                                    .build();
                }

                audioFocus = audioManager.requestAudioFocus(focusRequest);
            }
        }

        return audioFocus;
    }

    private AudioFocusRequest focusRequest;

    /**
     * Returns AUDIOFOCUS_REQUEST_FAILED without contacting the system when requestAudioFocus has
     * never created the listener.
     */
    public int abandonAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) Utils.getContext().getSystemService(Context.AUDIO_SERVICE);
        }

        int result = AudioManager.AUDIOFOCUS_REQUEST_FAILED;

        if (audioManager != null && focusChangeListener != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                result = audioManager.abandonAudioFocus(focusChangeListener);
            } else {
                // On O and later, a request that was never built means focus was never asked for,
                // so the failure code is returned.
                if (focusRequest != null) {
                    result = audioManager.abandonAudioFocusRequest(focusRequest);
                }
            }
        }

        return result;
    }

}
