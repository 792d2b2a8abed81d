/*
 * Gives typed access to the add-tag screen's root ConstraintLayout, its RecyclerView and two
 * TextViews. A concrete subclass finds the views and passes them to the constructor. The
 * constructor hands the binding component, root and local-field count to ViewDataBinding, then
 * stores each view in a final field.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityAddTagBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView rvSelectTags;
    @NonNull
    public final TextView titleAddTag;
    @NonNull
    public final TextView tvBackAddTag;

    protected ActivityAddTagBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, RecyclerView rvSelectTags, TextView titleAddTag, TextView tvBackAddTag) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.rvSelectTags = rvSelectTags;
        this.titleAddTag = titleAddTag;
        this.tvBackAddTag = tvBackAddTag;
    }
}
