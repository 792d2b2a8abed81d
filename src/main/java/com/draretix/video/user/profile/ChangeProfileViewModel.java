/*
 * Sends profile edits to the server and publishes the outcome as ChangeProfileResponseStatus
 * LiveData. Each update method stamps a request code, then calls sendUpdate only when a user is
 * logged in. sendUpdate gets every field: the changed one from the method's argument and the rest
 * from LoginStatusManager's observable user info. The callback updates the single shared status
 * object, posts it, and on success stores the returned user info. Without user info, nothing is
 * sent and no result is posted.
 */
package com.draretix.video.user.profile;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draretix.video.data.UserInfo;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.user.bean.ChangeProfileResponseStatus;
import com.draretix.video.util.LogUtils;

public class ChangeProfileViewModel extends ViewModel {
    private MutableLiveData<ChangeProfileResponseStatus> resultLiveData = new MutableLiveData<>();
    /**
     * One instance is reused for every request, so each result mutates and re-posts the same
     * object and its requestCode reflects the latest call.
     */
    private ChangeProfileResponseStatus status = new ChangeProfileResponseStatus();

    public ChangeProfileViewModel() {
    }

    public MutableLiveData<ChangeProfileResponseStatus> getResult() {
        return resultLiveData;
    }

    /**
     * Codes used below: 1010 nickname, 1012 gender, 1013 location, 1014 job.
     */
    private void setRequestCode(int requestCode) {
        status.requestCode = requestCode;
    }

    void updateLocation(String province, String city){
        setRequestCode(1013);
        if (LoginStatusManager.getInstance().hasUserInfo()){
            sendUpdate(LoginStatusManager.getInstance().getObservableUserInfo().getNickname().get(),
                    province, city,
                    LoginStatusManager.getInstance().getObservableUserInfo().getJob().get(),
                    LoginStatusManager.getInstance().getObservableUserInfo().getGender().get());
        }
    }

    private void postResponse(BaseResponse response) {
        status.update(response);
        // postValue, unlike setValue, may be called from any thread.
        resultLiveData.postValue(status);
    }

    void updateGender(Integer gender) {
        setRequestCode(1012);
        if (LoginStatusManager.getInstance().hasUserInfo()){
            sendUpdate(LoginStatusManager.getInstance().getObservableUserInfo().getNickname().get(),
                    LoginStatusManager.getInstance().getObservableUserInfo().getProvince().get(),
                    LoginStatusManager.getInstance().getObservableUserInfo().getCity().get(),
                    LoginStatusManager.getInstance().getObservableUserInfo().getJob().get(),
                    gender);
        }
    }

    /**
     * flag follows the dialog's modifyType: 0 updates the nickname, 1 the job, and anything else
     * is only logged.
     */
    void modify(int flag, String value){
        switch (flag){
            case 0:
                updateNickname(value);
                break;
            case 1:
                updateJob(value);
                break;
            default:
                LogUtils.logInfo("wrong flag->modify:flag=" + flag + ", value=" + value);
                break;
        }
    }

    private void updateNickname(String value) {
        setRequestCode(1010);
        if (LoginStatusManager.getInstance().hasUserInfo()){
            sendUpdate(value,
                    LoginStatusManager.getInstance().getObservableUserInfo().getProvince().get(),
                    LoginStatusManager.getInstance().getObservableUserInfo().getCity().get(),
                    LoginStatusManager.getInstance().getObservableUserInfo().getJob().get(),
                    LoginStatusManager.getInstance().getObservableUserInfo().getGender().get());
        }
    }

    private void updateJob(String value){
        setRequestCode(1014);
        if (LoginStatusManager.getInstance().hasUserInfo()){
            sendUpdate(LoginStatusManager.getInstance().getObservableUserInfo().getNickname().get(),
                    LoginStatusManager.getInstance().getObservableUserInfo().getProvince().get(),
                    LoginStatusManager.getInstance().getObservableUserInfo().getCity().get(),
                    value,
                    LoginStatusManager.getInstance().getObservableUserInfo().getGender().get());
        }
    }

    /**
     * mine_html carries the nickname in every caller in this class.
     */
    private void sendUpdate(String mine_html, String province, String city, String job, Integer gender) {
        // gender is converted through its decimal text to a Short, so 2 becomes (short) 2.
        RequestUtil.modifyUserInfo2("", mine_html, province, city, job, Short.valueOf(gender.toString()), new BaseObserver() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse<UserInfo>) response);
            }

            public void handleResponse(BaseResponse<UserInfo> response) {
                postResponse(response);
                // Checked after postResponse has updated status, so it reflects this response.
                if (status.isSuccess()){
                    // Only on success is the server's returned user info stored in
                    // LoginStatusManager.
                    LoginStatusManager.getInstance().setUserInfo(response.data);
                }
            }

            @Override
            public void onError(BaseResponse baseResponse) {
                // Errors update and post the same shared status, so observers toast its error
                // message.
                postResponse(baseResponse);
            }
        });
    }
}
