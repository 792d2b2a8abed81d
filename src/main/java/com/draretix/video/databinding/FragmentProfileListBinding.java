/*
 * Gives typed references, annotated non-null, to twelve named views of the profile list layout:
 * the avatar and name, the app bar, header, toolbar and edit controls, and the tab indicator and
 * pager. It also has a bindable user-info field. Inflation goes through the static methods, which
 * hand the layout resource to DataBindingUtil and cast the result. The concrete subclass fills the
 * fields from its mapped slots and binds the user info to the avatar and name views.
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.draretix.video.R;
import com.draretix.video.data.UserInfo;
import com.draretix.video.user.profile.indicator.MagicIndicator;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A user's profile: the collapsing header (background, avatar, nickname, edit controls), the
 * toolbar with the back button and the name shown once collapsed, the tab indicator and the
 * pager of the uploads, likes and comments lists.
 */
public abstract class FragmentProfileListBinding extends ViewDataBinding {
    /**
     * The subclass loads userInfo.avatar_larger into this view through the white-avatar image
     * loader.
     */
    @NonNull
    public final ImageView avatar;
    /**
     * Receives the nickname. The subclass also writes the same nickname into a second text view
     * that has no public field.
     */
    @NonNull
    public final TextView nameText;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ImageView headerBg;
    @NonNull
    public final TextView editText;
    @NonNull
    public final ImageView editIcon;
    @NonNull
    public final ConstraintLayout toolbar;
    @NonNull
    public final ImageView back;
    @NonNull
    public final ImageView editIconDark;
    @NonNull
    public final MagicIndicator tabLayout;
    @NonNull
    public final ViewPager viewPager;
    /**
     * Set through setUserInfo, which also registers it as an observable, so later change
     * notifications from the object trigger a rebind.
     */
    @Bindable
    protected UserInfo mUserInfo;

    /**
     * Argument order must match the slot casts in the subclass constructor. Swapping two views of
     * the same type would compile but bind the wrong view.
     */
    protected FragmentProfileListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView avatar
        , TextView nameText
        , AppBarLayout appBar
        , ConstraintLayout headerLayout
        , ImageView headerBg
        , TextView editText
        , ImageView editIcon
        , ConstraintLayout toolbar
        , ImageView back
        , ImageView editIconDark
        , MagicIndicator tabLayout
        , ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.nameText = nameText;
        this.appBar = appBar;
        this.headerLayout = headerLayout;
        this.headerBg = headerBg;
        this.editText = editText;
        this.editIcon = editIcon;
        this.toolbar = toolbar;
        this.back = back;
        this.editIconDark = editIconDark;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public abstract void setUserInfo(@Nullable UserInfo userInfo);

    @NonNull
    public static FragmentProfileListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, the returned root view is not yet attached, and its layout
        // params come from root.
        return (FragmentProfileListBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_profile_list, root, attachToRoot, bindingComponent);
    }
}
