/*
 * Base binding for an uploaded-video cover tile. It keeps the root layout, play icon, audit status
 * text and cover image, and a bindable feed item that a subclass sets and renders.
 */
package com.draretix.video.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.data.FeedItem;

public abstract class ItemUploadCoverBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.ImageView playIcon;
    @NonNull
    public final android.widget.TextView auditStatusView;
    @Bindable
    protected FeedItem mFeedItem;
    @NonNull
    public final android.widget.ImageView coverImage;
    /**
     * The views are positional arguments in the order root, play icon, audit status, cover, and a
     * subclass must pass them that way. The fields are final, so they stay fixed for the binding's
     * life.
     */
    protected ItemUploadCoverBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.ImageView playIcon
        , android.widget.TextView auditStatusView
        , android.widget.ImageView coverImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.playIcon = playIcon;
        this.auditStatusView = auditStatusView;
        this.coverImage = coverImage;
    }
    public abstract void setFeedItem(@Nullable FeedItem FeedItem);

}
