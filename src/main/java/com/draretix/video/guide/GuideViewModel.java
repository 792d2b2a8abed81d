/*
 * Keeps guide progress as a bit mask in LiveData, loaded from preferences with default 7, so bits
 * 1, 2 and 4 start set; a set bit marks a part not yet done. completeStep clears one bit, posts
 * the new mask and writes it back to preferences on a background executor.
 */
package com.draretix.video.guide;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.draretix.video.util.LogUtils;
import com.draretix.video.util.PreferenceUtil;
import com.draretix.video.util.ThreadUtils;

public class GuideViewModel extends AndroidViewModel {
    private MutableLiveData<Integer> step = new MutableLiveData<>();
    private MutableLiveData<Boolean> visible = new MutableLiveData<>();

    public GuideViewModel(@NonNull Application application) {
        super(application);
        step.setValue(PreferenceUtil.getInt("guide_step", 7));
        visible.setValue(false);
    }

    public LiveData<Integer> getStep() {
        return step;
    }

    public LiveData<Boolean> getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible.postValue(visible);
    }

    public boolean isAllDone() {
        return step.getValue() == 0;
    }

    public boolean isStepOnePending() {
        return (step.getValue() & 1) == 0;
    }

    public boolean isStepTwoPending() {
        return (step.getValue() & 2) == 0;
    }

    public void completeStep(int id) {
        if (isAllDone()) {
            return;
        }
        // Steps 1 and 2 are cleared only while their bit is still set.
        if (id == 1 && isStepOnePending()) return;
        if (id == 2 && isStepTwoPending()) return;

        if (id <= 0 || id > 4) {
            LogUtils.logMessage("invalid guide step");
            return;
        }
        // Mask 7 with id 2 gives 7 & ~2 = 5. postValue delivers it later on the main thread, so
        // reads made just after still see 7.
        int newStep = step.getValue() & ~id;
        step.postValue(newStep);

        ThreadUtils.getSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PreferenceUtil.putInt("guide_step", newStep);
            }
        });
    }
}
