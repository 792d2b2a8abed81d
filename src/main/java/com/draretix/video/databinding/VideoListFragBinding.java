/*
 * Gives typed access to the empty-state text view and the recycler view of the video list layout.
 * The static inflate methods inflate that layout through DataBindingUtil, which returns a binding
 * instance holding both references, so callers never use the constructor directly.
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;

public abstract class VideoListFragBinding extends ViewDataBinding {
    @NonNull
    public final TextView noData;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Subclasses pass in views they have already found in the inflated hierarchy, and the base
     * class tracks localFieldCount observable slots for change listening.
     */
    protected VideoListFragBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView noData
        , RecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.noData = noData;
        this.recyclerView = recyclerView;
    }
    @NonNull
    public static VideoListFragBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component registered on DataBindingUtil, so any binding
        // adapters supplied through that component still apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VideoListFragBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters and the caller must add
        // the returned root view itself.
        return DataBindingUtil.inflate(inflater, R.layout.video_list_frag, root, attachToRoot, bindingComponent);
    }
}
