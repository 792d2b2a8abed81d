/*
 * Holds the settings layout's views, the included title bar's binding and the bindable user info
 * whose uid the layout reads; setUserInfo is left to a subclass.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.login.bean.ObservableUserInfo;

/**
 * Settings screen: the title bar, the cache, version, privacy and user agreement rows, and the
 * logout button, which shows only while a user is signed in (uid not 0).
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
    @NonNull
    public final TextView logoutButton;
    /**
     * A binding of its own for the included title bar layout, not a view.
     */
    @NonNull
    public final TitleBarBinding titleBar;
    @NonNull
    public final ConstraintLayout clearCacheItem;
    @NonNull
    public final TextView cacheSizeText;
    @NonNull
    public final ConstraintLayout checkVersionItem;
    @NonNull
    public final TextView versionText;
    @NonNull
    public final TextView privacyItem;
    @NonNull
    public final TextView userAgreementItem;
    /**
     * Null until setUserInfo runs; a null user hides the logout button just as uid 0 does.
     */
    @Bindable
    protected ObservableUserInfo mUserInfo;

    /**
     * Views arrive in field order, matching bindings slots 1 to 8 of ActivitySettingBindingImpl.
     */
    protected ActivitySettingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView logoutButton
        , TitleBarBinding titleBar
        , ConstraintLayout clearCacheItem
        , TextView cacheSizeText
        , ConstraintLayout checkVersionItem
        , TextView versionText
        , TextView privacyItem
        , TextView userAgreementItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoutButton = logoutButton;
        this.titleBar = titleBar;
        // Makes this the title bar's containing binding, so a rebind request from the title bar
        // goes through this binding and both run in one pass.
        setContainedBinding(this.titleBar);
        this.clearCacheItem = clearCacheItem;
        this.cacheSizeText = cacheSizeText;
        this.checkVersionItem = checkVersionItem;
        this.versionText = versionText;
        this.privacyItem = privacyItem;
        this.userAgreementItem = userAgreementItem;
    }

    public abstract void setUserInfo(@Nullable ObservableUserInfo userInfo);
}
