/*
 * Maps a share type string to a channel object and defines the contracts that channels and their
 * result listeners follow. createShare returns a WeChat sender for "we_chat" (scene 0) or
 * "we_chat_timeline" (scene 1), or a QQ sender for "qq". It does so only when that app's package
 * has a launcher activity. Otherwise, including for unknown types, it returns null.
 */
package com.draretix.video.feed.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.draretix.video.data.ShareBean;

import java.util.List;

public abstract class ShareManager {

    public static ThirdPartyShare createShare(final Activity activity, final String shareType) {
        ThirdPartyShare share = null;
        // A null shareType makes this string switch throw NullPointerException.
        switch (shareType) {
            case "we_chat":
                if (isAppInstalled(activity, "com.tencent.mm")) {
                    share = new ShareByWeChat(activity, 0);
                }
                break;
            case "we_chat_timeline":
                if (isAppInstalled(activity, "com.tencent.mm")) {
                    share = new ShareByWeChat(activity, 1);
                }
                break;
            case "qq":
                if (isAppInstalled(activity, "com.tencent.mobileqq")) {
                    share = new ShareByQq(activity);
                }
                break;
            default:
        }
        return share;
    }

    /**
     * Scans every launcher activity, so a package that has no launcher entry counts as not
     * installed.
     */
    private static boolean isAppInstalled(Context con, String packagename) {
        Intent localIntent = new Intent(Intent.ACTION_MAIN, null);
        localIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = con.getPackageManager().queryIntentActivities(
                localIntent, 0);
        for (int i = 0; i < apps.size(); ++i) {
            if (packagename.equals(apps.get(i).activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * setResultListener should be called before share, or onShareStart may be missed; release ends
     * the channel's registrations.
     */
    public interface ThirdPartyShare {

        ThirdPartyShare share(ShareBean shareBean);

        ThirdPartyShare setResultListener(ShareResultListener listener);

        void clearResultListener();

        void release();
    }

    /**
     * The thread that calls back depends on the channel, so implementers must not assume the UI
     * thread.
     */
    public interface ShareResultListener {
        void onShareStart();

        void onShareSuccess();

        void onShareError(String errorMsg);

        void onShareCancel();
    }
}
