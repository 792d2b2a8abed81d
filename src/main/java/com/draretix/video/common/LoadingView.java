/*
 * Thin wrapper over one ProgressDialog built in the constructor; show, dismiss and the cancel flag
 * all act on that same dialog.
 */
package com.draretix.video.common;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingView {
    private ProgressDialog dialog;

    public LoadingView(Context context, String tips) {
        dialog = new ProgressDialog(context);
        dialog.setProgress(0);
        dialog.setMessage(tips);
        // The back key can cancel the dialog and taps outside it cannot, unless
        // setCancelable(false) is called later.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false); // dialog外是否可以触摸
    }

    public void show() {
        dialog.show();
    }

    public void showWithMessage(String message) {
        dialog.setMessage(message);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }
}
