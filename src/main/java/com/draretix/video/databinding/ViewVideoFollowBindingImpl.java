/*
 * Binds the video follow layout, whose top level is an array of views. mapBindings fills two slots
 * from view tags, and the constructor casts them into the two image fields. The dirty flag only
 * tracks whether a rebind is pending, because there are no variables or expressions. invalidateAll
 * at the end of construction schedules the first pass.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ViewVideoFollowBindingImpl extends ViewVideoFollowBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id table is used, so both images are found only by their binding tags.
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;
    public ViewVideoFollowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    private ViewVideoFollowBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The follow image is slot 0, the followed image is slot 1, and the first top-level view
        // is used as the binding root.
        super(bindingComponent, roots[0], 0
            , (ImageView) bindings[0]
            , (ImageView) bindings[1]
            );
        // Clears each image's mapping tag after its reference has been taken.
        this.followImage.setTag(null);
        this.followedImage.setTag(null);
        // Tags all top-level views, so the binding can be looked up from any of them.
        setRootTag(roots);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the sole flag, and it keeps the binding pending until executeBindings
                // zeroes it.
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
