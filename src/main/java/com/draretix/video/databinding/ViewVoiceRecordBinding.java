/*
 * Holds the view references for a voice-recording layout. These are a root ViewSwitcher, a decibel
 * panel with top, middle and bottom views and a text view, and a nested ViewSwitcher with a back
 * panel and its image. The public final fields are set once by the constructor from views that a
 * subclass finds, and the class declares no bindable variables, so nothing here changes after
 * construction.
 */
package com.draretix.video.databinding;

import androidx.annotation.NonNull;

public abstract class ViewVoiceRecordBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivRootVoiceRecordTipBack;
    @NonNull
    public final android.widget.ImageView ivVoiceRecordDecibelBottom;
    @NonNull
    public final android.widget.RelativeLayout rootVoiceRecordDecibel;
    @NonNull
    public final android.view.View rootVoiceRecordDecibelTop;
    @NonNull
    public final android.widget.RelativeLayout rootVoiceRecordTipBack;
    @NonNull
    public final android.widget.TextView tvVoiceRecordDecibelText;
    @NonNull
    public final android.view.View vVoiceRecordDecibelMiddle;
    @NonNull
    public final android.widget.ViewSwitcher vsRootVoiceRecordTip;
    @NonNull
    public final android.widget.ViewSwitcher vsRoot;
    /**
     * Takes the views in field order after the local field count and stores each argument
     * unchanged in the field of the same name, so a subclass must pass them in exactly this order
     * with each view cast to its declared type.
     */
    protected ViewVoiceRecordBinding(
        androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView ivRootVoiceRecordTipBack
        , android.widget.ImageView ivVoiceRecordDecibelBottom
        , android.widget.RelativeLayout rootVoiceRecordDecibel
        , android.view.View rootVoiceRecordDecibelTop
        , android.widget.RelativeLayout rootVoiceRecordTipBack
        , android.widget.TextView tvVoiceRecordDecibelText
        , android.view.View vVoiceRecordDecibelMiddle
        , android.widget.ViewSwitcher vsRootVoiceRecordTip
        , android.widget.ViewSwitcher vsRoot
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivRootVoiceRecordTipBack = ivRootVoiceRecordTipBack;
        this.ivVoiceRecordDecibelBottom = ivVoiceRecordDecibelBottom;
        this.rootVoiceRecordDecibel = rootVoiceRecordDecibel;
        this.rootVoiceRecordDecibelTop = rootVoiceRecordDecibelTop;
        this.rootVoiceRecordTipBack = rootVoiceRecordTipBack;
        this.tvVoiceRecordDecibelText = tvVoiceRecordDecibelText;
        this.vVoiceRecordDecibelMiddle = vVoiceRecordDecibelMiddle;
        this.vsRootVoiceRecordTip = vsRootVoiceRecordTip;
        this.vsRoot = vsRoot;
    }
}
