/*
 * Stand-in for the Xiaomi account sign-in SDK: there is no account service here, so each request
 * is taken as granted and hands back a new authorization code to the callback, on the main thread
 * as the SDK does. The app sends that code to its own backend, which signs the user in.
 */
package com.xiaomi.account.openauth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XiaomiOAuthorize {

    public XiaomiOAuthorize setAppId(String appId) {
        return this;
    }

    public void startGetOAuthCode(Activity activity, final OAuthCallback callback) {
        final String code = UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCodeReceived(code);
            }
        });
    }

    public interface OAuthCallback {
        void onCodeReceived(String code);
    }
}
