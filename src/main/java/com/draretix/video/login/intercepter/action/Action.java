/*
 * Callback for a guarded call. onCancel2 is optional and does nothing unless overridden.
 */
package com.draretix.video.login.intercepter.action;

import android.os.Parcelable;

import androidx.annotation.Nullable;

public interface Action {
    void onAction(@Nullable Parcelable parcelable);

    default void onCancel2(Parcelable parcelable){}
}
