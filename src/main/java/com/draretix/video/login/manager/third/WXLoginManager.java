package com.draretix.video.login.manager.third;

import android.text.TextUtils;

import com.draretix.video.R;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.http.base.ResponseStatus;
import com.draretix.video.login.bean.WxToken;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in: sends a SendAuth request to WeChat, which answers through WXEntryActivity. The
 * authorisation code from that answer is exchanged for an access token and open id, which go to
 * the callback.
 */
public class WXLoginManager extends ThirdPartyLoginManager {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * The manager whose request WeChat is answering; WXEntryActivity hands the answer to it.
     */
    private static WXLoginManager pendingManager;

    private IWXAPI api;

    /**
     * The state sent with the pending request; WeChat echoes it in its answer.
     */
    private String pendingState;

    public WXLoginManager() {
        api = WXAPIFactory.createWXAPI(Utils.getContext(), APP_ID, false);
        api.registerApp(APP_ID);
    }

    @Override
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login_" + System.currentTimeMillis();
        pendingState = req.state;
        pendingManager = this;
        // False when WeChat cannot be reached, e.g. it is not installed.
        if (!api.sendReq(req)) {
            pendingManager = null;
            loginCallback.onLoginFailed(Utils.getString(R.string.no_app));
        }
    }

    /**
     * Called by WXEntryActivity with WeChat's answer to the pending request.
     */
    public static void handleAuthResponse(SendAuth.Resp resp) {
        WXLoginManager manager = pendingManager;
        if (manager == null) {
            LogUtils.logMessage("wechat auth response without a pending login");
            return;
        }
        if (resp == null || !TextUtils.equals(resp.state, manager.pendingState)) {
            LogUtils.logMessage("wechat auth response does not match the pending login");
            return;
        }
        pendingManager = null;
        manager.onAuthResponse(resp);
    }

    private void onAuthResponse(SendAuth.Resp resp) {
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            loginCallback.onLoginFailed(TextUtils.isEmpty(resp.errStr) ? Utils.getString(R.string.login_failed) : resp.errStr);
            return;
        }
        loginCallback.onAuthCodeReceived();
        RequestUtil.refreshWxToken(APP_ID, APP_SECRET, resp.code, new BaseObserver<WxToken>() {
            @Override
            public void onSuccess(WxToken token) {
                if (token == null || token.isError()) {
                    loginCallback.onLoginFailed(token == null ? Utils.getString(R.string.login_failed) : token.errmsg);
                } else {
                    loginCallback.onLoginSuccess(Mark.WECHAT, token.access_token, token.openid);
                }
            }

            @Override
            public void onError(BaseResponse response) {
                loginCallback.onLoginFailed(new ResponseStatus(response).getErrorMessage());
            }
        });
    }
}
