/*
 * Base binding for a tag item layout whose only exposed view is tagText. Subclasses pass the
 * inflated view and their observable field count through the constructor.
 */
package com.draretix.video.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class MainTagItemBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView tagText;

    protected MainTagItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.TextView tagText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.tagText = tagText;
    }

}
