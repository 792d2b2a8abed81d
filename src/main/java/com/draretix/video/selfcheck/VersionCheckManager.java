/*
 * Picks the store-based checker when the market app is installed and the local checker otherwise,
 * then delegates the check to it. stopCheck releases whichever checker the last startCheck chose,
 * so it must be called after startCheck.
 */
package com.draretix.video.selfcheck;

import android.content.Context;

import com.draretix.video.PeggApplication;
import com.draretix.video.util.Utils;

public class VersionCheckManager {
    private ISelfChecker checker;

    private VersionCheckManager() {
    }

    public static VersionCheckManager getInstance() {
        return VersionCheckManagerInstance.instance;
    }

    private static class VersionCheckManagerInstance {
        private static VersionCheckManager instance = new VersionCheckManager();
    }

    public void startCheck(Context context) {
        if (isXiaomiMarketInstalled("xiaomi", "com.xiaomi.market")) {
            checker = XmStoreVersionChecker.getInstance();
        } else {
            checker = LocalVersionChecker.getInstance();
        }
        checker.check(context);
    }

    private boolean isXiaomiMarketInstalled(String channel, String packageName) {
        // Only the "xiaomi" channel checks whether the package is installed; any other channel
        // returns false.
        if ("xiaomi".equals(channel)) {
            return Utils.isAppInstalled(PeggApplication.getAppContext(), packageName);
        }
        return false;
    }

    public void stopCheck() {
        checker.release();
    }
}
