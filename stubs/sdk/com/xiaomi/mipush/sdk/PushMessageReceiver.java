/*
 * Stand-in for the Xiaomi push SDK: the receiver the app subclasses. {@link MiPushClient} sends
 * each command result as a broadcast to the app's own package (action
 * {@link #ACTION_RECEIVE_MESSAGE}); onReceive hands it to onCommandResult on the main thread.
 * A clicked notification's message comes the same way from {@link PushMessageHandler} and goes to
 * onNotificationMessageClicked. The stand-in has no push server, so the other message callbacks
 * are only there to be overridden.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND_MESSAGE = "mipush_command_message";
    static final String EXTRA_CLICKED_MESSAGE = "mipush_clicked_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(EXTRA_COMMAND_MESSAGE);
        if (message instanceof MiPushCommandMessage) {
            onCommandResult(context, (MiPushCommandMessage) message);
        }
        Object clicked = intent.getSerializableExtra(EXTRA_CLICKED_MESSAGE);
        if (clicked instanceof MiPushMessage) {
            onNotificationMessageClicked(context, (MiPushMessage) clicked);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
