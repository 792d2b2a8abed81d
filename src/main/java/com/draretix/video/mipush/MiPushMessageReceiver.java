/*
 * Receives Xiaomi push callbacks: message callbacks are only logged, while onCommandResult drives
 * the alias setup. A successful register stores the registration id and asks MiPushManager to sync
 * the alias. A successful set-alias saves the alias and reports the registration id and alias to
 * the app's server. A successful unset-alias sets a fresh alias, so the unset triggered by a login
 * change ends in a new set-alias round.
 */
package com.draretix.video.mipush;

import android.content.Context;

import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "MiPushMessageReceiver";
    private String mTopic;
    private String mAlias;
    /**
     * Static, so the id from the register result is still there when a later set-alias result is
     * handled; the server report sends both.
     */
    private static String sRegId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);

        LogUtils.logTagged(TAG, "received a pass through message, message : " + message.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);

        LogUtils.logTagged(TAG, "clicked a notification message, message : " + message.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);

        LogUtils.logTagged(TAG, "received a notification message, message : " + message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A missing or short argument list gives null instead of an index error.
        String cmdArgument1 = arguments != null && arguments.size() > 0 ? arguments.get(0) : null;
        String cmdArgument2 = arguments != null && arguments.size() > 1 ? arguments.get(1) : null;
        if ("register".equals(command)) {
            // A result code of 0 is treated as success for every command handled here.
            if (message.getResultCode() == 0L) {
                sRegId = cmdArgument1;
                MiPushManager.getInstance().syncAlias(Utils.getContext());
                LogUtils.logTagged(TAG, "register successfully in onCommandResult, RegId = " + sRegId);
                // Event bus registration waits for a successful register, so login changes unset
                // aliases only after push is set up.
                MiPushManager.getInstance().registerEventBus();
            } else {
                LogUtils.logTagged(TAG, "register failed in onCommanResult, reason = " + message.getReason());
            }

        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArgument1;
                // The alias is saved before the server report, which clears MiPushManager's
                // pending flag whether or not the report succeeds.
                MiPushManager.getInstance().saveAlias(mAlias);

                // A failed report is only logged and is not retried.
                RequestUtil.pushRegister2(sRegId, mAlias, "Android", new BaseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleRegisterResponse((BaseResponse<Object>) data);
                    }

                    public void handleRegisterResponse(BaseResponse<Object> response) {
                        LogUtils.logMessage("register to server successfully, regId : " + sRegId + ", alias : " + mAlias);
                    }

                    @Override
                    public void onError(BaseResponse response) {
                        LogUtils.logMessage("register to server failed");
                    }
                });

                LogUtils.logTagged(TAG, "alias{" + mAlias + "} has been set successfully");
            } else {
                LogUtils.logTagged(TAG, "alias has been set failed, reason : " + message.getReason());
            }

        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArgument1;
                // mAlias keeps the first command argument for the log; setAlias builds a new alias
                // from the current login state and does not reuse it.
                MiPushManager.getInstance().setAlias(Utils.getContext());
                LogUtils.logTagged(TAG, "alias{" + mAlias + "} has been unset successfully");
            } else {
                LogUtils.logTagged(TAG, "alias has been unset failed, reason : " + message.getReason());
            }

        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArgument1;
                LogUtils.logTagged(TAG, "topic{" + mTopic + "} has been subscribed successfully");
            }

        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArgument1;
                LogUtils.logTagged(TAG, "topic{" + mTopic + "} has been unsubscribed successfully");
            }
        }
    }
}
