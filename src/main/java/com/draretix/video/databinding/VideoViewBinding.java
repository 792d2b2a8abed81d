/*
 * Gives typed access to the image view and the loading view of the video view layout. It also
 * inflates that layout through DataBindingUtil, with either the default binding component or a
 * given one.
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;
import com.draretix.video.widget.VideoLoadingView;

public abstract class VideoViewBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final VideoLoadingView loadingView;
    /**
     * The two views come from the subclass's mapping pass, and localFieldCount sets how many
     * observable slots the base class tracks.
     */
    protected VideoViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView imageView
        , VideoLoadingView loadingView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.loadingView = loadingView;
    }
    @NonNull
    public static VideoViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil, so binding adapters supplied there
        // still apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VideoViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is false, root is used only for layout parameters and the caller
        // attaches the result.
        return DataBindingUtil.inflate(inflater, R.layout.video_view, root, attachToRoot, bindingComponent);
    }
}
