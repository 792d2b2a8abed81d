/*
 * Bottom-sheet dialog that lets the user replace the profile picture by camera or gallery. Both
 * paths end in CropAvatarActivity. The camera writes into a cache file shared through a
 * FileProvider (request 11), and the gallery opens Matisse after a storage permission check
 * (request 13). The cropped file (request 14) is handed to ChangeAvatarViewModel for upload.
 * Upload progress arrives through two LiveData observers: a finished file upload triggers the
 * profile update, and its response ends the loading view and the observation. A result that is not
 * OK, or an unknown request code, dismisses the dialog.
 */
package com.draretix.video.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.draretix.video.CropAvatarActivity;
import com.draretix.video.R;
import com.draretix.video.common.LoadingView;
import com.draretix.video.common.NoDoubleClickListener;
import com.draretix.video.data.UploadInfo;
import com.draretix.video.data.UploadResult;
import com.draretix.video.http.base.ResponseStatus;
import com.draretix.video.setting.ui.BaseDialogFragment;
import com.draretix.video.statistics.StatManager;
import com.draretix.video.util.FileUtils;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;
import com.draretix.video.util.rxpermissions.Permission;
import com.draretix.video.util.rxpermissions.RxPermissions;
import com.draretix.video.widget.Glide4Engine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

public class ChangeAvatarDialogFragment extends BaseDialogFragment {
    private String photoPath;
    private ChangeAvatarViewModel viewModel;
    /**
     * Holds the storage permission subscription so onDestroy can dispose it.
     */
    private Disposable uploadDisposable;
    private LoadingView loadingView;

    private Observer<UploadResult> uploadObserver = new Observer<UploadResult>() {
        @Override
        public void onChanged(UploadResult uploadResult) {
            // State 2 carries upload info as JSON in url, and its objectName becomes the avatar
            // value. State 3 ends the flow with an error toast. Other states are ignored and leave
            // the loading view up.
            if (uploadResult.state == 2) {
                String s = uploadResult.url;
                UploadInfo uploadInfo = new Gson().fromJson(s, UploadInfo.class);
                viewModel.updateUserAvatar(uploadInfo.objectName);
            } else if (uploadResult.state == 3) {
                loadingView.dismiss();
                Utils.showToast(Utils.getString(R.string.error_upload_image));
                removeObservers();
            }
        }
    };

    private Observer<ResponseStatus> statusObserver = new Observer<ResponseStatus>() {
        @Override
        public void onChanged(ResponseStatus responseStatus) {
            // Any status, success or failure, ends the upload, so the loading view and both
            // observers are released here.
            loadingView.dismiss();
            if (responseStatus.isSuccess()) {
                Utils.showToast(Utils.getString(R.string.success_upload_image));
            } else {
                Utils.showToast(responseStatus.getErrorMessage());
            }
            removeObservers();
        }
    };

    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Unknown ids fall through with cancel and close the dialog.
            switch (v.getId()) {
                case R.id.tvGallery:
                    requestStoragePermission();
                    StatManager.getInstance().trackEvent("gallery_click");
                    break;
                case R.id.tvShoot:
                    openCamera();
                    StatManager.getInstance().trackEvent("shoot_click");
                    break;
                case R.id.tvCancel:
                default:
                    dismiss();
                    break;
            }
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The view model is scoped to this fragment, while its LiveData is observed with the
        // activity as owner.
        viewModel = ViewModelProviders.of(this).get(ChangeAvatarViewModel.class);

        loadingView = new LoadingView(getContext(), getString(R.string.uploading_image));

        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.TranslucentDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_chage_avatar, null);
        view.findViewById(R.id.tvShoot).setOnClickListener(clickListener);
        view.findViewById(R.id.tvGallery).setOnClickListener(clickListener);
        view.findViewById(R.id.tvCancel).setOnClickListener(clickListener);
        dialog.setContentView(view);

        dialog.setCanceledOnTouchOutside(false);
        dialog.create();
        Window window = dialog.getWindow();
        if (window != null)
            window.setWindowAnimations(R.style.DialogBottomAnim);
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logMessage("onActivityResult : " + requestCode + " :: " + resultCode);
        // Any result other than RESULT_OK, including a cancelled camera or picker, just closes the
        // dialog.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11:
                    // The camera result is read from the path saved by capturePhoto, not from the
                    // returned Intent. The file is added to the media index before cropping.
                    if (photoPath != null) {
                        scanMediaFile(photoPath);
                        cropPhoto(photoPath);
                    } else {
                        Utils.showToast(R.string.error_save_photo_failed);
                    }
                    break;
                case 13:
                    // Only the first Matisse result is used, which matches maxSelectable(1).
                    String filePath = FileUtils.getFilePathFromUri((Uri) Matisse.obtainResult(data).get(0));
                    cropPhoto(filePath);
                    break;
                case 14:
                    String pathProcessed = data.getStringExtra("key_file");
                    // The dialog is dismissed right after the upload starts. The observers keep
                    // working because they observe with the activity as owner.
                    uploadAvatar(pathProcessed);
                    dismiss();
                    break;
                default:
                    dismiss();
            }
        } else {
            dismiss();
        }
    }

    private void removeObservers() {
        // Detaches both observers. They were registered against the activity, so otherwise they
        // would stay attached as long as it lives.
        clickListener = null;
        viewModel.getUploadResult().removeObserver(uploadObserver);
        viewModel.getResponseStatus().removeObserver(statusObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
    }

    private void openCamera() {
        capturePhoto();
    }

    private void capturePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no app can take a picture.
        if (intent.resolveActivity(Utils.getContext().getPackageManager()) != null) {
            File photoFile = FileUtils.createTempFileInCachePic(".jpg");

            // The camera app writes through a content URI, while the plain path is kept in
            // photoPath for when the result arrives.
            Uri photoUri = FileProvider.getUriForFile(Utils.getContext(), Utils.FILE_PROVIDER_AUTHORITY, photoFile);
            photoPath = photoFile.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 11);
        }
    }

    private void requestStoragePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        uploadDisposable = rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Granted opens the picker. A denial that can still be asked again and a
                        // permanent denial show the same toast and differ only in the log.
                        if (permission.granted == true) {
                            LogUtils.logMessage("request permission: Granted");
                            pickPhotoFromGallery();
                        } else if (permission.shouldShowRequestPermissionRationale == true) {
                            LogUtils.logMessage("request permission: Denied permission without ask never again");
                            Utils.showToast(R.string.permission_need_write_external_storage);
                        } else {
                            LogUtils.logMessage("request permission: Need to go to the settings");
                            Utils.showToast(R.string.permission_need_write_external_storage);
                        }
                    }
                });
    }

    private void pickPhotoFromGallery() {
        openMatisse();
    }

    private void openMatisse() {
        // Picks a single image without numbering and returns it under request 13.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(false)
                .maxSelectable(1)
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .theme(R.style.Matisse_Dracula)
                .forResult(13);
    }

    /**
     * Make the photo taken visible in the gallery
     *
     * @param path The file path
     */
    private void scanMediaFile(@NonNull String path) {
        Intent scanMediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        scanMediaIntent.setData(contentUri);
        Utils.getContext().sendBroadcast(scanMediaIntent);
    }


    private void cropPhoto(@NonNull String path) {
        LogUtils.logMessage("selectPhoto : " + path);
        // The crop screen gets the path under key_file and returns the cropped file under the same
        // key, as request 14.
        Intent intent = new Intent(getActivity(), CropAvatarActivity.class);
        intent.putExtra("key_file", path);
        startActivityForResult(intent, 14);
    }

    private void uploadAvatar(@NonNull String path) {
        LogUtils.logMessage("setAvatar : " + path);
        // Observers are attached just before the upload begins, so its first result is seen. Using
        // the activity as owner keeps them alive after the dialog closes.
        viewModel.getUploadResult().observe(getActivity(), uploadObserver);
        viewModel.getResponseStatus().observe(getActivity(), statusObserver);
        loadingView.show();
        viewModel.uploadAvatar(path);
    }

}
