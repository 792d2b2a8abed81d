/*
 * Animates six bars with random heights. start posts AutoPollTask, which resizes each bar and
 * reposts itself every interval milliseconds while dancing stays true. stop clears the flag, sets
 * a fixed pattern of heights and removes the pending task. Detaching from the window ends the loop
 * without resetting heights. The dancing flag is the state the view and the task share.
 */
package com.draretix.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draretix.video.R;
import com.draretix.video.databinding.ViewAudioDancerBinding;
import com.draretix.video.util.Utils;

import java.lang.ref.WeakReference;
import java.util.Random;

public class AudioDancerView extends ConstraintLayout {
    /**
     * Both heights are read from dimension resources when the view is built. Random heights
     * require maxHeight above minHeight, since Random.nextInt throws for a bound of zero or less.
     */
    private int minHeight = Utils.getContext().getResources().getDimensionPixelOffset(R.dimen.min_view_audio_dancer);
    private int maxHeight = Utils.getContext().getResources().getDimensionPixelOffset(R.dimen.max_view_audio_dancer);
    private long interval = 300;

    private ViewAudioDancerBinding binding;
    private boolean dancing;
    private Random random;
    private AutoPollTask pollTask;

    public AudioDancerView(Context context) {
        this(context, null);
    }

    public AudioDancerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup();
        random = new Random();
    }

    private void setup() {
        binding = ViewAudioDancerBinding.inflate(LayoutInflater.from(getContext()), this, true);
        pollTask = new AutoPollTask(this);
    }

    /**
     * The dancing guard keeps a second start from posting another copy of the task, which would
     * double the update rate.
     */
    public void start() {
        if (dancing) {
            return;
        }

        dancing = true;
        post(pollTask);
    }

    /**
     * Each bar gets a value in [minHeight, maxHeight); with min 10 and max 40, nextInt(30) + 10
     * yields 10 to 39.
     */
    private void randomizeHeights() {
        setViewHeight(binding.dancerBar2, random.nextInt(maxHeight - minHeight) + minHeight);
        setViewHeight(binding.dancerBar4, random.nextInt(maxHeight - minHeight) + minHeight);
        setViewHeight(binding.dancerBar6, random.nextInt(maxHeight - minHeight) + minHeight);
        setViewHeight(binding.dancerBar3, random.nextInt(maxHeight - minHeight) + minHeight);
        setViewHeight(binding.dancerBar1, random.nextInt(maxHeight - minHeight) + minHeight);
        setViewHeight(binding.dancerBar5, random.nextInt(maxHeight - minHeight) + minHeight);
    }

    /**
     * Bars 1 and 4 rest at maxHeight and the others at minHeight. removeCallbacks drops a task
     * already queued, so no randomize follows the reset.
     */
    public void stop() {
        dancing = false;
        setViewHeight(binding.dancerBar2, minHeight);
        setViewHeight(binding.dancerBar4, maxHeight);
        setViewHeight(binding.dancerBar6, minHeight);
        setViewHeight(binding.dancerBar3, minHeight);
        setViewHeight(binding.dancerBar1, maxHeight);
        setViewHeight(binding.dancerBar5, minHeight);

        removeCallbacks(pollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dancing = false;
        removeCallbacks(pollTask);
    }

    public boolean isDancing() {
        return dancing;
    }

    /**
     * Changes and reassigns the bar's existing layout params, so the bar must already have them,
     * as children inflated into this layout do.
     */
    private void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    private class AutoPollTask implements Runnable {
        private final WeakReference<AudioDancerView> viewRef;

        AutoPollTask(AudioDancerView dancerView) {
            viewRef = new WeakReference<>(dancerView);
        }

        @Override
        public void run() {
            AudioDancerView dancerView = viewRef.get();
            if (dancerView == null) {
                return;
            }
            if (dancerView.dancing) {
                AudioDancerView.this.randomizeHeights();

                dancerView.postDelayed(dancerView.pollTask, dancerView.interval);
            }
        }
    }
}
