/*
 * Shares a ShareBean to QQ through the Tencent SDK. The constructor creates the Tencent instance.
 * share packs the bean into a Bundle, fires onShareStart and then calls shareToQQ. The SDK's
 * completion, error and cancel callbacks are forwarded to whatever result listener is set at the
 * moment each one fires.
 */
package com.draretix.video.feed.share;

import android.app.Activity;
import android.os.Bundle;

import com.draretix.video.data.ShareBean;
import com.draretix.video.util.Utils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareByQq implements ShareManager.ThirdPartyShare {

    /**
     * Kept because shareToQQ must be launched from an Activity, while the Tencent instance is
     * built from the application context.
     */
    private Activity activity;
    private Tencent tencent;
    private ShareManager.ShareResultListener resultListener;

    public ShareByQq(Activity activity) {
        this.activity = activity;
        // 创建一个Tencent结构体， 参数为应用程序的APPID
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", Utils.getContext());
    }

    @Override
    public ShareManager.ThirdPartyShare share(ShareBean shareBean) {
        final Bundle bundle = new Bundle();
        // 设置分享的类型
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareBean.title);
        bundle.putString("summary", shareBean.description);
        bundle.putString("targetUrl", shareBean.targetUrl);
        bundle.putString("imageUrl", shareBean.imageUrl);
        // onShareStart fires before shareToQQ, so a listener always sees the start before any
        // result callback.
        if (resultListener != null) {
            resultListener.onShareStart();
        }
        tencent.shareToQQ(activity, bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // The field is read when the SDK calls back, not when share was called, so
                // clearing the listener after share silences the result.
                if (resultListener != null) {
                    resultListener.onShareSuccess();
                }
            }

            @Override
            public void onError(UiError uiError) {
                if (resultListener != null) {
                    // Only the error message is passed on; the other UiError fields are dropped.
                    resultListener.onShareError(uiError.errorMessage);
                }
            }

            @Override
            public void onCancel() {
                if (resultListener != null) {
                    resultListener.onShareCancel();
                }
            }
        });
        // Returns this so calls can be chained with setResultListener.
        return this;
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

    }
}
