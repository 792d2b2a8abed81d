/*
 * Stand-in for the Xiaomi push SDK: what the SDK does when the user clicks one of its
 * notifications. There is no push server or notification here, so the caller (a test, playing
 * the push service) hands over the clicked message. As the SDK does, it opens the message's
 * "intent_uri" extra (an intent URI or a plain link, in a new task) and passes the message to
 * the app's {@link PushMessageReceiver} by a broadcast to the app's own package.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.net.URISyntaxException;

public class PushMessageHandler {
    public static final String KEY_INTENT_URI = "intent_uri";

    private PushMessageHandler() {
    }

    public static void notificationClicked(Context context, MiPushMessage message) throws URISyntaxException {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String uri = message.getExtra().get(KEY_INTENT_URI);
        if (uri != null) {
            Intent page = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(page);
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(appContext.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_CLICKED_MESSAGE, message);
        appContext.sendBroadcast(intent);
    }
}
