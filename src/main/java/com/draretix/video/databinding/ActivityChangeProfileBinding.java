/*
 * Holds one final reference per view of the profile edit layout and the two bindable variables its
 * expressions read, the activity and the user info. The constructor only stores what it is given,
 * and the two abstract setters are left to a subclass.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.login.bean.ObservableUserInfo;
import com.draretix.video.user.profile.ChangeProfileActivity;

/**
 * Profile edit screen binding. The five bound values are gender, avatar, job, location and
 * nickname. Each row's title view spans the whole row, so it doubles as the row's click target
 * (avatarLayout, nicknameLayout, genderLayout, locationLayout, jobLayout).
 */
public abstract class ActivityChangeProfileBinding extends ViewDataBinding {
    @NonNull
    public final TextView gender;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView avatarLayout;
    @NonNull
    public final ImageView iconGender;
    @NonNull
    public final ImageView iconJob;
    @NonNull
    public final ImageView iconLocation;
    @NonNull
    public final ImageView iconNickname;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView job;
    /**
     * Typed only as View, so it carries no text or image.
     */
    @NonNull
    public final View line;
    @NonNull
    public final TextView location;
    @NonNull
    public final TextView nickname;
    @NonNull
    public final TextView signature;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView genderLayout;
    @NonNull
    public final TextView jobLayout;
    @NonNull
    public final TextView locationLayout;
    @NonNull
    public final TextView nicknameLayout;
    /**
     * Read by the layout's expressions and protected so the subclass that implements setActivity
     * can store it; null until set.
     */
    @Bindable
    protected ChangeProfileActivity mActivity;
    /**
     * Stored by the subclass's setUserInfo; null until then, and the setter accepts null as well.
     */
    @Bindable
    protected ObservableUserInfo mUserInfo;

    /**
     * Parameters follow the order of the field declarations, and a caller must keep exactly that
     * order: many neighbours share a type (TextView or ImageView), so a swap would still compile
     * and put a view in the wrong field. _localFieldCount is the number of observable fields the
     * subclass listens to, and ViewDataBinding sizes its listener slots by it.
     */
    protected ActivityChangeProfileBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView gender, ImageView avatar, TextView avatarLayout, ImageView iconGender
        , ImageView iconJob, ImageView iconLocation, ImageView iconNickname, ImageView backButton
        , TextView job, View line, TextView location, TextView nickname, TextView signature
        , TextView title, TextView genderLayout, TextView jobLayout, TextView locationLayout
        , TextView nicknameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gender = gender;
        this.avatar = avatar;
        this.avatarLayout = avatarLayout;
        this.iconGender = iconGender;
        this.iconJob = iconJob;
        this.iconLocation = iconLocation;
        this.iconNickname = iconNickname;
        this.backButton = backButton;
        this.job = job;
        this.line = line;
        this.location = location;
        this.nickname = nickname;
        this.signature = signature;
        this.title = title;
        this.genderLayout = genderLayout;
        this.jobLayout = jobLayout;
        this.locationLayout = locationLayout;
        this.nicknameLayout = nicknameLayout;
    }

    public abstract void setActivity(@Nullable ChangeProfileActivity activity);

    public abstract void setUserInfo(@Nullable ObservableUserInfo userInfo);
}
