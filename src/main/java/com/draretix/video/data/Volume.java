/*
 * Holds volume settings and turns a current volume into an integer gain.
 */
package com.draretix.video.data;

public class Volume {

    public boolean open;
    public float default_gain;
    public float target_volume;
    public float change_percent;
    public float system_percent;

    public Volume(boolean open, float defaultGain, float targetVolume, float changePercent, float systemPercent) {
        this.open = open;
        this.default_gain = defaultGain;
        this.target_volume = targetVolume;
        this.change_percent = changePercent;
        this.system_percent = systemPercent;
    }

    /**
     * A zero volume gives default_gain times 100, so 1.5 gives 150. Otherwise the gap to
     * target_volume is multiplied by change_percent and truncated, so target 10, current 4 and
     * percent 5 give 30.
     */
    public int getLoudnessEnhancerGain(float currentVolume) {
        if (currentVolume == 0.0f) {
            return (int)(default_gain * 100);
        }
        return (int)((target_volume - currentVolume)*change_percent);
    }

}
