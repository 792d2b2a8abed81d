/*
 * Connects the profile-edit dialog layout to its parent binding. Eight views found by id go to the
 * parent constructor, and the root ConstraintLayout is kept in a private field of this class. A
 * dirty flag, set by invalidateAll and cleared by executeBindings, is the only state that changes
 * after construction.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;

public class DialogModifyProfileBindingImpl extends DialogModifyProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdsMap = new SparseIntArray();

    static {
        viewIdsMap.put(R.id.iv_back, 1);
        viewIdsMap.put(R.id.title, 2);
        viewIdsMap.put(R.id.submit, 3);
        viewIdsMap.put(R.id.sub_title, 4);
        viewIdsMap.put(R.id.edit, 5);
        viewIdsMap.put(R.id.close, 6);
        viewIdsMap.put(R.id.line_edit, 7);
        viewIdsMap.put(R.id.number, 8);
    }

    /**
     * Unlike the other view references, the root is held here rather than handed to the parent,
     * and it is read from slot 0 of the bindings array.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public DialogModifyProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root plus the eight ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIdsMap));
    }

    private DialogModifyProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes slots in the order 6, 5, 1, 7, 8, 4, 3, 2, that is close, edit,
        // iv_back, line_edit, number, sub_title, submit, title. Any change to either the id table
        // or this order must keep the two in step.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[6]
                , (android.widget.EditText) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (android.view.View) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every id as set without storing the value.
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
