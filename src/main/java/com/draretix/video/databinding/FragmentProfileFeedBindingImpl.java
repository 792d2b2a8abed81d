/*
 * Connects the profile-feed layout to its fragment. The inflated views are mapped into slots, one
 * click listener is installed on the image, and each click is forwarded to whatever fragment is
 * current at that moment. State lives in mDirtyFlags, guarded by synchronized(this). setFragment
 * and invalidateAll set bits and ask for a rebind, and executeBindings takes and clears the bits
 * in one step before acting on them. Bit 0x2 is the full pass that attaches the listener. Bit 0x1
 * records a fragment change, which needs no view update because the click reads mFragment afresh.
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
import com.draretix.video.feed.VideoFeedView;
import com.draretix.video.user.profile.ProfileFeedFragment;

public class FragmentProfileFeedBindingImpl extends FragmentProfileFeedBinding implements com.draretix.video.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the casts in the private constructor. Slot 2 is cast to
        // VideoFeedView and slot 3 to TextView.
        sViewsWithIds.put(R.id.video_feed, 2);
        sViewsWithIds.put(R.id.status_text, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentProfileFeedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 4 slots. Slot 0 is the root layout, slot 1 the image,
        // and slots 2 and 3 come from the id map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentProfileFeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (VideoFeedView) bindings[2]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Tags on the root and the image are cleared after mapping. setRootTag then records this
        // binding on the root view so it can be looked up from that view.
        this.mboundView0.setTag(null);
        this.image.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.draretix.video.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the flags rather than OR-ing them. After the constructor's call,
                // the all-ones start value becomes just 0x2, the full-pass bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until executeBindings clears it, whether it marks a
            // full pass or a fragment change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 19 is the only variable id accepted. Any other id returns false and leaves the fragment
        // unchanged.
        if (19 == variableId) {
            setFragment((ProfileFeedFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable ProfileFeedFragment fragment) {
        // The field is written before the dirty bit is set, so a pass started by requestRebind
        // sees the new fragment.
        this.mFragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told that property 19 changed, the same id that
        // setVariable accepts.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so nothing ever reaches this
        // switch and it always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means bits set after the lock is released remain
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listener is set only on the full pass. _internalCallbackOnClick reads the fragment at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.image.setOnClickListener(mCallback1);
        }

    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // fragment
        com.draretix.video.user.profile.ProfileFeedFragment fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        // Worked case: a click before any setFragment, or after setFragment(null), finds null and
        // does nothing.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            // The click becomes a call to adjustStatusBarPadding on the current fragment. Neither
            // the clicked view nor the source id is passed on.
            fragment.adjustStatusBarPadding();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
