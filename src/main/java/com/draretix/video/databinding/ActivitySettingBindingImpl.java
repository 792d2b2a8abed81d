/*
 * Drives the settings layout from one variable, the user info, and one observed field inside it,
 * the uid. Setting the user or changing its uid sets a dirty flag and asks for a rebind;
 * executeBindings then re-reads the uid, moves the listener onto the current uid field and shows
 * or hides logoutButton. The included title bar binding is invalidated, checked and executed
 * together with this one.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;
import com.draretix.video.login.bean.ObservableUserInfo;

public class ActivitySettingBindingImpl extends ActivitySettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 9 slots: root 0, logoutButton 1, title bar 2 and the six ids below at 3 to 8; the root
        // holds the title_bar include whose binding fills slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] {"title_bar"}, new int[] {2}, new int[] {R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clear_cache_item, 3);
        sViewsWithIds.put(R.id.cache_size_text, 4);
        sViewsWithIds.put(R.id.check_version_item, 5);
        sViewsWithIds.put(R.id.version_text, 6);
        sViewsWithIds.put(R.id.privacy_item, 7);
        sViewsWithIds.put(R.id.user_agreement_item, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivitySettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Listener count 1: local field 0 is userInfo.uid.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (TitleBarBinding) bindings[2]
            , (ConstraintLayout) bindings[3]
            , (TextView) bindings[4]
            , (ConstraintLayout) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // logoutButton has no entry in the id table yet fills slot 1; its layout tag is cleared
        // here like the root's.
        this.logoutButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind flag; the title bar is invalidated too so both bind
                // again.
                mDirtyFlags = 0x4L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar counts as pending for this binding.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is userInfo, the same id notifyPropertyChanged reports below; any other id
        // returns false.
        if (1 == variableId) {
            setUserInfo((ObservableUserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserInfo(@Nullable ObservableUserInfo userInfo) {
        this.mUserInfo = userInfo;
        synchronized(this) {
            // 0x2 marks the user object itself as replaced.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the uid field registered in executeBindings.
                return onChangeUserInfoUid((ObservableField<Long>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserInfoUid(ObservableField<Long> UserInfoUid, int fieldId) {
        // fieldId 0 is the whole-value change an ObservableField reports on set; it marks flag
        // 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableUserInfo userInfo = mUserInfo;
        int userInfoUidInt0ViewVISIBLEViewGONE = 0;

        // 0x7 covers all three flags, so any one of them makes the uid be read again.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableField<Long> userInfoUid = null;
            long userInfoUidGet = 0;

            if (userInfo != null) {
                // read userInfo.uid
                userInfoUid = userInfo.getUid();
            }
            // Moves listener slot 0 onto the current uid field, or drops it when there is none, so
            // the uid of a replaced user no longer triggers a rebind.
            updateRegistration(0, userInfoUid);

            // With no user or no uid field the value stays 0. For example uid 1024 gives VISIBLE,
            // while a uid holding null (unboxed to 0 by safeUnbox) or holding 0 gives GONE.
            if (userInfoUid != null) {
                // read userInfo.uid.get()
                userInfoUidGet = ViewDataBinding.safeUnbox(userInfoUid.get());
            }
            // read userInfo.uid.get() != 0 ? View.VISIBLE : View.GONE
            userInfoUidInt0ViewVISIBLEViewGONE = userInfoUidGet != 0 ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            this.logoutButton.setVisibility(userInfoUidInt0ViewVISIBLEViewGONE);
        }

        // The title bar's pass runs in the same call, after the logout button is set.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userInfo.uid
        flag 1 (0x2L): userInfo
        flag 2 (0x4L): null
    flag mapping end*/
}
