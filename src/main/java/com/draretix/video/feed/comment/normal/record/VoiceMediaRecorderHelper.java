/*
 * Provides one shared recorder front end that records microphone audio on a background
 * VoiceRecordThread and reports loudness on the main thread. start stores the callback weakly,
 * gives the thread the main-looper handler, then queues the recording. The thread posts what=1
 * messages carrying a Double level, and the handler passes each one to the callback if the
 * callback is still reachable. The nested holder class creates the singleton lazily, and its
 * constructor starts the thread once.
 */
package com.draretix.video.feed.comment.normal.record;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * {@link android.media.MediaRecorder} 封装
 */
public class VoiceMediaRecorderHelper {

    private final VoiceRecordThread recordThread;
    /**
     * Held weakly so the singleton does not keep a screen's callback alive; once the callback is
     * collected, level updates are dropped.
     */
    private WeakReference<VoiceRecordDecibelCallback> callbackRef;
    /**
     * Runs on the main looper, so onDecibelChanged always runs on the main thread; messages with
     * another what or a null payload are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && msg.obj != null) {
                VoiceRecordDecibelCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onDecibelChanged((Double) msg.obj);
                }
            }
        }
    };

    private VoiceMediaRecorderHelper() {
        recordThread = new VoiceRecordThread("voice recorder");
        recordThread.start();
    }

    public static VoiceMediaRecorderHelper getInstance() {
        return VoiceMediaRecorderHelperInner.instance;
    }

    public void start(@NonNull String cacheFile, @NonNull VoiceRecordDecibelCallback callback) {
        // Each start replaces the previous callback, so only the latest caller receives levels.
        callbackRef = new WeakReference<>(callback);
        recordThread.setCallbackHandler(handler);
        recordThread.startRecording(cacheFile);
    }

    /**
     * The stop is queued on the record thread, behind any pending start.
     */
    public void stop() {
        recordThread.stopRecording();
        recordThread.interrupt();
    }

    public interface VoiceRecordDecibelCallback {
        /**
         * 录音状态更新回调
         *
         * @param decibel 音量分贝
         */
        void onDecibelChanged(@FloatRange double decibel);
    }

    private static class VoiceMediaRecorderHelperInner {
        /**
         * Built the first time getInstance touches the holder class; the JVM initializes a class
         * once under its own lock.
         */
        private static VoiceMediaRecorderHelper instance = new VoiceMediaRecorderHelper();
    }
}
