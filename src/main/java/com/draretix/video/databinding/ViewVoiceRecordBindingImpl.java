/*
 * Finds the voice-recording views and hands them to the base class without binding any data. A
 * static table gives each view id a slot in the bindings array, slot 0 is the root, and the
 * constructor casts each slot to the type the base class expects. The dirty flag is kept only so
 * hasPendingBindings reports a pass after invalidateAll; executeBindings clears it and writes
 * nothing.
 */
package com.draretix.video.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;

public class ViewVoiceRecordBindingImpl extends ViewVoiceRecordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 8 are filled by view id, and slot 0 is left for the tagged root, which the
        // constructor casts to the outer ViewSwitcher.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.root_voice_record_decibel, 1);
        sViewsWithIds.put(R.id.root_voice_record_decibel_top, 2);
        sViewsWithIds.put(R.id.v_voice_record_decibel_middle, 3);
        sViewsWithIds.put(R.id.iv_voice_record_decibel_bottom, 4);
        sViewsWithIds.put(R.id.tv_voice_record_decibel_text, 5);
        sViewsWithIds.put(R.id.vs_root_voice_record_tip, 6);
        sViewsWithIds.put(R.id.root_voice_record_tip_back, 7);
        sViewsWithIds.put(R.id.iv_root_voice_record_tip_back, 8);
    }

    public ViewVoiceRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ViewVoiceRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields because nothing is observed. The arguments follow the base
        // constructor's order, not slot numbers, so slot 8, the back image, comes first and the
        // root in slot 0 comes last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[3]
            , (android.widget.ViewSwitcher) bindings[6]
            , (android.widget.ViewSwitcher) bindings[0]
            );
        this.vsRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag; it keeps hasPendingBindings true until the next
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
