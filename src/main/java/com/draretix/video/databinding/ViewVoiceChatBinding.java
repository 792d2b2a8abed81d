/*
 * Declares the voice chat binding type with one public image view and a bindable comment held in
 * mComment. Subclasses implement setComment, which decides how a newly assigned comment gets
 * observed and how the layout's views are refreshed to show it.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.data.Comment;

public abstract class ViewVoiceChatBinding extends ViewDataBinding {
    @Bindable
    protected Comment mComment;
    @NonNull
    public final ImageView imageView;
    /**
     * The image view comes from the subclass's mapping pass, and localFieldCount sets the
     * observable slots the base class reserves.
     */
    protected ViewVoiceChatBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView imageView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }
    public abstract void setComment(@Nullable Comment comment);
}
