/*
 * Holds typed references to the six bar views of the audio dancer layout. It inflates that layout
 * through DataBindingUtil, with either the default binding component or a given one. The returned
 * instance already has all six fields filled, so callers reach the bars directly through the
 * public fields instead of looking them up by id.
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;

public abstract class ViewAudioDancerBinding extends ViewDataBinding {
    @NonNull
    public final View dancerBar1;
    @NonNull
    public final View dancerBar2;
    @NonNull
    public final View dancerBar3;
    @NonNull
    public final View dancerBar4;
    @NonNull
    public final View dancerBar5;
    @NonNull
    public final View dancerBar6;
    /**
     * The six bars arrive in field order, and the subclass decides which mapped slot feeds each
     * one.
     */
    protected ViewAudioDancerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , View dancerBar1
        , View dancerBar2
        , View dancerBar3
        , View dancerBar4
        , View dancerBar5
        , View dancerBar6
    ) {
        super(bindingComponent, root, localFieldCount);
        this.dancerBar1 = dancerBar1;
        this.dancerBar2 = dancerBar2;
        this.dancerBar3 = dancerBar3;
        this.dancerBar4 = dancerBar4;
        this.dancerBar5 = dancerBar5;
        this.dancerBar6 = dancerBar6;
    }
    @NonNull
    public static ViewAudioDancerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component, so adapters supplied there still
        // apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewAudioDancerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // If attachToRoot is false, root only supplies layout parameters and the returned root
        // must be attached by the caller.
        return DataBindingUtil.inflate(inflater, R.layout.view_audio_dancer, root, attachToRoot, bindingComponent);
    }
}
