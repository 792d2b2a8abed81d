/*
 * Wires the login dialog layout to DialogLoginBinding. A static table maps fourteen view ids to
 * array slots, mapBindings fills a fifteen-slot array with slot 0 as the root, and the private
 * constructor casts each slot into the parent's positional parameters. It declares no variables
 * and reacts to no field changes, so its only state is a dirty flag that invalidateAll sets and
 * executeBindings clears.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;

public class DialogLoginBindingImpl extends DialogLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    static {
        // Slot numbers here must match the indexes read in the private constructor. For example,
        // R.id.et_login_phone goes to slot 4, which is cast to EditText and passed as
        // loginPhoneInput, while slot 6 becomes loginCodeInput.
        viewIdsMap.put(R.id.line_dialog_login, 1);
        viewIdsMap.put(R.id.tv_dialog_login_title, 2);
        viewIdsMap.put(R.id.iv_dialog_login_logo, 3);
        viewIdsMap.put(R.id.et_login_phone, 4);
        viewIdsMap.put(R.id.ll_dialog_login_code, 5);
        viewIdsMap.put(R.id.et_login_code, 6);
        viewIdsMap.put(R.id.tv_login_countdown_time, 7);
        viewIdsMap.put(R.id.btn_privacy_agree, 8);
        viewIdsMap.put(R.id.tv_protocol_middle, 9);
        viewIdsMap.put(R.id.tv_login, 10);
        viewIdsMap.put(R.id.tv_dialog_login_protocal, 11);
        viewIdsMap.put(R.id.iv_dialog_login_wx, 12);
        viewIdsMap.put(R.id.iv_dialog_login_xm, 13);
        viewIdsMap.put(R.id.tv_protocol_under, 14);
    }

    private long dirtyFlags = -1L;

    public DialogLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 covers the root in slot 0 plus the mapped ids in slots 1 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includedLayouts, viewIdsMap));
    }

    private DialogLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
              , (android.widget.CheckBox) bindings[8]
              , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
              , (android.widget.EditText) bindings[6]
              , (android.widget.EditText) bindings[4]
              , (android.widget.ImageView) bindings[3]
              , (android.widget.ImageView) bindings[12]
              , (android.widget.ImageView) bindings[13]
              , (android.view.View) bindings[1]
              , (android.widget.LinearLayout) bindings[5]
              , (android.widget.TextView) bindings[11]
              , (android.widget.TextView) bindings[2]
              , (android.widget.Button) bindings[10]
              , (android.widget.TextView) bindings[7]
              , (com.draretix.video.common.SpannableTextView) bindings[9]
              , (com.draretix.video.common.SpannableTextView) bindings[14]
            );
        // The root's tag is cleared, then setRootTag stores this binding on the root view so the
        // binding can be found again from that view.
        this.rootLayout.setTag(null);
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
        // Reading and zeroing the flag under the lock is all a rebind does here. No view is
        // updated, and hasPendingBindings returns false until invalidateAll runs again.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
