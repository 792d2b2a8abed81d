/*
 * Exposes methods that page JavaScript can call once an instance is registered with a WebView.
 * They close or retitle the hosting WebViewActivity, show a toast, and start a login through
 * WXLoginManager. On success the login's openId and access token are stored in preferences and
 * then passed to WeChatCallBack.
 */
package com.draretix.video.webview;

import android.webkit.JavascriptInterface;

import com.draretix.video.login.manager.third.ThirdPartyLoginManager;
import com.draretix.video.login.manager.third.WXLoginManager;
import com.draretix.video.util.PreferenceUtil;
import com.draretix.video.util.Utils;

public final class JsBridgeInterface {
    private WebViewActivity activity;
    private WeChatCallBack callBack;

    public JsBridgeInterface(WebViewActivity activity, WeChatCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    @JavascriptInterface
    public void onBackClick() {
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public void setTitle(String title) {
        if (activity != null) {
            activity.showTitleBar(title);
        }
    }

    @JavascriptInterface
    public void showToast(String text) {
        // The toast goes through Utils.showToast, so activity is checked here but is not what
        // shows the toast.
        if (activity != null) {
            Utils.showToast(text);
        }
    }

    /**
     * Each call builds a fresh WXLoginManager and callback, and only onLoginSuccess does anything.
     * It stores both credentials before notifying callBack, so the preference keys already hold
     * them by the time onLoginResult runs.
     */
    @JavascriptInterface
    public void onWeChatClick() {
        WXLoginManager wxLoginManager = new WXLoginManager();
        wxLoginManager.setLoginCallback(new ThirdPartyLoginManager.ThirdLoginCallback() {
            @Override
            public void onAuthCodeReceived() {

            }

            @Override
            public void onLoginSuccess(ThirdPartyLoginManager.Mark mark, String accessToken, String openId) {
                PreferenceUtil.putString("key_wx_open_id", openId);
                PreferenceUtil.putString("key_wx_access_token", accessToken);
                if (callBack != null) {
                    callBack.onLoginResult(openId, accessToken);
                }
            }

            @Override
            public void onLoginFailed(String err) {

            }
        });
        wxLoginManager.login();
    }

    public interface WeChatCallBack {
        void onLoginResult(String openId, String accessToken);
    }
}
