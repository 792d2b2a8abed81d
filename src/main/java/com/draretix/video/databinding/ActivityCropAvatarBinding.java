/*
 * Exposes the avatar-crop screen's save Button and CropView. The constructor passes the component,
 * root and local-field count to ViewDataBinding and keeps both views.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.widget.cropview.CropView;

public abstract class ActivityCropAvatarBinding extends ViewDataBinding {

    @NonNull
    public final Button cropSaveButton;
    @NonNull
    public final CropView cropView;

    protected ActivityCropAvatarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, Button cropSaveButton, CropView cropView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cropSaveButton = cropSaveButton;
        this.cropView = cropView;
    }
}
