/*
 * Fills DialogTagsBinding from the tags dialog layout. Five ids map to slots 1 to 5, and the
 * BottomSheetLayout root takes slot 0. The constructor tags the root with this binding and
 * requests a first rebind. Nothing is bound afterwards, and rebinds only clear the dirty flag.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;

public class DialogTagsBindingImpl extends DialogTagsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    static {
        // Slot numbers must match the casts in the private constructor. For example,
        // rv_follow_tags in slot 3 is cast to RecyclerView for followTagsList.
        viewIdsMap.put(R.id.bg_top, 1);
        viewIdsMap.put(R.id.tags_layout, 2);
        viewIdsMap.put(R.id.rv_follow_tags, 3);
        viewIdsMap.put(R.id.divider, 4);
        viewIdsMap.put(R.id.cancel, 5);
    }

    private long dirtyFlags = -1L;

    public DialogTagsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdsMap));
    }

    private DialogTagsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
              , (android.view.View) bindings[1]
              , (com.draretix.video.widget.BottomSheetLayout) bindings[0]
              , (android.widget.TextView) bindings[5]
              , (android.view.View) bindings[4]
              , (androidx.recyclerview.widget.RecyclerView) bindings[3]
              , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        // Here the root is bottomSheet, so its tag is the one cleared before setRootTag stores
        // this binding on the root view.
        this.bottomSheet.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Clearing under the lock makes hasPendingBindings false until the next invalidateAll.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
