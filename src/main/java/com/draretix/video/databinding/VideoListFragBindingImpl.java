/*
 * Binds the video list layout to its views. A static id table lets mapBindings find the recycler
 * view and the empty-state text, and the constructor casts them out of the mapped array. The
 * dirty-flag methods then run a rebind cycle that has no expressions to evaluate. The constructor
 * ends in invalidateAll, so a rebind is requested as soon as the binding exists.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;

public class VideoListFragBindingImpl extends VideoListFragBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerview, 1);
        sViewsWithIds.put(R.id.no_data, 2);
    }
    @NonNull
    private final ConstraintLayout constraintLayout;
    /**
     * Begins with every bit set, so the binding reports pending work until its first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    public VideoListFragBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VideoListFragBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (RecyclerView) bindings[1]
            );
        this.constraintLayout = (ConstraintLayout) bindings[0];
        // Clears the tag the mapping pass used to identify the root layout.
        this.constraintLayout.setTag(null);
        // Links the root view back to this binding, so DataBindingUtil.getBinding can later return
        // it for that view.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses, and any nonzero value makes
                // hasPendingBindings return true.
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
        // Reading and zeroing under the same lock keeps an invalidateAll on another thread from
        // being lost between the read and the reset.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
