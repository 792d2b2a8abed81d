/*
 * Asks the user to confirm a version update and then makes sure write-external-storage permission
 * is held before calling the caller's callback. show builds and displays a separate,
 * non-cancelable, title-only CommonDialogFragment. Its OK click runs checkStoragePermission on
 * this instance, and the resulting RxPermissions subscription is kept in this instance's
 * disposable field.
 */
package com.draretix.video.setting.ui;

import androidx.fragment.app.FragmentManager;

import com.draretix.video.R;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;
import com.draretix.video.util.rxpermissions.Permission;
import com.draretix.video.util.rxpermissions.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CheckVersionDialogFragment extends CommonDialogFragment {
    private Disposable disposable;
    /**
     * Used as the fragment tag when the prompt is shown.
     */
    public String dialogTag = "check_version";

    public interface DialogConfirmCallback {
        void onConfirm();
    }

    /**
     * The same manager is used to show the prompt and later to build RxPermissions for the check.
     */
    public void show(FragmentManager manager, DialogConfirmCallback confirmCallback) {
        new CommonDialogBuilder()
                .setShowContent(false)
                .setTitleRes(R.string.dialog_check_version_title)
                .setOkTextRes(R.string.dialog_check_version_ok)
                .setCancelable(false)
                .setOnOkClicked(new OnCommonBtnClicked() {
                    @Override
                    public void onClick() {
                        checkStoragePermission(manager, confirmCallback);
                    }
                })
                .build()
                .show(manager, dialogTag);
    }

    private void checkStoragePermission(FragmentManager manager, DialogConfirmCallback a) {
        // If permission is already held, the callback runs at once and no request is made.
        if (new RxPermissions(manager).isGranted(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
            a.onConfirm();
        } else {
            // requestEach emits one Permission per requested name; only one name is requested
            // here, so one result is handled.
            disposable = new RxPermissions(manager)
                    .requestEach("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            handlePermissionResult(permission);
                        }

                        public void handlePermissionResult(Permission permission) throws Exception {
                            // There are three outcomes. If granted, the callback runs. If refused
                            // but the rationale flag is set, it may be asked again. Otherwise it
                            // is blocked and can only be changed in settings. Both refusals show
                            // the same toast and skip the callback.
                            if (permission.granted) {
                                a.onConfirm();
                                LogUtils.logMessage("request permission: Granted");
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                LogUtils.logMessage("request permission: Denied permission without ask never again");
                                Utils.showToast(R.string.permission_version_update_need_write_external_storage);
                            } else {
                                LogUtils.logMessage("request permission: Need to go to the settings");
                                Utils.showToast(R.string.permission_version_update_need_write_external_storage);
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the permission request's subscription if it is still live.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
