/*
 * Binds the drawer layout to an ObservableUserInfo, loading the avatar thumbnail into avatarView
 * and putting the nickname into userInfoView. Four dirty bits drive the work: one for each of the
 * two observable fields, one for a new user info object and one for a full invalidation. Setting
 * the user info, or changing either field, sets a bit and requests a rebind. executeBindings then
 * re-reads and re-registers only the fields whose masks match, so a nickname change does not
 * reload the avatar.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.draretix.video.R;
import com.draretix.video.common.ImageBindingAdapters;
import com.draretix.video.login.bean.ObservableUserInfo;

public class ContentPersonalCenterBindingImpl extends ContentPersonalCenterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the seven plain views are listed here. avatarView and userInfoView, in slots 1 and
        // 2, are found through their binding tags because they carry expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar_space, 3);
        sViewsWithIds.put(R.id.header_view, 4);
        sViewsWithIds.put(R.id.navigation_container, 5);
        sViewsWithIds.put(R.id.feedback_entry, 6);
        sViewsWithIds.put(R.id.wallet_entry, 7);
        sViewsWithIds.put(R.id.settings_entry, 8);
        sViewsWithIds.put(R.id.config_text, 9);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ContentPersonalCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ContentPersonalCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 watches userInfo.avatarThumb and slot 1 watches
        // userInfo.nickname, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (View) bindings[3]
            , (ConstraintLayout) bindings[4]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags used to locate these two views once they are mapped.
        this.avatarView.setTag(null);
        this.userInfoView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full invalidation bit, and both masks 0xd and 0xe include it, so the
                // first pass binds both views.
                mDirtyFlags = 0x8L;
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
        // Id 1 is the userInfo variable and any other id is rejected. A value of another type
        // throws ClassCastException on the cast.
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
            // Bit 0x4 reruns both reads, since a new object can bring different avatar and
            // nickname fields.
            mDirtyFlags |= 0x4L;
        }
        // Tells property listeners that userInfo changed, before scheduling the rebind that
        // applies it.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserInfoAvatarThumb((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeUserInfoNickname((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserInfoAvatarThumb(ObservableField<String> UserInfoAvatarThumb, int fieldId) {
        // Field id 0 means the whole observable changed, which is what a set on the field reports.
        // Any other id returns false, and the binding is left unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserInfoNickname(ObservableField<String> UserInfoNickname, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        java.lang.String userInfoAvatarThumbGet = null;
        java.lang.String userInfoNicknameGet = null;

        // Example: a nickname change gives flags 0x2. 0x2 & 0xd is 0, so the avatar is neither
        // re-read nor reloaded; 0x2 & 0xe is 2, so only the text is updated.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField<String> userInfoAvatarThumb = null;

                if (userInfo != null) {
                    // read userInfo.avatarThumb
                    userInfoAvatarThumb = userInfo.getAvatarThumb();
                }
                // Moves the listener in slot 0 to the current field, or drops it when there is
                // none. Changes to a replaced user info's old field then no longer trigger
                // rebinds.
                updateRegistration(0, userInfoAvatarThumb);

                if (userInfoAvatarThumb != null) {
                    // read userInfo.avatarThumb.get()
                    userInfoAvatarThumbGet = userInfoAvatarThumb.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField<String> userInfoNickname = null;

                if (userInfo != null) {
                    // read userInfo.nickname
                    userInfoNickname = userInfo.getNickname();
                }
                // Does the same for slot 1 with the nickname field.
                updateRegistration(1, userInfoNickname);

                if (userInfoNickname != null) {
                    // read userInfo.nickname.get()
                    userInfoNicknameGet = userInfoNickname.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            ImageBindingAdapters.loadUserAvatar(this.avatarView, userInfoAvatarThumbGet);
        }
        // A null userInfo or nickname field still reaches this call, so null text is passed rather
        // than the update being skipped.
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.userInfoView, userInfoNicknameGet);
        }

    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userInfo.avatarThumb
        flag 1 (0x2L): userInfo.nickname
        flag 2 (0x4L): userInfo
        flag 3 (0x8L): null
    flag mapping end*/
}
