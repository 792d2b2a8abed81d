/*
 * Base binding for a voice-comment row. It holds the avatar, nickname, content text and the
 * NormalVoiceCommentView, plus bindable comment and view holder variables that a subclass's
 * setters fill.
 */
package com.draretix.video.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.data.Comment;
import com.draretix.video.feed.comment.normal.VoiceCommentViewHolder;

public abstract class ItemVoiceCommentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView avatarImage;
    @NonNull
    public final com.draretix.video.widget.NormalVoiceCommentView voiceView;
    @NonNull
    public final android.widget.TextView contentText;
    @NonNull
    public final android.widget.TextView nicknameText;
    @Bindable
    protected Comment mComment;
    @Bindable
    protected VoiceCommentViewHolder mViewHolder;
    /**
     * The views are taken in the order avatar, nickname, content, voice view, which is not the
     * field order, so a subclass must pass its bindings in this parameter order. Each field is
     * final and set once here.
     */
    protected ItemVoiceCommentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView avatarImage
        , android.widget.TextView nicknameText
        , android.widget.TextView contentText
        , com.draretix.video.widget.NormalVoiceCommentView voiceView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.voiceView = voiceView;
        this.contentText = contentText;
        this.nicknameText = nicknameText;
    }
    public abstract void setComment(@Nullable Comment Comment);
    public abstract void setViewHolder(@Nullable VoiceCommentViewHolder ViewHolder);

}
