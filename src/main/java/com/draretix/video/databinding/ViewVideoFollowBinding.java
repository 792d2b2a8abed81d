/*
 * Gives typed access to the follow image and the followed image of the video follow layout. It
 * inflates that layout through DataBindingUtil, with either the default binding component or a
 * given one, and the returned binding has both image references already set.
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

public abstract class ViewVideoFollowBinding extends ViewDataBinding {
    @NonNull
    public final ImageView followImage;
    @NonNull
    public final ImageView followedImage;
    /**
     * Both images come from the subclass's mapping pass, and localFieldCount sets the observable
     * slots the base class tracks.
     */
    protected ViewVideoFollowBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView followImage
        , ImageView followedImage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.followImage = followImage;
        this.followedImage = followedImage;
    }
    @NonNull
    public static ViewVideoFollowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, so adapters supplied there still apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewVideoFollowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only provides layout parameters and attaching the result
        // is left to the caller.
        return DataBindingUtil.inflate(inflater, R.layout.view_video_follow, root, attachToRoot, bindingComponent);
    }
}
