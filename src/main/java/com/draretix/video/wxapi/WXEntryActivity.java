/*
 * Passes each intent WeChat sends back to the app on to its handlers, then closes. The intent from
 * onCreate or onNewIntent goes first, as a raw Intent, to EventBus subscribers and then to the
 * SDK's handleIntent, which calls back onReq or onResp on this activity. Only a SendAuth.Resp
 * reaches WXLoginManager.handleAuthResponse.
 */
package com.draretix.video.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.draretix.video.login.manager.third.WXLoginManager;
import com.draretix.video.util.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity WeChat opens with its answers. The intent is posted on EventBus for a share in
 * progress (ShareByWeChat), and a sign-in answer goes to WXLoginManager. It shows nothing and
 * closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api must exist before handleIntent runs, because both entry points route through it.
        api = WXAPIFactory.createWXAPI(this, WXLoginManager.APP_ID, false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current on a reused instance, so later reads see this answer
        // rather than the first one.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        EventBus.getDefault().post(intent);
        try {
            api.handleIntent(intent, this);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.logMessage("wechat onReq : " + req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.logMessage("wechat onResp : " + resp.getType() + ", errCode : " + resp.errCode);
        // Other response types are only logged.
        if (resp instanceof SendAuth.Resp) {
            WXLoginManager.handleAuthResponse((SendAuth.Resp) resp);
        }
    }
}
