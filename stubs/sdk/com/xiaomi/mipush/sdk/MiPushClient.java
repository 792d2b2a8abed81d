/*
 * Stand-in for the Xiaomi push SDK: there is no push service here, so each command succeeds
 * locally (an empty alias fails). registerPush makes a registration id (kept for the process).
 * Every result goes back the way the SDK reports it: a broadcast to the app's
 * own package, which its {@link PushMessageReceiver} subclass gets in onCommandResult on the main
 * thread, with the registration id or the alias as the first argument.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    private static final String COMMAND_REGISTER = "register";
    private static final String COMMAND_SET_ALIAS = "set-alias";
    private static final String COMMAND_UNSET_ALIAS = "unset-alias";

    private static String registrationId;

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        synchronized (MiPushClient.class) {
            if (registrationId == null) {
                registrationId = UUID.randomUUID().toString().replace("-", "");
            }
        }
        sendCommandResult(context, COMMAND_REGISTER, registrationId, 0, null);
    }

    public static void setAlias(Context context, String alias, String category) {
        if (TextUtils.isEmpty(alias)) {
            sendCommandResult(context, COMMAND_SET_ALIAS, alias, 1, "empty alias");
            return;
        }
        sendCommandResult(context, COMMAND_SET_ALIAS, alias, 0, null);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        if (TextUtils.isEmpty(alias)) {
            sendCommandResult(context, COMMAND_UNSET_ALIAS, alias, 1, "empty alias");
            return;
        }
        sendCommandResult(context, COMMAND_UNSET_ALIAS, alias, 0, null);
    }

    private static void sendCommandResult(Context context, String command, String argument, long resultCode,
                                          String reason) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(appContext.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND_MESSAGE,
                new MiPushCommandMessage(command, Collections.singletonList(argument), resultCode, reason));
        appContext.sendBroadcast(intent);
    }
}
