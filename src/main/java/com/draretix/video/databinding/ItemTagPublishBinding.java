/*
 * Declares the binding for a single tag item. It exposes nameView and a bindable Tag, and leaves
 * setTagData, which fills mTag, to the subclass.
 */
package com.draretix.video.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTagPublishBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView nameView;
    @Bindable
    protected com.draretix.video.data.Tag mTag;

    protected ItemTagPublishBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView nameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
    }
    public abstract void setTagData(@Nullable com.draretix.video.data.Tag tag);
}
