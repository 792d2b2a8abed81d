/*
 * Holds observable playback state for data binding: playing, progress, label and speed change
 * through the setters, each of which notifies bound views, while duration keeps its initial value
 * because nothing sets it.
 */
package com.draretix.video.feed.voice;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableLong;

public class VoicePanelProgressModel {
    private ObservableLong duration = new ObservableLong(10000);
    private ObservableBoolean playing = new ObservableBoolean(false);
    /**
     * Progress starts equal to duration, so both read 10000 until setProgress is called.
     */
    private ObservableLong progress = new ObservableLong(duration.get());
    /**
     * Label and speed hold null until their setters run.
     */
    private ObservableField<String> label = new ObservableField<>();
    private ObservableField<Float> speed = new ObservableField<>();

    public ObservableBoolean getPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing.set(playing);
    }

    public long getDuration() {
        return duration.get();
    }


    public ObservableLong getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress.set(progress);
    }

    public void setLabel(String label) {
        this.label.set(label);
    }

    public String getLabel() {
        return label.get();
    }

    public void setSpeed(float speed) {
        this.speed.set(speed);
    }

    public float getSpeed() {
        return speed.get();
    }
}
