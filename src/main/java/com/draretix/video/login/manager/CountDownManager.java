/*
 * start() cancels any running timer and begins a 60-second countdown. The countdown posts the
 * remaining whole seconds to the LiveData about once a second, then posts 0 at the end. cancel()
 * stops it without posting anything.
 */
package com.draretix.video.login.manager;

import android.os.CountDownTimer;

import androidx.lifecycle.MutableLiveData;

public class CountDownManager {
    private MutableLiveData<Integer> liveData;
    private LoginCountDownTimer timer;

    public CountDownManager(MutableLiveData<Integer> liveData) {
        this.liveData = liveData;
    }

    public void start() {
        // Cancelling first keeps a repeated start() from leaving two timers writing to the same
        // LiveData.
        cancel();
        timer = new LoginCountDownTimer(60000, 1000);
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private class LoginCountDownTimer extends CountDownTimer {
        LoginCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so a tick with 59,400 ms left posts 59.
            CountDownManager.this.liveData.setValue((int) (millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            CountDownManager.this.liveData.setValue(0);
        }
    }
}
