/*
 * Binds the audio dancer layout, whose top level is an array of views. mapBindings fills six slots
 * from view tags, and the constructor routes each slot to one bar field. There are no variables or
 * expressions, so the dirty flag only controls whether a rebind is reported as pending.
 * invalidateAll at the end of construction requests the first rebind.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ViewAudioDancerBindingImpl extends ViewAudioDancerBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id table is used, so all six bars are located purely by their binding tags.
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;
    public ViewAudioDancerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 6, sIncludes, sViewsWithIds));
    }
    private ViewAudioDancerBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot order is not field order: bar 1 is slot 4, bar 2 is slot 0, bar 3 is slot 3, bar 4
        // is slot 1, bar 5 is slot 5 and bar 6 is slot 2. Changing the layout tags means updating
        // these indices together.
        super(bindingComponent, roots[0], 0
            , (View) bindings[4]
            , (View) bindings[0]
            , (View) bindings[3]
            , (View) bindings[1]
            , (View) bindings[5]
            , (View) bindings[2]
            );
        // Clears each bar's mapping tag once the reference has been captured.
        this.dancerBar1.setTag(null);
        this.dancerBar2.setTag(null);
        this.dancerBar3.setTag(null);
        this.dancerBar4.setTag(null);
        this.dancerBar5.setTag(null);
        this.dancerBar6.setTag(null);
        // Tags every top-level view, so DataBindingUtil can find this binding from any of them.
        setRootTag(roots);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, and any nonzero value keeps hasPendingBindings true.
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
