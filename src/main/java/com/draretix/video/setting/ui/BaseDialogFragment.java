/*
 * Takes over the dialog setup that DialogFragment performs in onActivityCreated, so that dismissal
 * goes through a DetachableDialogDismissListener wrapped around this fragment. It puts the
 * fragment's view into the dialog, copies the cancelable flag and owner activity, and restores
 * saved dialog state. When the view is destroyed, the cached dialog's show, cancel and dismiss
 * listeners are cleared.
 */
package com.draretix.video.setting.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.draretix.video.common.DetachableDialogDismissListener;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Cached in onActivityCreated so onDestroyView can still reach the dialog and clear its
     * listeners.
     */
    private Dialog dialog;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        this.dialog = this.getDialog();
        boolean showsDialog = this.getShowsDialog();
        // Super runs with showsDialog forced off, so the dialog setup below is the only one; the
        // fragment's own setting is restored straight after.
        this.setShowsDialog(false);
        super.onActivityCreated(savedInstanceState);
        this.setShowsDialog(showsDialog);
        View view = this.getView();
        // The view must have no parent: a view already inside a container cannot also become the
        // dialog's content.
        if (view != null) {
            if (view.getParent() != null) {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }

            this.dialog.setContentView(view);
        }
        this.dialog.setCancelable(this.isCancelable());

        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            this.dialog.setOwnerActivity(activity);
        }

        // The wrapper is set as the dismiss listener before state is restored and is bound to the
        // dialog only as the final step.
        DetachableDialogDismissListener listener = DetachableDialogDismissListener.wrap(this);
        dialog.setOnDismissListener(listener);
        if (savedInstanceState != null) {
            // This is the key DialogFragment uses when it saves the dialog's own state.
            Bundle bundle = savedInstanceState.getBundle("android:savedDialogState");
            if (bundle != null) {
                this.dialog.onRestoreInstanceState(bundle);
            }
        }

        listener.attachToDialog(this.dialog);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if onActivityCreated never ran for this instance.
        if (dialog != null) {
            dialog.setOnShowListener(null);
            dialog.setOnCancelListener(null);
            dialog.setOnDismissListener(null);
        }
    }
}
