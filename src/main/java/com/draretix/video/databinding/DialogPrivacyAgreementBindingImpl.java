/*
 * Binds the privacy agreement dialog: thirteen id-mapped views are passed to the parent, and the
 * root is kept locally. setVariable routes one variable to setPrivacyFragment, which stores the
 * fragment without marking anything dirty or requesting a rebind. As a result, executeBindings
 * only clears the flag.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;

public class DialogPrivacyAgreementBindingImpl extends DialogPrivacyAgreementBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    static {
        viewIdsMap.put(R.id.privacy_title, 1);
        viewIdsMap.put(R.id.privacy_content1, 2);
        viewIdsMap.put(R.id.privacy_content2, 3);
        viewIdsMap.put(R.id.privacy_content3, 4);
        viewIdsMap.put(R.id.privacy_content4, 5);
        viewIdsMap.put(R.id.privacy_link_part1, 6);
        viewIdsMap.put(R.id.link_privacy, 7);
        viewIdsMap.put(R.id.privacy_link_part2, 8);
        viewIdsMap.put(R.id.link_user_protocol, 9);
        viewIdsMap.put(R.id.view_line, 10);
        viewIdsMap.put(R.id.privacy_cancel, 11);
        viewIdsMap.put(R.id.view_title_line_vertical, 12);
        viewIdsMap.put(R.id.privacy_ok, 13);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public DialogPrivacyAgreementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the root in slot 0 plus the thirteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includedLayouts, viewIdsMap));
    }

    private DialogPrivacyAgreementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not the slot order. Slots 7 and 9
        // (link_privacy, link_user_protocol) come first, then 11 (privacy_cancel), then 2 to 6, 8,
        // 13 and 1, and finally the two line views in slots 10 and 12.
        super(bindingComponent, root, 0
              , (android.widget.TextView) bindings[7]
              , (android.widget.TextView) bindings[9]
              , (android.widget.TextView) bindings[11]
              , (android.widget.TextView) bindings[2]
              , (android.widget.TextView) bindings[3]
              , (android.widget.TextView) bindings[4]
              , (android.widget.TextView) bindings[5]
              , (android.widget.TextView) bindings[6]
              , (android.widget.TextView) bindings[8]
              , (android.widget.TextView) bindings[13]
              , (android.widget.TextView) bindings[1]
              , (android.view.View) bindings[10]
              , (android.view.View) bindings[12]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Uses bit 0x2 for a full refresh. The constructor's call replaces the initial
            // all-ones value with 0x2.
            dirtyFlags = 0x2L;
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
        // 28 is the binding variable id of the privacy fragment
        if (28 == variableId) {
            setPrivacyFragment((com.draretix.video.login.ui.PrivacyAgreementDialogFragment) variable);
        }
        else {
            // Any other id is rejected with false, so the caller can tell the variable does not
            // belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPrivacyFragment(@Nullable com.draretix.video.login.ui.PrivacyAgreementDialogFragment PrivacyFragment) {
        // Only assigns the field. No dirty bit is set, notifyPropertyChanged is not called and no
        // rebind is requested.
        this.mPrivacyFragment = PrivacyFragment;
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Clears the flags so hasPendingBindings turns false. No view is updated.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
