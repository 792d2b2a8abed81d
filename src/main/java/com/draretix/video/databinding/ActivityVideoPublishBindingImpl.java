/*
 * Builds the publish screen binding by mapping nine views by id into a ten-slot array and passing
 * them, in slot order, to the abstract parent. The layout has no variables or observable fields.
 * After construction, the dirty flag only records that a rebind was requested, and executeBindings
 * just clears it under a lock.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;

public class ActivityVideoPublishBindingImpl extends ActivityVideoPublishBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root ConstraintLayout; the ids below fill slots 1 to 9, matching the casts
        // in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.video_view, 2);
        sViewsWithIds.put(R.id.play_icon, 3);
        sViewsWithIds.put(R.id.title_input, 4);
        sViewsWithIds.put(R.id.title_count, 5);
        sViewsWithIds.put(R.id.tag_label, 6);
        sViewsWithIds.put(R.id.tag_name, 7);
        sViewsWithIds.put(R.id.publish_button, 8);
        sViewsWithIds.put(R.id.progress_bar, 9);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityVideoPublishBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityVideoPublishBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is registered, so onFieldChange has no case
        // to handle.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (VideoView) bindings[2]
            , (ImageView) bindings[3]
            , (EditText) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (ProgressBar) bindings[9]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind. The field initializer has already run at
        // this point, so mDirtyFlags moves from all bits set to 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        variableSet = false;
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
        // Reads and clears the flags together so that a change arriving while binding is not lost.
        // With no expressions there is no further work.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
