/*
 * Declares the binding for the comment list header. It holds a bindable ObservableInt count and
 * offers inflate helpers that build the header layout and return its binding; the subclass
 * supplies setCount and the view updates.
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;

public abstract class ItemScrollCommentHeadBinding extends ViewDataBinding {
    @Bindable
    protected ObservableInt mCount;

    protected ItemScrollCommentHeadBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public static @NonNull ItemScrollCommentHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component when the caller passes none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static @NonNull ItemScrollCommentHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return ((ItemScrollCommentHeadBinding)DataBindingUtil.inflate(inflater, R.layout.item_scroll_comment_head, root, attachToRoot, bindingComponent));
    }
    public abstract void setCount(@Nullable ObservableInt count);
}
