// Stand-in for the QQ open SDK's entry point: shareToQQ hands the share on to the installed QQ app
// (package com.tencent.mobileqq) as a plain ACTION_SEND text intent started for a result, and the
// answer QQ sends back is reported to the request's IUiListener once the host activity passes it
// to onActivityResultData. Without QQ the listener gets an error at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class Tencent {

    /** Request code of the share activity started by shareToQQ. */
    private static final int REQUEST_QQ_SHARE = 10103;

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static Tencent instance;
    /** The listener of the share waiting for QQ's answer; one share is pending at a time. */
    private static IUiListener pendingListener;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null || !TextUtils.equals(instance.appId, appId)) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    /**
     * Reads the link card from params ("title", "summary", "targetUrl") and sends it to QQ.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        String title = params.getString("title");
        String summary = params.getString("summary");
        String targetUrl = params.getString("targetUrl");
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(summary)) {
            text.append(summary);
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(targetUrl);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            if (listener != null) {
                listener.onError(new UiError("QQ is not installed"));
            }
            return;
        }
        synchronized (Tencent.class) {
            pendingListener = listener;
        }
        try {
            activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
        } catch (ActivityNotFoundException e) {
            synchronized (Tencent.class) {
                pendingListener = null;
            }
            if (listener != null) {
                listener.onError(new UiError(e.getMessage()));
            }
        }
    }

    /**
     * Takes a result the host activity received. Returns false when it is not the answer to a QQ
     * request. The answer goes to the given listener, or, when that is null, to the listener of the
     * pending share.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE) {
            return false;
        }
        IUiListener target;
        synchronized (Tencent.class) {
            target = listener != null ? listener : pendingListener;
            pendingListener = null;
        }
        if (target == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_OK) {
            target.onComplete(data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            target.onCancel();
        } else {
            target.onError(new UiError("QQ returned result code " + resultCode));
        }
        return true;
    }
}
