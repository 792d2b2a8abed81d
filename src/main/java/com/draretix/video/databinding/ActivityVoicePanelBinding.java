package com.draretix.video.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Host of the voice panel: a single container with no views of its own.
 */
public abstract class ActivityVoicePanelBinding extends ViewDataBinding {

    protected ActivityVoicePanelBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
