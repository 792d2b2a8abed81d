/*
 * Exposes the drawer's views as final fields, plus one bindable user info object whose fields a
 * subclass turns into the avatar image and nickname text. The subclass passes all views to the
 * protected constructor. Callers then hand over user data through setUserInfo.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.login.bean.ObservableUserInfo;

/**
 * The drawer panel: a status bar spacer, the user header (avatar and nickname), the navigation
 * entries added at run time, the feedback, wallet and settings entries and the config text.
 */
public abstract class ContentPersonalCenterBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final TextView userInfoView;
    @NonNull
    public final View statusBarSpace;
    @NonNull
    public final ConstraintLayout headerView;
    @NonNull
    public final LinearLayout navigationContainer;
    @NonNull
    public final TextView feedbackEntry;
    @NonNull
    public final TextView walletEntry;
    @NonNull
    public final TextView settingsEntry;
    @NonNull
    public final TextView configText;
    /**
     * Holds the last value given to setUserInfo and may be null. It is protected so the subclass
     * can read it during binding.
     */
    @Bindable
    protected ObservableUserInfo mUserInfo;

    /**
     * Views arrive in the subclass's slot order 1 to 9. avatarView and userInfoView come first
     * because they are the two views with bound expressions.
     */
    protected ContentPersonalCenterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView avatarView
        , TextView userInfoView
        , View statusBarSpace
        , ConstraintLayout headerView
        , LinearLayout navigationContainer
        , TextView feedbackEntry
        , TextView walletEntry
        , TextView settingsEntry
        , TextView configText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.userInfoView = userInfoView;
        this.statusBarSpace = statusBarSpace;
        this.headerView = headerView;
        this.navigationContainer = navigationContainer;
        this.feedbackEntry = feedbackEntry;
        this.walletEntry = walletEntry;
        this.settingsEntry = settingsEntry;
        this.configText = configText;
    }

    /**
     * Replacing the whole object, not just its fields, must go through here so the subclass
     * re-reads both the avatar and the nickname.
     */
    public abstract void setUserInfo(@Nullable ObservableUserInfo userInfo);
}
