/*
 * Declares the binding for the comment list footer, which has no bindable variables. It only
 * offers inflate helpers that create the footer layout and return its binding, falling back to the
 * default binding component when none is given.
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;

public abstract class ItemScrollCommentTailBinding extends ViewDataBinding {
    protected ItemScrollCommentTailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public static @NonNull ItemScrollCommentTailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static @NonNull ItemScrollCommentTailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return ((ItemScrollCommentTailBinding)DataBindingUtil.inflate(inflater, R.layout.item_scroll_comment_tail, root, attachToRoot, bindingComponent));
    }
}
