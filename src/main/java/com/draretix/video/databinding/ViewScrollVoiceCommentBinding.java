/*
 * Declares the scroll voice-comment binding type, with a dancer view, an image view and a
 * background view as public fields, and a bindable comment. Subclasses implement setComment, which
 * determines how assigning a new comment leads to a refresh of the bound views.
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
import com.draretix.video.widget.AudioDancerView;
import com.draretix.video.widget.ScrollAudioCommentBackgroundView;

public abstract class ViewScrollVoiceCommentBinding extends ViewDataBinding {
    @Bindable
    protected Comment comment;
    @NonNull
    public final AudioDancerView dancerView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ScrollAudioCommentBackgroundView backgroundView;
    /**
     * The three views come from the subclass's mapping pass, and localFieldCount sets how many
     * observable slots the base class reserves.
     */
    protected ViewScrollVoiceCommentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AudioDancerView dancerView
        , ImageView imageView
        , ScrollAudioCommentBackgroundView backgroundView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.dancerView = dancerView;
        this.imageView = imageView;
        this.backgroundView = backgroundView;
    }
    /**
     * Subclasses decide how assigning a comment is observed and scheduled for rebinding.
     */
    public abstract void setComment(@Nullable Comment comment);
}
