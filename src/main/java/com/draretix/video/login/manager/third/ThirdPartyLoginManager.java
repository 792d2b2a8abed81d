package com.draretix.video.login.manager.third;

import androidx.fragment.app.Fragment;

/**
 * Sign-in through another account (WeChat or Xiaomi). login() starts the provider's
 * authorisation; the outcome goes to the callback set with setLoginCallback.
 */
public abstract class ThirdPartyLoginManager {
    protected ThirdLoginCallback loginCallback;

    public enum Mark {
        PHONE, WECHAT, XIAOMI
    }

    public interface ThirdLoginCallback {
        /**
         * The provider has granted an authorisation code; the sign-in goes on.
         */
        void onAuthCodeReceived();

        /**
         * WeChat gives its access token and open id; Xiaomi gives the authorisation code and no
         * open id.
         */
        void onLoginSuccess(Mark mark, String tokenCode, String openId);

        void onLoginFailed(String errorMsg);
    }

    public static ThirdPartyLoginManager createLoginManager(Fragment fragment, Mark mark) {
        switch (mark) {
            case WECHAT:
                return new WXLoginManager();
            case XIAOMI:
                return new XiaomiLoginManager(fragment);
            default:
                throw new IllegalArgumentException("no third-party login for " + mark);
        }
    }

    public void setLoginCallback(ThirdLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public abstract void login();
}
