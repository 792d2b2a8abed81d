/*
 * Asks the market SDK's update agent whether a newer version exists and reacts to its result.
 * check keeps the activity context, sets up the agent with debug off, updates allowed on any
 * network, no automatic popup, the production server and this listener, and then starts the check.
 * On status 0 the listener shows the update dialog, and confirming it opens the market details
 * page and closes the dialog. release drops the context, so getFragmentManager returns null and
 * the dialog methods do nothing.
 */
package com.draretix.video.selfcheck;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.draretix.video.PeggApplication;
import com.draretix.video.R;
import com.draretix.video.setting.ui.CheckVersionDialogFragment;
import com.draretix.video.setting.ui.SettingActivity;
import com.draretix.video.util.Utils;
import com.xiaomi.market.sdk.ServerType;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;

public class XmStoreVersionChecker implements ISelfChecker {
    private Context context;

    private XmStoreVersionChecker() {
    }

    public static XmStoreVersionChecker getInstance() {
        return XmStoreVersionCheckerInstance.instance;
    }

    private static class XmStoreVersionCheckerInstance {
        private static XmStoreVersionChecker instance = new XmStoreVersionChecker();
    }

    @Override
    public void check(Context context) {
        // The context must be an AppCompatActivity, since getFragmentManager casts it.
        this.context = context;

        XiaomiUpdateAgent.setDebug(false);
        XiaomiUpdateAgent.setCheckUpdateOnlyWifi(false);
        // With the automatic popup off, the dialog this class shows is the only update prompt.
        XiaomiUpdateAgent.setUpdateAutoPopup(false);
        // The listener is set before update() so it receives the result of this check.
        XiaomiUpdateAgent.setUpdateListener(updateListener);
        XiaomiUpdateAgent.setServerType(ServerType.PRODUCT);
        XiaomiUpdateAgent.update(PeggApplication.getAppContext(), false);
    }

    public void showUpdateDialog() {
        // Returns early after release or before any check, when no context is held.
        if (getFragmentManager() == null) {
            return;
        }
        CheckVersionDialogFragment fragment = new CheckVersionDialogFragment();
        fragment.show(getFragmentManager(), confirmCallback);
    }

    @Override
    public void release() {
        if (context != null) {
            context = null;
        }
    }

    private CheckVersionDialogFragment.DialogConfirmCallback confirmCallback =
            new CheckVersionDialogFragment.DialogConfirmCallback() {
                @Override
                public void onConfirm() {
                    // If starting the market activity throws, the exception is printed and the
                    // dialog stays open.
                    try {
                        Uri uri = Uri.parse("market://details?id=com.draretix.video");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Limited to the market app package so the details page for com.draretix.video
                        // opens there and not in another store.
                        intent.setPackage("com.xiaomi.market");
                        // Needed because the activity is started from the application context, not
                        // from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PeggApplication.getAppContext().startActivity(intent);
                        dismissUpdateDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

    private void dismissUpdateDialog() {
        if (getFragmentManager() == null) {
            return;
        }
        // The dialog is found by the "check_version" tag.
        DialogFragment fragment = (DialogFragment) getFragmentManager().findFragmentByTag("check_version");
        if (fragment != null)
            fragment.dismiss();
    }

    private FragmentManager getFragmentManager() {
        if (context == null) {
            return null;
        }
        return ((AppCompatActivity) context).getSupportFragmentManager();
    }

    private XiaomiUpdateListener updateListener = new XiaomiUpdateListener() {
        @Override
        public void onUpdateReturned(int i, UpdateResponse updateResponse) {
            // Status 0 shows the dialog, 1 shows a toast only on the settings screen, 4 and 5 show
            // failure toasts, and any other status is ignored.
            switch (i) {
                case 0:
                    showUpdateDialog();
                    break;
                case 1:
                    if (context instanceof SettingActivity) {
                        Utils.showToast(Utils.getString(R.string.dialog_check_version_toast_content));
                    }
                    break;
                case 4:
                    Utils.showToast(Utils.getString(R.string.xm_checker_status_failed));
                    break;
                case 5:
                    Utils.showToast(Utils.getString(R.string.xm_checker_status_local_app_failed));
                    break;
            }
        }
    };
}
