/*
 * Keeps the device's Xiaomi push alias in step with the login state, driven by the receiver's
 * command results. After registration syncAlias sets an alias, and a successful set-alias result
 * is stored by saveAlias. A login status change unsets the saved alias, and the unset result makes
 * the receiver call setAlias, which builds an alias from the new state. aliasPending blocks
 * further syncAlias calls from the start of a set until a non-empty alias is saved.
 */
package com.draretix.video.mipush;

import android.content.Context;
import android.text.TextUtils;

import com.draretix.video.event.Event;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.util.DeviceUtil;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.MD5;
import com.draretix.video.util.PreferenceUtil;
import com.draretix.video.util.Utils;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 存储 SP 中小米推送是否设置别名
 */
public class MiPushManager {
    private String alias;
    private boolean aliasPending = false;

    private MiPushManager() {
    }

    public static MiPushManager getInstance() {
        return MiPushManagerInstance.instance;
    }

    public void syncAlias(Context context) {
        String aliasInSp = getSavedAlias();
        if (aliasPending) {
            return;
        }
        // An alias is requested when none is saved yet, or when one was already built in this
        // process; with a saved alias and none built, nothing is sent.
        if (TextUtils.isEmpty(aliasInSp) || !TextUtils.isEmpty(alias)) {
            aliasPending = true;
            setAlias(context);
        }
    }

    public void setAlias(Context context) {
        alias = buildAlias();
        MiPushClient.setAlias(context, alias, null);
        LogUtils.logTagged("MiPushManager", "mipush set alias :" + alias);
    }

    public String getSavedAlias() {
        return PreferenceUtil.getString("key_push_alias");
    }

    public void saveAlias(String alias) {
        if (!TextUtils.isEmpty(alias)) {
            PreferenceUtil.putString("key_push_alias", alias);
            aliasPending = false;
        } else {
            LogUtils.logMessage("empty alias save to SP");
        }
    }

    public void registerPush(Context context) {
        MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        LogUtils.logTagged("MiPushManager", "mipush register");
    }

    /**
     * A logged-in user gets "pegg_" plus the MD5 of the uid, so the alias follows the account;
     * otherwise the device UUID is used.
     */
    private String buildAlias() {
        String uuid;
        if (LoginStatusManager.getInstance().isLogin()) {
            uuid = "pegg_" + MD5.md5IfNotEmpty(String.valueOf(LoginStatusManager.getInstance().getObservableUserInfo().toUserInfo().uid));
        } else {
            uuid = "pegg_" + DeviceUtil.generateUuid();
        }
        return uuid;
    }

    /**
     * Runs on an EventBus background thread and only removes the saved alias; the new alias is set
     * once the unset-alias result reaches the receiver.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginStatusChange(Event.LoginStatusChange event) {
        LogUtils.logMessage("login status change in manager");
        MiPushClient.unsetAlias(Utils.getContext(), getSavedAlias(), null);
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }


    /**
     * The holder class creates the single instance lazily and thread-safely on the first
     * getInstance call.
     */
    private static class MiPushManagerInstance {
        private static MiPushManager instance = new MiPushManager();
    }
}
