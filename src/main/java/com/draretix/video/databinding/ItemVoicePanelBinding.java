/*
 * Holds references to a voice panel page's views: the avatar, share and text images, the like
 * count, nickname and time texts, and the progress layout. It also has two bindable fields, the
 * view holder and the comment. Subclasses implement the two setters and fill the fields from the
 * inflated layout.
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
import com.draretix.video.feed.voice.VoicePanelViewHolder;
import com.draretix.video.widget.VoicePanelProgressLayout;

/**
 * One page of the voice panel: the author, the comment time, the like count, the previous and next
 * buttons and the playback progress.
 */
public abstract class ItemVoicePanelBinding extends ViewDataBinding {
    @NonNull
    public final ImageView commentAvatarImage;
    @NonNull
    public final ImageView commentShareImage;
    @NonNull
    public final ImageView commentTextImage;
    @NonNull
    public final TextView likeCountText;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final TextView viewTimeText;
    @NonNull
    public final VoicePanelProgressLayout progressLayout;
    @Bindable
    protected VoicePanelViewHolder mViewHolder;
    /**
     * The two bindable fields are set independently, and either may be null.
     */
    @Bindable
    protected Comment mComment;

    /**
     * Three ImageViews and three TextViews share types, so argument order alone places each view
     * in its field.
     */
    protected ItemVoicePanelBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView commentAvatarImage, ImageView commentShareImage, ImageView commentTextImage
        , TextView likeCountText, TextView nicknameText, TextView viewTimeText
        , VoicePanelProgressLayout progressLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentAvatarImage = commentAvatarImage;
        this.commentShareImage = commentShareImage;
        this.commentTextImage = commentTextImage;
        this.likeCountText = likeCountText;
        this.nicknameText = nicknameText;
        this.viewTimeText = viewTimeText;
        this.progressLayout = progressLayout;
    }

    /**
     * Setting the view holder leaves the comment as it is, and the same holds the other way round.
     */
    public abstract void setViewHolder(@Nullable VoicePanelViewHolder viewHolder);

    public abstract void setComment(@Nullable Comment comment);
}
