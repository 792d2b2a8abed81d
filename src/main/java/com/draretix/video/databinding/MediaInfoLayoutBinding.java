/*
 * Declares the public view fields and observable variables for the media info layout. A concrete
 * subclass receives the views found during inflation and implements the four setters. It also
 * turns variable changes into view updates.
 */
package com.draretix.video.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;

import com.draretix.video.data.Statistics;
import com.draretix.video.data.UserInfo;
import com.draretix.video.feed.menu.MediaInfoLayout;

public abstract class MediaInfoLayoutBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animationView;
    @NonNull
    public final android.widget.ImageView shareTopImage;
    @NonNull
    public final android.widget.TextView likeCountText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final android.widget.LinearLayout actionLayout;
    @NonNull
    public final android.widget.TextView shareCountText;
    @NonNull
    public final android.widget.ImageView commentIcon;
    /**
     * Bindable variables are protected so the subclass can read them while binding.
     */
    @Bindable
    protected UserInfo mUserInfo;
    @Bindable
    protected Statistics mStatistics;
    @Bindable
    protected Integer mPosition;
    @Bindable
    protected MediaInfoLayout mMediaInfoLayout;

    /**
     * The local field count is the number of observable variables the subclass registers. The
     * seven views arrive in the order of the fields they fill.
     */
    protected MediaInfoLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , com.airbnb.lottie.LottieAnimationView animationView
        , android.widget.ImageView shareTopImage
        , android.widget.TextView likeCountText
        , androidx.constraintlayout.widget.ConstraintLayout container
        , android.widget.LinearLayout actionLayout
        , android.widget.TextView shareCountText
        , android.widget.ImageView commentIcon
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.shareTopImage = shareTopImage;
        this.likeCountText = likeCountText;
        this.container = container;
        this.actionLayout = actionLayout;
        this.shareCountText = shareCountText;
        this.commentIcon = commentIcon;
    }
    /**
     * All four setters take nullable values, and the subclass decides how each one schedules a
     * rebind.
     */
    public abstract void setUserInfo(@Nullable UserInfo userInfo);

    public abstract void setStatistics(@Nullable Statistics statistics);

    public abstract void setPosition(@Nullable Integer position);

    public abstract void setMediaInfoLayout(@Nullable MediaInfoLayout mediaInfoLayout);
}
