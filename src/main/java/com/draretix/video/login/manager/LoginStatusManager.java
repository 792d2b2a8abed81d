/*
 * Keeps app-wide login state in a lazily created singleton. The token and user info are loaded
 * from preferences at construction and written back on each change. An empty token means logged
 * out. setLoginInfo stores both values and posts a LoginStatusChange(true) event, and logout
 * clears them and posts false. The shared ObservableUserInfo is updated in place, so bound views
 * refresh.
 */
package com.draretix.video.login.manager;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.draretix.video.data.LoginInfo;
import com.draretix.video.data.UserInfo;
import com.draretix.video.event.Event;
import com.draretix.video.login.bean.ObservableUserInfo;
import com.draretix.video.login.ui.LoginDialogFragment;
import com.draretix.video.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginStatusManager {
    private Gson gson = new Gson();
    private String accessToken = PreferenceUtil.getString("key_access_token");
    private ObservableUserInfo userInfo;


    private static class LoginStatusManagerInner {
        private static LoginStatusManager instance = new LoginStatusManager();
    }

    public static LoginStatusManager getInstance() {
        return LoginStatusManagerInner.instance;
    }

    /**
     * Restores any saved user info. If none is stored, the fields stay empty and the getters
     * supply defaults.
     */
    private LoginStatusManager() {
        userInfo = new ObservableUserInfo();
        String userInfoJson = PreferenceUtil.getString("key_user_info");
        if (!TextUtils.isEmpty(userInfoJson)) {
            gson = new Gson();
            UserInfo userInfo = gson.fromJson(userInfoJson, UserInfo.class);
            this.userInfo.setUserInfo(userInfo);
        }
    }

    /**
     * A null loginInfo clears the token and stores an empty UserInfo but posts no event; logout
     * adds the event.
     */
    public void setLoginInfo(LoginInfo loginInfo) {
        if (loginInfo != null) {
            setAccessToken(loginInfo.token);
            setUserInfo(loginInfo.user);
            EventBus.getDefault().post(new Event.LoginStatusChange(true));
        } else {
            setAccessToken("");
            setUserInfo(new UserInfo());
        }
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        PreferenceUtil.putString("key_access_token", this.accessToken);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setUserInfo(UserInfo userInfo) {
        PreferenceUtil.putString("key_user_info", gson.toJson(userInfo));
        this.userInfo.setUserInfo(userInfo);
    }

    public ObservableUserInfo getObservableUserInfo() {
        if (userInfo == null) {
            loadUserInfo();
        }
        return userInfo;
    }

    /**
     * A userId of 0 never matches, since the uid getter reports 0 when no user is loaded.
     */
    public boolean isCurrentUser(long userId) {
        return userId != 0 && userInfo.getUid().get() == userId;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(accessToken);
    }

    public void logout() {
        setLoginInfo(null);
        EventBus.getDefault().post(new Event.LoginStatusChange(false));
    }

    public boolean hasUserInfo() {
        return getObservableUserInfo() != null && getObservableUserInfo().getUid() != null;
    }

    /**
     * Shows the login dialog when logged out. Returns whether the user was already logged in.
     */
    public static boolean checkLogin(FragmentActivity activity) {
        boolean isLogin = getInstance().isLogin();
        if (!isLogin) {
            LoginDialogFragment.show(activity.getSupportFragmentManager());
        }
        return isLogin;
    }


    public void loadUserInfo() {
    }
}
