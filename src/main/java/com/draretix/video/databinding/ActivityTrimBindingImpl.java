/*
 * Binds the trim screen layout by finding its root and five views by id and handing them to the
 * abstract parent. There are no variables or expressions to evaluate. Construction maps the views,
 * tags the root with this binding and marks everything dirty; each later rebind only clears the
 * dirty flags under a lock.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;
import com.draretix.video.upload.timeline.TimelineEditor;

public class ActivityTrimBindingImpl extends ActivityTrimBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the five
        // views take slots 1 to 5, in the order the parent constructor expects.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_done, 2);
        sViewsWithIds.put(R.id.iv_play, 3);
        sViewsWithIds.put(R.id.tv_video_content, 4);
        sViewsWithIds.put(R.id.caption_timeline_editor, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityTrimBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five views listed above. mapBindings walks the view tree
        // and fills each slot from this table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityTrimBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (TimelineEditor) bindings[5]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's tag once it has been mapped. setRootTag then attaches this binding to
        // the root view so it can be found from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        synchronized(this) {
            // Reads and resets the flags under the lock, so a flag set during binding survives for
            // the next pass; there is nothing to apply after that.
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
