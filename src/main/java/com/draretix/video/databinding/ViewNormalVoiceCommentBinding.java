/*
 * Declares the voice-comment binding type with an image view and two bindable fields, a comment
 * and a voice view. Subclasses must implement both setters, which decide how a new value triggers
 * a rebind.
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
import com.draretix.video.widget.NormalVoiceCommentView;

public abstract class ViewNormalVoiceCommentBinding extends ViewDataBinding {
    @Bindable
    protected NormalVoiceCommentView voiceView;
    @Bindable
    protected Comment comment;
    @NonNull
    public final ImageView imageView;
    /**
     * localFieldCount tells the base class how many observable slots to reserve for change
     * tracking.
     */
    protected ViewNormalVoiceCommentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView imageView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }
    public abstract void setVoiceView(@Nullable NormalVoiceCommentView voiceView);
    public abstract void setComment(@Nullable Comment comment);
}
