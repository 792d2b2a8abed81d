/*
 * Runs an action only after a chain of checks passes. A single process-wide CallUnit holds the
 * pending call, so a new setAction discards any earlier pending call. Callers use setAction first,
 * then addValid and setParcelable, then call next() each time a check may have been satisfied.
 * Each next() either triggers the next queued check's handler or, when the queue is empty, runs
 * the action and resets.
 */
package com.draretix.video.login.intercepter.action;

import android.os.Parcelable;

public class SingleRouteCall {

    private CallUnit callUnit = new CallUnit();

    public static SingleRouteCall getInstance() {
        return SingletonHolder.instance;
    }

    public SingleRouteCall setAction(Action action) {
        reset();
        callUnit.setAction(action);
        return this;
    }

    public SingleRouteCall addValid(Valid valid) {
        // Checks that already pass are never queued, and they are not rechecked later.
        if (valid.isValid()) {
            return this;
        }
        callUnit.addValid(valid);
        return this;
    }

    public SingleRouteCall setParcelable(Parcelable parcelable) {
        callUnit.setParcelable(parcelable);
        return this;
    }

    public void next() {
        // While the current check still fails, next() returns without change, and the caller must
        // call it again once the condition holds.
        if (callUnit.getValid() != null && !callUnit.getValid().isValid()) {
            return;
        }

        // With two checks queued, the first two next() calls show their handlers one at a time,
        // and the third runs the action.
        if (callUnit.getValidQueue().size() == 0 && callUnit.getAction() != null) {
            callUnit.getAction().onAction(callUnit.getParcelable());
            reset();
        } else {
            Valid valid = callUnit.getValidQueue().poll();
            callUnit.setValid(valid);
            if (valid != null) {
                valid.onInvalid();
            }
        }
    }

    private void reset() {
        callUnit.getValidQueue().clear();
        callUnit.setAction(null);
        callUnit.setValid(null);
        callUnit.setParcelable(null);
    }

    public void cancel() {
        if (callUnit.getAction() != null) {
            callUnit.getAction().onCancel2(callUnit.getParcelable());
        }
        reset();
    }

    private static class SingletonHolder {
        private static SingleRouteCall instance = new SingleRouteCall();
    }
}
