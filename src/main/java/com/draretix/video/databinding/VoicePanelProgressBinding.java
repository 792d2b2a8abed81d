/*
 * Declares the views and bindable variables for a voice progress panel: a play icon, a duration
 * text and a custom progress view, plus a layout object and a model. The views are fixed at
 * construction. The two variables are assigned later through the abstract setters, which a
 * subclass implements to store them and schedule a rebind.
 */
package com.draretix.video.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.draretix.video.feed.voice.VoicePanelProgressModel;
import com.draretix.video.widget.VoicePanelProgressLayout;
import com.draretix.video.widget.VoicePanelProgressView;

public abstract class VoicePanelProgressBinding extends androidx.databinding.ViewDataBinding {

    @Bindable
    protected VoicePanelProgressLayout mLayout;
    @Bindable
    protected VoicePanelProgressModel mModel;
    @NonNull
    public final android.widget.ImageView playIcon;
    @NonNull
    public final android.widget.TextView durationText;
    @NonNull
    public final VoicePanelProgressView progressView;

    protected VoicePanelProgressBinding(
        androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView playIcon
        , android.widget.TextView durationText
        , VoicePanelProgressView progressView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playIcon = playIcon;
        this.durationText = durationText;
        this.progressView = progressView;
    }
    public abstract void setLayout(@Nullable VoicePanelProgressLayout Layout);
    public abstract void setModel(@Nullable VoicePanelProgressModel Model);
}
