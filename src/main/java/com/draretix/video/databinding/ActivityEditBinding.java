/*
 * Holds one final reference per view of the caption and mosaic editor layout and nothing else: the
 * layout has no bindable variables, so unlike the profile and settings bindings there are no
 * setters. ActivityEditBindingImpl finds the views and passes them to the constructor.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.upload.timeline.TimelineEditor;

/**
 * Caption and mosaic editor: the video, the play button, the main panel (close, next, caption
 * and mosaic entries), the title bar of the two edit modes, the timeline and the two mode panels.
 * defaultColorView is the swatch picked first (colour 4).
 */
public abstract class ActivityEditBinding extends ViewDataBinding {
    /**
     * Found by R.id.video_layout, so the field name does not match the id.
     */
    @NonNull
    public final FrameLayout videoContainer;
    @NonNull
    public final ImageView playButton;
    @NonNull
    public final ConstraintLayout mainPanel;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final TextView nextButton;
    @NonNull
    public final TextView captionButton;
    @NonNull
    public final TextView mosaicButton;
    @NonNull
    public final ConstraintLayout editTitleBar;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView editTitle;
    @NonNull
    public final TextView doneButton;
    @NonNull
    public final TimelineEditor timelineEditor;
    @NonNull
    public final LinearLayout captionPanel;
    /**
     * Found by R.id.mColor4; the field name gives its role, not its id.
     */
    @NonNull
    public final ImageView defaultColorView;
    @NonNull
    public final LinearLayout mosaicPanel;

    /**
     * Takes the views in the order of the field declarations, which is the order of bindings slots
     * 1 to 15 in ActivityEditBindingImpl; changing one side without the other hands a view to the
     * wrong field or fails the cast. Several neighbours share a type, so some swaps would compile
     * and run without any error.
     */
    protected ActivityEditBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , FrameLayout videoContainer
        , ImageView playButton
        , ConstraintLayout mainPanel
        , ImageView closeButton
        , TextView nextButton
        , TextView captionButton
        , TextView mosaicButton
        , ConstraintLayout editTitleBar
        , ImageView backButton
        , TextView editTitle
        , TextView doneButton
        , TimelineEditor timelineEditor
        , LinearLayout captionPanel
        , ImageView defaultColorView
        , LinearLayout mosaicPanel) {
        // The listener count passed here is 0, as the editor observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.videoContainer = videoContainer;
        this.playButton = playButton;
        this.mainPanel = mainPanel;
        this.closeButton = closeButton;
        this.nextButton = nextButton;
        this.captionButton = captionButton;
        this.mosaicButton = mosaicButton;
        this.editTitleBar = editTitleBar;
        this.backButton = backButton;
        this.editTitle = editTitle;
        this.doneButton = doneButton;
        this.timelineEditor = timelineEditor;
        this.captionPanel = captionPanel;
        this.defaultColorView = defaultColorView;
        this.mosaicPanel = mosaicPanel;
    }
}
