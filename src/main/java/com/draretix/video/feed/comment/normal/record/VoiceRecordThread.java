/*
 * Runs a MediaRecorder on its own looper thread, driven by three message codes sent to
 * workHandler. Code 0 starts recording into a file path, 1 samples loudness and reschedules
 * itself, and 2 stops and releases the recorder. Every recorder call happens on this one thread,
 * so messages run in the order they were queued. The callback handler must be set before a start
 * is handled, because each level sample is posted to it.
 */
package com.draretix.video.feed.comment.normal.record;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.MainThread;

import com.draretix.video.util.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * Record thread
 */
public class VoiceRecordThread extends HandlerThread implements Handler.Callback {

    /**
     * Receives what=1 messages whose obj is the level as a Double.
     */
    private Handler callbackHandler;
    private Handler workHandler;
    private MediaRecorder recorder;

    /**
     * Last raw reading from getMaxAmplitude, or 0 after a failed read.
     */
    private double decibel;

    VoiceRecordThread(String name) {
        super(name);
    }

    @MainThread
    void setCallbackHandler(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // Creates workHandler once the looper exists; startRecording may also create it from the
        // calling thread, and getLooper waits until the looper is ready.
        prepareHandler();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) return true;
        final int what = msg.what;
        switch (what) {
            case 0:
                String cacheFile = (String) msg.obj;
                // A new recorder is configured only when none exists: AMR narrowband from the
                // microphone, capped at 10 * 60 * 1000 = 600000 ms. An existing recorder is reused
                // without being reconfigured.
                if (recorder == null) {
                    recorder = new MediaRecorder();
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                    recorder.setMaxDuration(10 * 60 * 1000);
                }
                try {
                    File file = new File(cacheFile);
                    // Any old file at the path is removed and an empty one is created before the
                    // recorder writes to it.
                    if (file.exists()) file.delete();
                    file.createNewFile();
                    recorder.setOutputFile(file.getAbsolutePath());
                    recorder.prepare();
                    recorder.start();
                    // The sampling loop starts only after recorder.start succeeded.
                    workHandler.obtainMessage(1).sendToTarget();
                } catch (IllegalStateException e) {
                    LogUtils.logException(e);
                    // On failure a what=2 is queued, which releases and clears the recorder so the
                    // next start builds a fresh one.
                    stopRecording();
                } catch (IOException e) {
                    LogUtils.logException(e);
                    stopRecording();
                }
                break;

            case 1:
                // Ends the sampling loop once a stop has released the recorder, because nothing
                // reschedules it after this return.
                if (recorder == null) return true;
                try {
                    decibel = recorder.getMaxAmplitude();
                } catch (IllegalStateException e) {
                    LogUtils.logException(e);
                    decibel = 0;
                }
                // Converts amplitude to decibels relative to 1: an amplitude of 1000 gives 20 *
                // log10(1000) = 60. Readings of 1 or less report 0, which also avoids log10(0).
                double level = decibel > 1 ? 20 * Math.log10(decibel) : 0;
                callbackHandler.obtainMessage(1, level).sendToTarget();
                // Samples again every 300 ms while a recorder exists.
                workHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        workHandler.obtainMessage(1).sendToTarget();
                    }
                }, 300);
                break;
            case 2:
                if (recorder == null) break;
                try {
                    recorder.stop();
                    // Stop can throw if recording never started. The recorder is still released
                    // and cleared below so a later start can recreate it.
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
                recorder.release();
                // Clearing the field ends pending what=1 sampling and lets the next start create a
                // new recorder.
                recorder = null;
                break;
        }
        return true;
    }

    void startRecording(String cacheFile) {
        // Makes sure workHandler exists even if the looper callback has not yet run on the new
        // thread.
        prepareHandler();
        workHandler.obtainMessage(0, cacheFile).sendToTarget();
    }

    private void prepareHandler() {
        if (workHandler == null) {
            workHandler = new Handler(getLooper(), this);
        }
    }


    public void stopRecording() {
        // Does nothing before any handler exists, when nothing can have been started.
        if (workHandler == null) return;
        workHandler.obtainMessage(2).sendToTarget();
    }
}
