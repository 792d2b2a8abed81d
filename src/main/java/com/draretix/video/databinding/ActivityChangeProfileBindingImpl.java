/*
 * Binds the profile-edit screen's avatar, nickname, gender, location and job views to two
 * variables, a ChangeProfileActivity and an ObservableUserInfo. Setting either variable, or a
 * change in one of the six ObservableFields the binding registers on, ORs a bit into mDirtyFlags
 * and requests a rebind. executeBindings takes and clears those bits and recomputes only the
 * values whose masks they hit. It also re-registers each field it reads, so later changes are
 * still reported. Gender, job and location text pass through the activity's format methods,
 * nickname is set as it is, and the avatar goes through ImageBindingAdapters.loadUserAvatar.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.draretix.video.R;
import com.draretix.video.common.ImageBindingAdapters;
import com.draretix.video.login.bean.ObservableUserInfo;
import com.draretix.video.user.profile.ChangeProfileActivity;

public class ActivityChangeProfileBindingImpl extends ActivityChangeProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are found by id and put at the slot shown. Slot 0 is the root, and
        // slots 1 to 5 are not in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 6);
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.header_name, 8);
        sViewsWithIds.put(R.id.icon_nickname, 9);
        sViewsWithIds.put(R.id.title_nickname, 10);
        sViewsWithIds.put(R.id.icon_gender, 11);
        sViewsWithIds.put(R.id.title_gender, 12);
        sViewsWithIds.put(R.id.icon_location, 13);
        sViewsWithIds.put(R.id.title_location, 14);
        sViewsWithIds.put(R.id.icon_job, 15);
        sViewsWithIds.put(R.id.title_job, 16);
        sViewsWithIds.put(R.id.line, 17);
        sViewsWithIds.put(R.id.signature, 18);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityChangeProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 sizes the slot array for indices 0 to 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityChangeProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 local fields match the six ObservableFields registered in executeBindings(), slots 0 to 5. The
        // argument order must match the ActivityChangeProfileBinding constructor's parameters.
        super(bindingComponent, root, 6
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            );
        // The five views that show bound values, and the root below, have their layout tags
        // cleared once they are collected.
        this.gender.setTag(null);
        this.avatar.setTag(null);
        this.job.setTag(null);
        this.location.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nickname.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the catch-all flag. It appears in every mask in executeBindings(), so all five views
                // refresh.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the catch-all, counts as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts with every bit set, which hasPendingBindings reads as pending; the constructor's
     * invalidateAll then narrows it to 0x100.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userInfo.gender
        flag 1 (0x2L): userInfo.job
        flag 2 (0x4L): userInfo.province
        flag 3 (0x8L): userInfo.city
        flag 4 (0x10L): userInfo.nickname
        flag 5 (0x20L): userInfo.avatarLarger
        flag 6 (0x40L): activity
        flag 7 (0x80L): userInfo
        flag 8 (0x100L): null
    flag mapping end*/
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 3 goes to setActivity and id 1 to setUserInfo, the same ids those setters pass to
        // notifyPropertyChanged. Any other id returns false, and a value of the wrong type throws
        // ClassCastException.
        boolean variableSet = true;
        if (3 == variableId) {
            setActivity((ChangeProfileActivity) variable);
        }
        else if (1 == variableId) {
            setUserInfo((ObservableUserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable ChangeProfileActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // 0x40 sits in the gender, job and location masks but not in the nickname or avatar
            // masks, so replacing the activity reformats only those three texts.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setUserInfo(@Nullable ObservableUserInfo UserInfo) {
        this.mUserInfo = UserInfo;
        synchronized(this) {
            // 0x80 is in all five masks, so a new user info refreshes every view and re-registers
            // all six fields.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings(). Each case maps to flag bit
        // 1 << id.
        switch (localFieldId) {
            case 0 :
                return onChangeUserInfoGender((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeUserInfoJob((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeUserInfoProvince((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeUserInfoCity((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeUserInfoNickname((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeUserInfoAvatarLarger((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserInfoGender(ObservableField<Integer> UserInfoGender, int fieldId) {
        // fieldId 0 is what an ObservableField reports when its whole value is set. Any other id
        // leaves the flags alone and returns false, marking the change as ignored. The five
        // methods below follow the same rule, each with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserInfoJob(ObservableField<String> UserInfoJob, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserInfoProvince(ObservableField<String> UserInfoProvince, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserInfoCity(ObservableField<String> UserInfoCity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserInfoNickname(ObservableField<String> UserInfoNickname, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserInfoAvatarLarger(ObservableField<String> UserInfoAvatarLarger, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during the
            // bind sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The local copies keep one value of each variable for the whole pass.
        ChangeProfileActivity activity = mActivity;
        ObservableUserInfo userInfo = mUserInfo;
        String userInfoAvatarLargerGet = null;
        String activityFormatGender = null;
        String activityFormatJob = null;
        String userInfoNicknameGet = null;
        String activityFormatLocation = null;

        // 0x1ff covers all nine flags, so this skips the block only when nothing is dirty.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // 0x1c1 is gender (0x1) plus activity, userInfo and the catch-all.
            if ((dirtyFlags & 0x1c1L) != 0) {
                ObservableField<Integer> userInfoGender = null;
                if (userInfo != null) {
                    userInfoGender = userInfo.getGender();
                }
                // Registering a null field, which happens when userInfo is null, drops any earlier
                // listener in slot 0.
                updateRegistration(0, userInfoGender);
                // safeUnbox turns a null Integer into 0, so a missing gender is formatted as 0.
                int userInfoGenderValue = ViewDataBinding.safeUnbox(userInfoGender != null ? userInfoGender.get() : null);
                // Without an activity the formatted text stays null, and the view is given null.
                if (activity != null) {
                    activityFormatGender = activity.formatGender(userInfoGenderValue);
                }
            }
            // 0x1c2 is job (0x2) with the same three shared bits.
            if ((dirtyFlags & 0x1c2L) != 0) {
                ObservableField<String> userInfoJob = null;
                if (userInfo != null) {
                    userInfoJob = userInfo.getJob();
                }
                updateRegistration(1, userInfoJob);
                String userInfoJobGet = userInfoJob != null ? userInfoJob.get() : null;
                if (activity != null) {
                    activityFormatJob = activity.formatJob(userInfoJobGet);
                }
            }
            // 0x1cc is province (0x4) and city (0x8) plus activity, userInfo and the catch-all. If
            // only the city field changes, dirtyFlags is 0x8, which hits this mask: both fields
            // are re-registered and the location is rebuilt. The masks 0x1c1, 0x1c2, 0x190 and
            // 0x1a0 all miss, so no other view is touched.
            if ((dirtyFlags & 0x1ccL) != 0) {
                ObservableField<String> userInfoProvince = null;
                ObservableField<String> userInfoCity = null;
                if (userInfo != null) {
                    userInfoProvince = userInfo.getProvince();
                    userInfoCity = userInfo.getCity();
                }
                updateRegistration(2, userInfoProvince);
                updateRegistration(3, userInfoCity);
                String userInfoProvinceGet = userInfoProvince != null ? userInfoProvince.get() : null;
                String userInfoCityGet = userInfoCity != null ? userInfoCity.get() : null;
                if (activity != null) {
                    activityFormatLocation = activity.formatLocation(userInfoProvinceGet, userInfoCityGet);
                }
            }
            // 0x190 leaves out the activity bit, because the nickname is shown without formatting.
            if ((dirtyFlags & 0x190L) != 0) {
                ObservableField<String> userInfoNickname = null;
                if (userInfo != null) {
                    userInfoNickname = userInfo.getNickname();
                }
                updateRegistration(4, userInfoNickname);
                if (userInfoNickname != null) {
                    userInfoNicknameGet = userInfoNickname.get();
                }
            }
            // 0x1a0 likewise omits activity; the avatar address goes straight to the image loader.
            if ((dirtyFlags & 0x1a0L) != 0) {
                ObservableField<String> userInfoAvatarLarger = null;
                if (userInfo != null) {
                    userInfoAvatarLarger = userInfo.getAvatarLarger();
                }
                updateRegistration(5, userInfoAvatarLarger);
                if (userInfoAvatarLarger != null) {
                    userInfoAvatarLargerGet = userInfoAvatarLarger.get();
                }
            }
        }
        // Views are written only after every value is computed, each under the same mask that
        // computed it, so a view is never set from a value this pass skipped.
        if ((dirtyFlags & 0x1c1L) != 0) {
            TextViewBindingAdapter.setText(this.gender, activityFormatGender);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            ImageBindingAdapters.loadUserAvatar(this.avatar, userInfoAvatarLargerGet);
        }
        if ((dirtyFlags & 0x1c2L) != 0) {
            TextViewBindingAdapter.setText(this.job, activityFormatJob);
        }
        if ((dirtyFlags & 0x1ccL) != 0) {
            TextViewBindingAdapter.setText(this.location, activityFormatLocation);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            TextViewBindingAdapter.setText(this.nickname, userInfoNicknameGet);
        }
    }
}
