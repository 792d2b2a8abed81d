/*
 * One shared factory builds either ProfileViewModel or InteractViewModel with the UserInfo most
 * recently passed to withUserInfo. The holder class creates the instance only when it is first
 * used, and every caller receives that same object. Each withUserInfo call therefore replaces the
 * user for all callers, and it should come just before the get that needs it.
 */
package com.draretix.video.user.profile;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.draretix.video.data.UserInfo;
import com.draretix.video.interact.InteractViewModel;
import com.draretix.video.util.Utils;

public class UserInfoViewModelFactory implements ViewModelProvider.Factory {

    private UserInfo userInfo;

    private static class UserInfoViewModelFactoryInner {
        private static UserInfoViewModelFactory INSTANCE = new UserInfoViewModelFactory();
    }

    private UserInfoViewModelFactory() {
    }

    public static UserInfoViewModelFactory withUserInfo(UserInfo userInfo) {
        UserInfoViewModelFactoryInner.INSTANCE.userInfo = userInfo;
        return UserInfoViewModelFactoryInner.INSTANCE;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also matches supertypes, so a request for a base class that
        // ProfileViewModel extends still gets a ProfileViewModel.
        if (modelClass.isAssignableFrom(ProfileViewModel.class)) {
            return (T) new ProfileViewModel((Application) Utils.getContext(), userInfo);
        } else if (modelClass.isAssignableFrom(InteractViewModel.class)) {
            return (T) new InteractViewModel((Application) Utils.getContext(), userInfo);
        } else {
            // Any class other than the two handled above fails at once.
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
