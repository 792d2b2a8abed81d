/*
 * Builds the voice panel binding from eight slots: the root layout and seven views found by id.
 * The fragment variable is stored and marked dirty with bit 0x1, while 0x2 marks a full pass.
 * executeBindings only takes and clears those bits, so this class never writes to a view. The
 * flags are guarded by synchronized(this), and hasPendingBindings reports true while any bit is
 * still set.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;
import com.draretix.video.feed.VoicePanelFragment;
import com.draretix.video.widget.VoicePanelProgressView;
import com.draretix.video.widget.VoiceRecordButton;

public class FragmentVoicePanelBindingImpl extends FragmentVoicePanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers 1 to 7 must match the casts in the private constructor.
        sViewsWithIds.put(R.id.play_switcher, 1);
        sViewsWithIds.put(R.id.main_switcher, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.record_switcher, 4);
        sViewsWithIds.put(R.id.decibel_progress, 5);
        sViewsWithIds.put(R.id.record_time_text, 6);
        sViewsWithIds.put(R.id.voice_record_button, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentVoicePanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: slot 0 is the root ConstraintLayout, and slots 1 to 7 come from the id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentVoicePanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ViewSwitcher) bindings[1]
            , (ViewSwitcher) bindings[2]
            , (RecyclerView) bindings[3]
            , (ViewSwitcher) bindings[4]
            , (VoicePanelProgressView) bindings[5]
            , (TextView) bindings[6]
            , (VoiceRecordButton) bindings[7]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 outright, which drops any pending fragment bit.
                mDirtyFlags = 0x2L;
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
        // Only id 29 is accepted. Any other id returns false and leaves the fragment unchanged.
        if (29 == variableId) {
            setFragment((VoicePanelFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable VoicePanelFragment fragment) {
        // Null is accepted and stored as it is.
        this.mFragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are told about property 29, the id that setVariable accepts.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable ever reaches this switch and it always
        // returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Both bits are dropped without any view update.
            mDirtyFlags = 0;
        }

    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
