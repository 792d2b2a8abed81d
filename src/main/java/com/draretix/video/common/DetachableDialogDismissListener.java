package com.draretix.video.common;

import android.app.Dialog;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Dismiss listener that holds its delegate (usually a DialogFragment) weakly. A Dialog keeps its
 * dismiss listener inside a Message that can outlive the dialog, so a plain listener would keep
 * the fragment, and through it the activity, alive.
 */
public final class DetachableDialogDismissListener implements DialogInterface.OnDismissListener {
    private final WeakReference<DialogInterface.OnDismissListener> delegateRef;

    private DetachableDialogDismissListener(DialogInterface.OnDismissListener delegate) {
        this.delegateRef = new WeakReference<>(delegate);
    }

    public static DetachableDialogDismissListener wrap(DialogInterface.OnDismissListener delegate) {
        return new DetachableDialogDismissListener(delegate);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogInterface.OnDismissListener delegate = delegateRef.get();
        if (delegate != null) {
            delegate.onDismiss(dialog);
        }
    }

    /**
     * Makes this the dialog's dismiss listener.
     */
    public void attachToDialog(Dialog dialog) {
        dialog.setOnDismissListener(this);
    }
}
