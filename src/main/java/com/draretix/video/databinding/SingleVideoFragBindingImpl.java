/*
 * Binds the single video layout: it maps four views, attaches one click listener to the close
 * button, and forwards clicks to the current fragment. invalidateAll() and setFragment() set dirty
 * bits and request a rebind, and executeBindings() takes and clears those bits under the object
 * lock. Only the full-refresh bit 0x2 leads to view work, so the listener is attached in the first
 * pass, and the fragment is looked up again on each click.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;

public class SingleVideoFragBindingImpl extends SingleVideoFragBinding implements com.draretix.video.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id fill slots 2 and 3. Slots 0 and 1, the root and the close button, are
        // not listed, and the constructor clears their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_feed, 2);
        sViewsWithIds.put(R.id.status_text, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public SingleVideoFragBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has four slots: 0 root, 1 close button, 2 video feed, 3 status text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SingleVideoFragBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.draretix.video.interact.SingleVideoFeedView) bindings[2]
            );
        this.closeButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.draretix.video.generated.callback.OnClickListener(this, 1);
        // Field initializers run after super() returns, so this replaces the all-bits start value
        // of mDirtyFlags with 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is a plain assignment, so any pending 0x1 is replaced. executeBindings() reads only 0x2.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including 0x1, although a pass does no view work for it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (29 == variableId) {
            setFragment((com.draretix.video.interact.SingleVideoFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.draretix.video.interact.SingleVideoFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Marks the fragment dirty. executeBindings() acts only on 0x2, so a new fragment needs no rebind:
            // _internalCallbackOnClick reads mFragment at click time.
            mDirtyFlags |= 0x1L;
        }
        // Listeners on property 29, the id that setVariable() routes here, are told of the change.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.draretix.video.interact.SingleVideoFragment Fragment = mFragment;
        // Example: after construction the flags are 0x2, and 0x2 & 0x2 is nonzero, so the listener
        // is set. After setFragment() alone the flags are 0x1, and 0x1 & 0x2 is 0, so nothing
        // runs.
        if ((dirtyFlags & 0x2L) != 0) {

            this.closeButton.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Fragment
        com.draretix.video.interact.SingleVideoFragment Fragment = mFragment;
        // Fragment != null
        boolean FragmentJavaLangObjectNull = false;
        // Fragment != null
        FragmentJavaLangObjectNull = (Fragment) != (null);
        // If no fragment is set, or after setFragment(null), a click does nothing. sourceId is not
        // checked, because only callback 1 exists.
        if (FragmentJavaLangObjectNull) {
            Fragment.adjustStatusBarPadding();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
