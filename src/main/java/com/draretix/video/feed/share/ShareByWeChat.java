/*
 * Shares a ShareBean to WeChat through the open SDK, into the scene number fixed at construction:
 * ShareManager passes 0 for a chat and 1 for the timeline. share chooses either a mini-program
 * card or a webpage message, then hands thumbnail loading and sending to a cached executor, so it
 * returns before anything is sent. Intents posted to the default EventBus reach handleIntent,
 * which passes them to the SDK. The SDK then calls onResp, which maps the response code to the
 * listener. The constructor subscribes to EventBus, and only release unsubscribes, so every
 * instance must be released.
 */
package com.draretix.video.feed.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.draretix.video.common.GlideApp;
import com.draretix.video.data.ShareBean;
import com.draretix.video.http.Configurations;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.ThreadUtils;
import com.draretix.video.util.Utils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareByWeChat implements ShareManager.ThirdPartyShare, IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Copied unchanged into req.scene; the value 0 also unlocks the mini-program branch in share.
     */
    private int scene;
    private ShareManager.ShareResultListener resultListener;

    ShareByWeChat(Activity activity, int scene) {
        this.scene = scene;
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Every live instance is subscribed, so with two unreleased instances both would handle
        // the same posted Intent.
        EventBus.getDefault().register(this);
    }

    /**
     * BACKGROUND mode runs this off the main thread, so onResp and the listener calls it triggers
     * do not arrive on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleIntent(Intent intent) {
        try {
            api.handleIntent(intent, this);
        } catch (final Exception e) {
            // A failure while the SDK parses the Intent is only logged, and the listener hears
            // nothing.
            LogUtils.logException(e);
        }
    }

    @Override
    public ShareManager.ThirdPartyShare share(final ShareBean shareBean) {
        final WXMediaMessage.IMediaObject object;
        final String transaction;
        // 0: 分享到会话
        if (scene == 0
                && Configurations.getInstance().getWxShare() == 1
                && !TextUtils.isEmpty(shareBean.wx_share_url)) {
            // 小程序消息
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            // Both branches use targetUrl as the webpage URL; the mini-program branch is taken
            // only when scene is 0, the server config value is 1, and wx_share_url is non-empty.
            miniProgramObj.webpageUrl = shareBean.targetUrl;
            miniProgramObj.miniprogramType = 0;// 正式版:0
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始ID
            miniProgramObj.path = shareBean.wx_share_url;            // 小程序页面路径
            object = miniProgramObj;
            transaction = "miniProgram";
        } else {
            // 网页消息
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = shareBean.targetUrl;
            object = webpageObject;
            transaction = "webpage";
        }

        final WXMediaMessage mediaMessage = new WXMediaMessage(object);
        mediaMessage.title = shareBean.title;
        mediaMessage.description = shareBean.description;
        // Glide's get() blocks until the image is loaded, so the send has to run on a worker
        // thread and never on the caller's thread.
        ThreadUtils.getCachedThreadExecutor().execute(
                () -> {
                    sendMessage(shareBean, mediaMessage, transaction);
                }
        );
        return this;
    }

    private void sendMessage(final ShareBean shareBean, final WXMediaMessage message, final String transaction) {
        try {
            // Requests a 150 by 150 image and keeps it out of Glide's memory cache, so the bitmap
            // belongs to this call alone.
            Drawable drawable = GlideApp.withContext(Utils.getContext())
                    .load(shareBean.imageUrl)
                    .skipMemoryCache(true)
                    .submit(150, 150)
                    .get();
            // 设置缩略图
            Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
            message.setThumbImage(bm);

            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Prefixes the message type to the current time, for example "webpage" plus 1234 gives
            // "webpage1234".
            req.transaction = createTransaction(transaction);
            req.message = message;
            req.scene = scene;
            // onShareStart fires only after the thumbnail has loaded, so a failed image load
            // yields an error with no start.
            if (resultListener != null) {
                resultListener.onShareStart();
            }
            api.sendReq(req);
            bm.recycle();

        } catch (final InterruptedException e) {
            // Each of the three caught failures is logged and then reported through notifyError
            // with the exception's message, which may be null.
            LogUtils.logException(e);
            notifyError(e);
        } catch (final ExecutionException e) {
            LogUtils.logException(e);
            notifyError(e);
        } catch (final IllegalStateException e) {
            LogUtils.logException(e);
            notifyError(e);
        }
    }

    private void notifyError(final Exception e) {
        // Reads the field once into a local, because this runs on the executor thread while
        // clearResultListener may null the field from another thread between the check and the
        // call.
        final ShareManager.ShareResultListener listener = resultListener;
        if (listener != null) {
            listener.onShareError(e.getMessage());
        }
    }

    @Override
    public ShareManager.ThirdPartyShare setResultListener(ShareManager.ShareResultListener listener) {
        resultListener = listener;
        return this;
    }

    @Override
    public void clearResultListener() {
        resultListener = null;
    }

    @Override
    public void release() {
        // Detaches the API and leaves the event bus. Clear the listener first if late callbacks
        // must be ignored.
        if (api != null) {
            api.detach();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * With a null type, only the millisecond timestamp is used, for example 1234 gives "1234".
     */
    private static String createTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System
                .currentTimeMillis();
    }

    @Override
    public void onReq(final BaseReq req) {
        // Incoming requests from WeChat are only logged.
        LogUtils.logMessage("onReq : " + req.openId + req.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.logMessage("baseResp : " + baseResp.openId + baseResp.toString());
        // With no listener set, the response is only logged. Otherwise, code 0 maps to success, -2
        // to cancel, and any other code to an error carrying errStr.
        if (resultListener != null) {
            switch (baseResp.errCode) {
                case 0:
                    resultListener.onShareSuccess();
                    break;
                case -2:
                    // 用户取消
                    resultListener.onShareCancel();
                    break;
                default:
                    resultListener.onShareError(baseResp.errStr);
                    break;
            }
        }
    }
}
