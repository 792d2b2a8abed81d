/*
 * Fills the profile list's views from a UserInfo. The larger avatar goes to the avatar image, and
 * the nickname goes to both nameText and a second text view in the layout. The user info is
 * watched as an observable in local field slot 0. Either replacing it through setUserInfo or a
 * change notification from the object leads to a rebind. mDirtyFlags, guarded by
 * synchronized(this), carries two bits: 0x2 for a full pass or a new object, and 0x1 for a change
 * reported by the current object. executeBindings reacts to either bit and writes all three views
 * each time.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draretix.video.R;
import com.draretix.video.common.ImageBindingAdapters;
import com.draretix.video.data.UserInfo;
import com.draretix.video.user.profile.indicator.MagicIndicator;
import com.google.android.material.appbar.AppBarLayout;

public class FragmentProfileListBindingImpl extends FragmentProfileListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 13 come from view ids. Slots 1 to 3 hold the views with bound values and are
        // filled without this table.
        sViewsWithIds.put(R.id.app_bar, 4);
        sViewsWithIds.put(R.id.header_layout, 5);
        sViewsWithIds.put(R.id.header_bg, 6);
        sViewsWithIds.put(R.id.edit_text, 7);
        sViewsWithIds.put(R.id.edit_icon, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.back, 10);
        sViewsWithIds.put(R.id.edit_icon_dark, 11);
        sViewsWithIds.put(R.id.tab_layout, 12);
        sViewsWithIds.put(R.id.view_pager, 13);
    }
    // views
    @NonNull
    private final CoordinatorLayout mboundView0;
    @NonNull
    private final TextView mboundView2;

    public FragmentProfileListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: slot 0 is the root CoordinatorLayout, slots 1 to 3 are the bound views, and
        // slots 4 to 13 are the id-mapped ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentProfileListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the single observable slot that updateRegistration(0, ...)
        // uses for userInfo.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (AppBarLayout) bindings[4]
            , (ConstraintLayout) bindings[5]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            , (ImageView) bindings[8]
            , (ConstraintLayout) bindings[9]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (MagicIndicator) bindings[12]
            , (ViewPager) bindings[13]
            );
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Slot 2 has no public field. Its only job is to receive the nickname.
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView0.setTag(null);
        this.mboundView2.setTag(null);
        this.avatar.setTag(null);
        this.nameText.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets exactly the full-pass bit. Because executeBindings tests 0x3, this bit
                // alone is enough for a complete rebind.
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
        // Only variable id 1 is accepted. Any other id returns false and changes nothing.
        if (1 == variableId) {
            setUserInfo((UserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserInfo(@Nullable UserInfo userInfo) {
        // Moves the observation in slot 0 from the previous object to the new one. Passing null
        // leaves slot 0 unobserved.
        updateRegistration(0, userInfo);
        this.mUserInfo = userInfo;
        synchronized(this) {
            // Uses the full-pass bit 0x2 rather than 0x1, so a newly set object is bound the same
            // way as the first pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, so every other slot falls through to
                // false.
                return onChangeUserInfo((UserInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserInfo(UserInfo UserInfo, int fieldId) {
        // Only field id 0 marks the user info dirty. Any other field id returns false and causes
        // no rebind.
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
        // The field is read once, so the whole pass uses one object even if setUserInfo runs
        // meanwhile.
        UserInfo userInfo = mUserInfo;
        java.lang.String userInfoNickname = null;
        java.lang.String userInfoAvatarLarger = null;

        // 0x3 covers both bits. Example: after setUserInfo the flags are 0x2, and 0x2 & 0x3 = 0x2,
        // so the values are read. A change notification leaves 0x1, which also passes.
        if ((dirtyFlags & 0x3L) != 0) {



                // If the user info is null, both values stay null and all three views receive
                // null.
                if (userInfo != null) {
                    // read userInfo.nickname
                    userInfoNickname = userInfo.nickname;
                    // read userInfo.avatar_larger
                    userInfoAvatarLarger = userInfo.avatar_larger;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            ImageBindingAdapters.loadUserAvatarWhite(this.avatar, userInfoAvatarLarger);
            // Both text views get the same string in the same pass, so they show the same name
            // after each pass.
            TextViewBindingAdapter.setText(this.mboundView2, userInfoNickname);
            TextViewBindingAdapter.setText(this.nameText, userInfoNickname);
        }

    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
