/*
 * Base type for a text-comment row binding. It holds the avatar, like button, nickname and content
 * views, and the view holder and comment variables that a subclass's setters fill and render.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.data.Comment;
import com.draretix.video.feed.comment.normal.TextCommentViewHolder;

public abstract class ItemTextCommentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView likeButton;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final TextView contentText;
    @Bindable
    protected TextCommentViewHolder mViewHolder;
    @Bindable
    protected Comment mComment;
    /**
     * The views are positional arguments, so a subclass must pass them as avatar, like button,
     * nickname, content. Each field is final and set once, fixed for the binding's life.
     */
    protected ItemTextCommentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView avatarImage
        , TextView likeButton
        , TextView nicknameText
        , TextView contentText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.likeButton = likeButton;
        this.nicknameText = nicknameText;
        this.contentText = contentText;
    }
    public abstract void setViewHolder(@Nullable TextCommentViewHolder ViewHolder);
    public abstract void setComment(@Nullable Comment Comment);

}
