/*
 * Holds typed references to the profile-feed layout's image, video feed and status text, and a
 * bindable fragment field that a subclass fills in. Callers inflate it through the static methods.
 * These pass the layout resource to DataBindingUtil and cast the result back to this type. The
 * concrete subclass then links the fragment to the image's clicks.
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;
import com.draretix.video.feed.VideoFeedView;
import com.draretix.video.user.profile.ProfileFeedFragment;

/**
 * Full-screen feed of one user's videos: the back image, the paging video feed and the status
 * text, plus the bindable fragment that back clicks are sent to.
 */
public abstract class FragmentProfileFeedBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final VideoFeedView videoFeed;
    @NonNull
    public final TextView statusText;
    /**
     * Written only through setFragment. The subclass reads it at the moment the image is clicked,
     * so it may still be null then.
     */
    @Bindable
    protected ProfileFeedFragment mFragment;

    /**
     * Argument order must match the slot casts in the subclass constructor, because the subclass
     * passes the views positionally.
     */
    protected FragmentProfileFeedBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView image
        , VideoFeedView videoFeed
        , TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.videoFeed = videoFeed;
        this.statusText = statusText;
    }

    public abstract void setFragment(@Nullable ProfileFeedFragment fragment);

    @NonNull
    public static FragmentProfileFeedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, so any binding adapters installed through
        // DataBindingUtil.setDefaultComponent apply to this layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileFeedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true, the inflated root view is added to root right away. With false,
        // root only supplies layout params.
        return (FragmentProfileFeedBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_profile_feed, root, attachToRoot, bindingComponent);
    }
}
