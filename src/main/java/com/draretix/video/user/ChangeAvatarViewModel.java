/*
 * Backs the avatar dialog with two lazily created LiveData holders: one receives file upload
 * results, the other the outcome of the profile update. uploadAvatar sends the image under a fresh
 * random .jpg name. updateUserAvatar re-sends the stored profile with the new avatar value and
 * publishes the server response through updateStatus. The getters must run before these calls,
 * because uploadAvatar and updateStatus use the fields directly; the dialog calls both getters
 * before starting an upload.
 */
package com.draretix.video.user;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draretix.video.data.UploadParams;
import com.draretix.video.data.UploadResult;
import com.draretix.video.data.UserInfo;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.http.base.ResponseStatus;
import com.draretix.video.login.manager.LoginStatusManager;

import java.util.UUID;

public class ChangeAvatarViewModel extends ViewModel {
    private MutableLiveData<UploadResult> uploadResult;
    private MutableLiveData<ResponseStatus> responseStatus;

    public MutableLiveData<UploadResult> getUploadResult() {
        if (uploadResult == null) {
            uploadResult = new MutableLiveData<>();
        }
        return uploadResult;
    }

    public MutableLiveData<ResponseStatus> getResponseStatus() {
        if (responseStatus == null) {
            responseStatus = new MutableLiveData<>();
        }
        return responseStatus;
    }

    /**
     * Each call draws a new random UUID for the file name.
     */
    public void uploadAvatar(String imagePath) {
        String filename = UUID.randomUUID().toString() + ".jpg";
        UploadParams uploadParams = new UploadParams();
        uploadParams.fileName = filename;
        uploadParams.filePath = imagePath;
        uploadParams.type = "image/jpg";
        // uploadResult is passed as it is, and it is null unless getUploadResult ran first.
        RequestUtil.uploadFile(uploadParams, uploadResult);
    }

    void updateUserAvatar(String avatarUrl) {
        // Without stored user info, nothing is sent and no status is posted, so an observer
        // waiting for a status gets none.
        if (!LoginStatusManager.getInstance().hasUserInfo()) {
            return;
        }

        // Every other profile field is read back from the observable user info, so only the avatar
        // changes. The gender value goes through its string form into a Short, which throws
        // NumberFormatException if that text is not a number.
        RequestUtil.modifyUserInfo2(avatarUrl,
                LoginStatusManager.getInstance().getObservableUserInfo().getNickname().get(),
                LoginStatusManager.getInstance().getObservableUserInfo().getProvince().get(),
                LoginStatusManager.getInstance().getObservableUserInfo().getCity().get(),
                LoginStatusManager.getInstance().getObservableUserInfo().getJob().get(),
                Short.valueOf(LoginStatusManager.getInstance().getObservableUserInfo().getGender().get().toString()),
                new BaseObserver<BaseResponse<UserInfo>>() {


                    @Override
                    public void onSuccess(BaseResponse<UserInfo> baseResponse) {
                        UserInfo userInfo = baseResponse.data;
                        // The returned user info replaces the stored one before the status is
                        // posted.
                        LoginStatusManager.getInstance().setUserInfo(userInfo);
                        updateStatus(baseResponse);
                    }

                    @Override
                    public void onError(BaseResponse baseResponse) {
                        updateStatus(baseResponse);
                    }
                });
    }

    private void updateStatus(BaseResponse baseResponse) {
        // The existing status object is reused and updated in place. postValue delivers it on the
        // main thread, so this works from a network callback thread.
        ResponseStatus responseStatus = this.responseStatus.getValue();
        if (responseStatus == null) {
            responseStatus = new ResponseStatus();
        }
        responseStatus.update(baseResponse);
        this.responseStatus.postValue(responseStatus);
    }
}
