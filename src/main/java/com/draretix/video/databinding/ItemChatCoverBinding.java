/*
 * Holds references to a chat cover row's views: the comment container, comment text, cover image,
 * tag, day and month texts, and the voice view. It also has a bindable InteractChild. A concrete
 * subclass supplies setInteractChild and fills these fields from its layout.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.data.InteractChild;
import com.draretix.video.widget.VoiceChatView;

/**
 * One comment the user left on a video: the date, the video's cover and tag, and the comment as
 * text or as a voice bubble.
 */
public abstract class ItemChatCoverBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout commentContainer;
    @NonNull
    public final TextView tvComment;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final TextView tagText;
    @NonNull
    public final TextView dayText;
    @NonNull
    public final TextView monthText;
    @NonNull
    public final VoiceChatView audioView;
    /**
     * Set only through setInteractChild. This abstract class never reads it.
     */
    @Bindable
    protected InteractChild mInteractChild;

    /**
     * Views must be passed in the order the fields are declared. Four of them share the TextView
     * type, so a wrong order would still compile.
     */
    protected ItemChatCoverBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout commentContainer, TextView tvComment, ImageView coverImage, TextView tagText
        , TextView dayText, TextView monthText, VoiceChatView audioView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentContainer = commentContainer;
        this.tvComment = tvComment;
        this.coverImage = coverImage;
        this.tagText = tagText;
        this.dayText = dayText;
        this.monthText = monthText;
        this.audioView = audioView;
    }

    /**
     * Null is allowed, as the annotation states.
     */
    public abstract void setInteractChild(@Nullable InteractChild interactChild);
}
