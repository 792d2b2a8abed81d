/*
 * Plays short audio clips on one shared ExoPlayer whose sources read through an OkHttp data source
 * and a 64 MiB disk cache, and boosts loudness in one of two ways. While the enhancer is still
 * considered supported, each new audio session gets a LoudnessEnhancer whose gain comes from the
 * configured Volume and the volume given to play. Once the enhancer fails, false is persisted and
 * the public volume methods switch to AudioVolumeManager, which raises the system music stream and
 * later puts it back. A workable order is startVolumeListening, applyVolume around playback,
 * restoreVolume afterwards, then release.
 */
package com.draretix.video.player;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.draretix.video.PeggApplication;
import com.draretix.video.data.Volume;
import com.draretix.video.http.Configurations;
import com.draretix.video.util.FileUtils;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.PreferenceUtil;
import com.draretix.video.util.Utils;

import java.io.File;

public class AudioPlayer {
    private final SimpleExoPlayer exoPlayer;
    private final DataSource.Factory dataSourceFactory;

    private AudioPlayer() {
        // Built on whichever thread first calls getInstance, since the holder class creates the
        // instance lazily; playWhenReady starts true so a prepared source begins playing at once.
        exoPlayer = new SimpleExoPlayer.Builder(PeggApplication.getAppContext()).build();
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.addAudioListener(audioListener);
        dataSourceFactory = createCacheDataSourceFactory(createDataSourceFactory(new DefaultBandwidthMeter()));

        volumeManager = new AudioVolumeManager();
        // Defaults to true and is written false by the failure handlers below, so one failure
        // disables the enhancer for later runs as well.
        supportLoudnessEnhancer = PreferenceUtil.getBoolean("support_loudness_enhancer", true);
    }

    private boolean supportLoudnessEnhancer;

    /**
     * Volume from the latest play call; the session listener reads it to decide whether an
     * enhancer is attached and with what gain.
     */
    private float volume;

    public static AudioPlayer getInstance() {
        return VoicePanelPlayerInstance.instance;
    }


    private static class VoicePanelPlayerInstance {
        private static AudioPlayer instance = new AudioPlayer();
    }


    private static DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(Utils.getContext(), bandwidthMeter, createOkHttpDataSourceFactory(bandwidthMeter));
    }

    private static DataSource.Factory createOkHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        String userAgent = Util.getUserAgent(Utils.getContext(),Utils.getAppName());
        return new OkHttpDataSourceFactory(HttpClient.getClient(), userAgent, bandwidthMeter);
    }

    private LoudnessEnhancer loudnessEnhancer;

    /**
     * Gain is set only here, when ExoPlayer reports a new audio session id, so a changed volume in
     * play takes effect at the next session change.
     */
    private AudioListener audioListener = new AudioListener() {
        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {
            LogUtils.logInfo("######### : " + audioSessionId);

            final Volume volume0 = Configurations.getInstance().getVolume();
            // Attaches only when config enables boosting, the device still supports it, the id is
            // positive, and the clip volume is 0 or no higher than target_volume; for example
            // volume 0.5 with target_volume 1 qualifies while 1.5 does not.
            if (volume0.open && supportLoudnessEnhancer && audioSessionId > 0 && (volume == 0 || volume <= volume0.target_volume)) {
                try {
                    LogUtils.logMessage("voiceExoPlayer.getAudioSessionId() : " +
                            audioSessionId);
                    // Releases the previous session's enhancer first, so it no longer applies
                    // gain once a new one takes over.
                    if (loudnessEnhancer != null) {
                        loudnessEnhancer.release();
                    }
                    loudnessEnhancer =
                            new LoudnessEnhancer(audioSessionId);
                    loudnessEnhancer.setTargetGain(volume0.getLoudnessEnhancerGain(volume));
                    loudnessEnhancer.setEnabled(true);
                } catch (IllegalArgumentException e) {
                    LogUtils.logInfo("设备不支持放大音量");
                    supportLoudnessEnhancer = false;
                    PreferenceUtil.putBoolean("support_loudness_enhancer", false);
                } catch (UnsupportedOperationException e) {
                    LogUtils.logInfo("设备不支持放大音量");
                    supportLoudnessEnhancer = false;
                    PreferenceUtil.putBoolean("support_loudness_enhancer", false);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        }
    };

    private static class SimpleCacheSingleInstance {
        /**
         * Created on first access from the constructor; least recently used content is evicted
         * once the audio cache passes 64 MiB.
         */
        static SimpleCache cache = new SimpleCache(FileUtils.getAudioDir(), new LeastRecentlyUsedCacheEvictor(64 * 1024 * 1024L));
    }

    private static CacheDataSourceFactory createCacheDataSourceFactory(DataSource.Factory dataSourceFactory) {
        // Hits are read with FileDataSource, misses go to the upstream factory, and written data
        // is split into 512 KiB cache files.
        return new CacheDataSourceFactory(SimpleCacheSingleInstance.cache,
                dataSourceFactory, new FileDataSource.Factory(), new CacheDataSinkFactory(SimpleCacheSingleInstance.cache, 512 * 1024L), 1, null);
    }

    public void play(@NonNull String url, float volume) {
        // Stored before prepare so the session callback, if it fires for this source, sees this
        // clip's volume.
        this.volume = volume;

        if (exoPlayer != null) {
            try {
                Uri uri = url.startsWith("http") ? Uri.parse(url) : Uri.fromFile(new File(url));

                // Each prepare replaces the previous source and retries a failing load up to 3
                // times; playWhenReady is left as it is, so after pause() a new clip waits for
                // resume().
                exoPlayer.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(3))
                        .createMediaSource(uri));
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }


    public void pause() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    public void resume() {
        if (exoPlayer != null && !exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    public void stop() {
        if (exoPlayer != null) {
            exoPlayer.stop();
        }
    }

    private final AudioVolumeManager volumeManager;

    @SuppressWarnings("SpellCheckingInspection")
    private static class AudioVolumeManager {
        /**
         * adjustedVolume is the level this class last set, 0 meaning no boost is active;
         * lastVolume is the level to restore; isUserAdjustVolume stays true from a detected user
         * change until reset.
         */
        private int adjustedVolume;
        private int lastVolume;
        private boolean isUserAdjustVolume;

        private final int maxVolume;
        private AudioManager audioManager;
        private final Volume volumeConfig;
        private BroadcastReceiver volumeReceiver;

        AudioVolumeManager() {
            audioManager = (AudioManager) Utils.getContext().getSystemService(Context.AUDIO_SERVICE);
            volumeConfig = Configurations.getInstance().getVolume();
            // Read once for the music stream and used as the ceiling of every boost.
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        /**
         * Returns early with a headset connected, after a user change, when the stream is muted,
         * or when the stream already sits at the boosted level, which keeps repeated calls from
         * stacking boosts and overwriting lastVolume.
         */
        private void applyVolume() {
            if (isHeadsetConnected()) {
                return;
            }

            if (isUserAdjustVolume) {
                LogUtils.logTagged("AudioPlayer.java", "setVolume() called with: isUserAdjustVolume");
                return;
            }

            int volume = getCurrentVolume();
            if (volume == 0) {
                LogUtils.logTagged("AudioPlayer.java", "setVolume() called with: volume == 0");
                return;
            }

            if (adjustedVolume == volume) {
                LogUtils.logTagged("AudioPlayer.java", "has set volume");
                return;
            }

            lastVolume = volume;
            // Boost adds system_percent of the maximum, truncated and capped: with max 15 and
            // system_percent 0.3, level 6 becomes (int) 10.5 = 10, and level 14 becomes min(15,
            // 18) = 15.
            adjustedVolume = Math.min(maxVolume, (int) (lastVolume + maxVolume * volumeConfig.system_percent));
            // Flags 0 set the level without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, adjustedVolume, 0);
            LogUtils.logTagged("AudioPlayer.java", "setVolume() called lastVolume = [" + lastVolume + "], volume = [" + adjustedVolume
                    + "],  max volume = [" + maxVolume + "]," +
                    "  isUserAdjustVolume = [" + isUserAdjustVolume + "]");
        }

        /**
         * A Bluetooth headset counts whenever its profile state is anything but disconnected,
         * connecting included, so boosting is skipped for wired and Bluetooth headsets.
         */
        private boolean isHeadsetConnected() {
            if (audioManager.isWiredHeadsetOn()) {
                LogUtils.logTagged("AudioPlayer.java", "setVolume() called " + "isWiredHeadsetOn = [ " + true + " ]");
                return true;
            }
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null
                    && bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) != BluetoothHeadset.STATE_DISCONNECTED) {
                LogUtils.logTagged("AudioPlayer.java", "setVolume() called " + "bluetooth isWiredHeadsetOn = [ " + true + " ]");
                return true;
            }
            return false;
        }

        /**
         * Puts back lastVolume only when a boost is active and the user has not changed the level
         * since, then marks no boost active so a second call does nothing.
         */
        private void restoreVolume() {
            if (isHeadsetConnected()) {
                return;
            }

            LogUtils.logTagged("AudioPlayer.java", "recoverVolume() called isUserAdjustVolume = [" + isUserAdjustVolume + "]," +
                    " lastVolume = [" + lastVolume + "], hasAdjustVolume = [" + adjustedVolume + "]");

            if (adjustedVolume == 0) {
                return;
            }

            if (isUserAdjustVolume) {
                return;
            }

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, 0);
            adjustedVolume = 0;
        }


        /**
         * Clears lastVolume too, so a boost still active at reset is never restored.
         */
        void reset() {
            isUserAdjustVolume = false;
            lastVolume = 0;
            adjustedVolume = 0;
        }

        void registerVolumeReceiver() {
            // The null check makes repeat registrations no-ops.
            if (volumeReceiver != null) return;

            final IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            volumeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) &&
                            intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) ==
                                    AudioManager.STREAM_MUSIC) {
                        // Once a user change is seen, or while no boost is active, broadcasts
                        // change nothing.
                        if (isUserAdjustVolume || adjustedVolume == 0) {
                            LogUtils.logTagged("AudioPlayer.java", "onReceive() called with: return");
                            return;
                        }

                        // The setStreamVolume call in applyVolume also triggers this broadcast,
                        // but the stream then equals adjustedVolume and the flag stays false.
                        isUserAdjustVolume = adjustedVolume != getCurrentVolume();

                        LogUtils.logTagged("AudioPlayer.java", "onReceive() called with: context = [" + context + "], isUserAdjustVolume =" +
                                "[" + isUserAdjustVolume + ']');
                    }
                }
            };
            Utils.getContext().registerReceiver(volumeReceiver, filter);
        }

        private int getCurrentVolume() {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        void unregisterVolumeReceiver() {
            if (volumeReceiver != null) {
                try {
                    Utils.getContext().unregisterReceiver(volumeReceiver);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
                // Cleared even when unregistering threw, so a later registerVolumeReceiver can
                // register again.
                volumeReceiver = null;
            }
        }
    }

    /**
     * The three volume entry points act only when config enables boosting and the stored enhancer
     * preference is false, so the system-volume route stands in for the LoudnessEnhancer route.
     */
    public void startVolumeListening() {
        if (volumeManager != null && Configurations.getInstance().getVolume().open && !PreferenceUtil.getBoolean("support_loudness_enhancer",
                true)) {
            volumeManager.registerVolumeReceiver();
        }
    }

    public void applyVolume() {
        if (volumeManager != null && Configurations.getInstance().getVolume().open && !PreferenceUtil.getBoolean("support_loudness_enhancer",
                true)) {
            volumeManager.applyVolume();
        }
    }

    public void restoreVolume() {
        if (volumeManager != null && Configurations.getInstance().getVolume().open && !PreferenceUtil.getBoolean("support_loudness_enhancer",
                true)) {
            volumeManager.restoreVolume();
        }
    }


    /**
     * Leaves the ExoPlayer alive and drops only volume state and the receiver, so call
     * restoreVolume first if a boost is active.
     */
    public void release() {
        if (volumeManager != null) {
            volumeManager.reset();
            volumeManager.unregisterVolumeReceiver();
        }
    }

    public void addAnalyticsListener(AudioAnalyticsListener listener) {
        if (exoPlayer != null) {
            exoPlayer.addAnalyticsListener(listener);
        }
    }

    public void removeAnalyticsListener(AudioAnalyticsListener listener) {
        if (exoPlayer != null) {
            exoPlayer.removeAnalyticsListener(listener);
        }
    }

    public Long getCurrentPosition(){
        // -1 is returned only when no player exists; otherwise the position is in milliseconds.
        long position = -1;
        if (exoPlayer!=null){
            position = exoPlayer.getCurrentPosition();
        }
        return position;
    }
}
