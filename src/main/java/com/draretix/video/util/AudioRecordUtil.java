/*
 * Gates audio recording with a login check that opens the login dialog when needed, a request for
 * storage and microphone permissions, and a minimum-length test for finished recordings.
 */
package com.draretix.video.util;

import android.Manifest;

import androidx.fragment.app.FragmentManager;

import com.draretix.video.R;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.login.ui.LoginDialogFragment;
import com.draretix.video.util.rxpermissions.Permission;
import com.draretix.video.util.rxpermissions.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AudioRecordUtil {
    /**
     * Returns true when the user is not logged in and the dialog was shown, which tells the caller
     * to stop.
     */
    public static boolean requireLogin(FragmentManager manager) {
        if (!LoginStatusManager.getInstance().isLogin()) {
            LoginDialogFragment.show(manager);
            return true;
        }
        return false;
    }

    /**
     * Returns null when both permissions are already granted; otherwise it returns the live
     * subscription, so callers must handle both cases when disposing.
     */
    public static Disposable requestRecordPermission(FragmentManager manager) {
        RxPermissions rxPermissions = new RxPermissions(manager);
        if (!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO)) {
            return rxPermissions
                    .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            onPermissionResult(permission);
                        }

                        public void onPermissionResult(Permission permission) {
                            if (permission.shouldShowRequestPermissionRationale) {
                                Utils.showToast(R.string.permission_request);
                            }
                        }
                    });
        }
        return null;
    }

    public static boolean isShortDuration(long duration) {
        // For example, 999 ms counts as too short and 1000 ms does not.
        return duration < 1000L;
    }
}
