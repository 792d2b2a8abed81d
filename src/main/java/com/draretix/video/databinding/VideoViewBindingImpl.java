/*
 * Binds the video view layout, whose top level is an array of views rather than a single root.
 * mapBindings fills two slots from the tags on those views, and the constructor casts them into
 * the base class fields. The dirty flags then drive a rebind cycle with no expressions.
 * invalidateAll in the constructor schedules the first rebind.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.widget.VideoLoadingView;

public class VideoViewBindingImpl extends VideoViewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, both views are found only through their binding tags.
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;
    public VideoViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Slot count 2 must match the highest index cast in the private constructor plus one.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    private VideoViewBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The first root view becomes the binding's root, the loading view is slot 0 and the image
        // view is slot 1.
        super(bindingComponent, roots[0], 0
            , (ImageView) bindings[1]
            , (VideoLoadingView) bindings[0]
            );
        this.imageView.setTag(null);
        this.loadingView.setTag(null);
        // Tags every top-level view with this binding, so a lookup from any of them finds it.
        setRootTag(roots);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the sole flag, and setting it marks the binding as pending until
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
