/*
 * Holds the state of one pending guarded call for SingleRouteCall: the final action, its
 * parcelable argument, the queue of checks still to run, and the check whose handler was shown
 * last.
 */
package com.draretix.video.login.intercepter.action;

import android.os.Parcelable;

import java.util.ArrayDeque;
import java.util.Queue;

class CallUnit {
    /**
     * The check most recently taken from the queue. SingleRouteCall.next does nothing while this
     * check still fails.
     */
    private Valid valid;
    private Action action;

    private Queue<Valid> validQueue = new ArrayDeque<>();

    private Parcelable parcelable;

    Valid getValid() {
        return valid;
    }

    void setValid(Valid valid) {
        this.valid = valid;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public CallUnit addValid(Valid valid) {
        validQueue.add(valid);

        return this;
    }

    Queue<Valid> getValidQueue() {
        return validQueue;
    }

    public void setParcelable(Parcelable parcelable) {
        this.parcelable = parcelable;
    }

    public Parcelable getParcelable() {
        return parcelable;
    }
}
