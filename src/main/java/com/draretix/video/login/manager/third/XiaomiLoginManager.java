package com.draretix.video.login.manager.third;

import androidx.fragment.app.Fragment;

import com.xiaomi.account.openauth.XiaomiOAuthorize;

/**
 * Xiaomi account sign-in: asks the Xiaomi account service for an authorisation code, which the
 * backend exchanges for the user's session.
 */
public class XiaomiLoginManager extends ThirdPartyLoginManager {
    private static final String APP_ID = "YOUR_MI_APP_ID";

    private final Fragment fragment;

    XiaomiLoginManager(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void login() {
        new XiaomiOAuthorize()
                .setAppId(APP_ID)
                .startGetOAuthCode(fragment.getActivity(), new XiaomiOAuthorize.OAuthCallback() {
                    @Override
                    public void onCodeReceived(String code) {
                        loginCallback.onAuthCodeReceived();
                        loginCallback.onLoginSuccess(Mark.XIAOMI, code, null);
                    }
                });
    }
}
