/*
 * Declares the binding for an unfollowed-tag row. It exposes a spacer, a title, a name and an icon
 * view, holds bindable fields for a Tag, a selected Tag, an int state and a TagsDialogFragment,
 * and leaves the four setters to a subclass. The constructor only stores the views it is given;
 * how the values reach them is left to that subclass.
 */
package com.draretix.video.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTagUnfollowedBinding extends ViewDataBinding {
    @Bindable
    protected com.draretix.video.data.Tag mTag;
    @NonNull
    public final android.view.View spacerView;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView nameView;
    @NonNull
    public final android.widget.ImageView iconView;
    @Bindable
    protected com.draretix.video.data.Tag mSelectedTag;
    @Bindable
    protected int mState;
    @Bindable
    protected com.draretix.video.feed.tags.TagsDialogFragment mDialog;

    protected ItemTagUnfollowedBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.view.View spacerView, android.widget.TextView titleView, android.widget.TextView nameView
        , android.widget.ImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.spacerView = spacerView;
        this.titleView = titleView;
        this.nameView = nameView;
        this.iconView = iconView;
    }
    public abstract void setTagData(@Nullable com.draretix.video.data.Tag tag);
    public abstract void setSelectedTag(@Nullable com.draretix.video.data.Tag selectedTag);
    public abstract void setPosition(int position);
    public abstract void setDialog(@Nullable com.draretix.video.feed.tags.TagsDialogFragment dialog);
}
