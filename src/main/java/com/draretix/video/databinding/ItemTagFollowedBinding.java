/*
 * Declares the binding for a followed-tag row. It exposes the tag name and status TextViews plus
 * the bindable follow state and Tag, and leaves setTagData and setFollowed to the subclass, which
 * stores them in mTag and mFollowed.
 */
package com.draretix.video.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ItemTagFollowedBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tagName;
    @NonNull
    public final android.widget.TextView statusView;
    /**
     * The subclass shows statusView only while this is 0.
     */
    @Bindable
    protected int mFollowed;
    @Bindable
    protected com.draretix.video.data.Tag mTag;

    protected ItemTagFollowedBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tagName, android.widget.TextView statusView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tagName = tagName;
        this.statusView = statusView;
    }
    public abstract void setTagData(@Nullable com.draretix.video.data.Tag tag);
    public abstract void setFollowed(int followed);
}
