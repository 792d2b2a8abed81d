package com.draretix.video.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.upload.timeline.TimelineEditor;

/**
 * Trim screen: back and done, the play state icon, the selected duration text and the timeline
 * with its range handles. The video itself goes into the video_layout container.
 */
public abstract class ActivityTrimBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvDone;
    @NonNull
    public final ImageView ivPlay;
    @NonNull
    public final TextView tvVideoContent;
    @NonNull
    public final TimelineEditor captionTimelineEditor;

    protected ActivityTrimBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView ivBack
        , TextView tvDone
        , ImageView ivPlay
        , TextView tvVideoContent
        , TimelineEditor captionTimelineEditor) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.tvDone = tvDone;
        this.ivPlay = ivPlay;
        this.tvVideoContent = tvVideoContent;
        this.captionTimelineEditor = captionTimelineEditor;
    }
}
