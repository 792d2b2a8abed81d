/*
 * Exposes the video layout's player view and the frame layout above it as typed fields, with no
 * bindable variables. The static inflate methods pass the layout resource to DataBindingUtil and
 * cast the result. Callers therefore reach the player and the overlay without looking views up by
 * id.
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;
import com.draretix.video.upload.SimplePlayerView;

/**
 * The edited video: the player and, over it, the layer that holds the caption and mosaic views.
 */
public abstract class FragmentVideoBinding extends ViewDataBinding {
    @NonNull
    public final SimplePlayerView playerView;
    /**
     * Views added to this frame sit over playerView. The binding only holds the reference and
     * never writes to it.
     */
    @NonNull
    public final FrameLayout frameLayout;

    /**
     * The local field count is passed through unchanged. With no variables, there is nothing to
     * observe.
     */
    protected FragmentVideoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , SimplePlayerView playerView
        , FrameLayout frameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playerView = playerView;
        this.frameLayout = frameLayout;
    }

    @NonNull
    public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, the same as the other layouts' inflate
        // helpers here.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentVideoBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_video, root, attachToRoot, bindingComponent);
    }
}
