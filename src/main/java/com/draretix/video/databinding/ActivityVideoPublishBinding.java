/*
 * Gives callers typed, final references to the publish screen's nine views, fixed once at
 * construction so no lookups are needed later. A concrete subclass finds the views and passes them
 * to the protected constructor. No bindable variables are declared here.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Publish screen: the close button, the video preview with its play icon, the title input and
 * its counter, the tag row, the publish button and the upload progress.
 */
public abstract class ActivityVideoPublishBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final VideoView videoView;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final EditText titleInput;
    @NonNull
    public final TextView titleCount;
    @NonNull
    public final TextView tagLabel;
    @NonNull
    public final TextView tagName;
    @NonNull
    public final TextView publishButton;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Parameter order matters because the subclass passes views taken from fixed slots 1 to 9 of
     * its bindings array. Reordering here without changing it would cast a view into the wrong
     * field or throw ClassCastException; swapping two TextViews would compile and silently mix
     * them up.
     */
    protected ActivityVideoPublishBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView closeButton
        , VideoView videoView
        , ImageView playIcon
        , EditText titleInput
        , TextView titleCount
        , TextView tagLabel
        , TextView tagName
        , TextView publishButton
        , ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.videoView = videoView;
        this.playIcon = playIcon;
        this.titleInput = titleInput;
        this.titleCount = titleCount;
        this.tagLabel = tagLabel;
        this.tagName = tagName;
        this.publishButton = publishButton;
        this.progressBar = progressBar;
    }
}
