/*
 * Exposes the comment screen's single view, its root FrameLayout, after passing the binding
 * component, root and local-field count to ViewDataBinding.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityCommentBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout rootLayout;

    protected ActivityCommentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
}
