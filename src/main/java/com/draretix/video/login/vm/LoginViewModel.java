/*
 * Drives the login screen: phone login, SMS code requests and third-party logins each end in a
 * backend call whose response is folded into one shared LoginResponseStatus and posted through
 * loginStatus, while SMS countdown ticks go out through countDown. Each flow first stamps a status
 * number and a login mark on that shared object, so observers get the response together with the
 * flow and provider that produced it. Third-party login runs in two steps: loginWithThirdParty
 * starts the provider flow, and the provider then calls back into this class, which exchanges the
 * token with the backend.
 */
package com.draretix.video.login.vm;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draretix.video.data.LoginInfo;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.login.bean.LoginResponseStatus;
import com.draretix.video.login.manager.CountDownManager;
import com.draretix.video.login.manager.LoginStatusManager;
import com.draretix.video.login.manager.third.ThirdPartyLoginManager;

public class LoginViewModel extends ViewModel implements ThirdPartyLoginManager.ThirdLoginCallback {
    private MutableLiveData<Integer> countDown = new MutableLiveData<>();
    private MutableLiveData<LoginResponseStatus> loginStatus = new MutableLiveData<>();
    private CountDownManager countDownManager;
    /**
     * The same instance is changed and reposted for every result, so the status and mark set by
     * setLoginMark stay on it until the next flow overwrites them.
     */
    private LoginResponseStatus responseStatus = new LoginResponseStatus();

    public MutableLiveData<LoginResponseStatus> getLoginStatus() {
        return loginStatus;
    }

    public MutableLiveData<Integer> getCountDown() {
        return countDown;
    }

    /**
     * postValue lets the request callbacks publish from any thread; because the object is reused,
     * an observer holding an earlier value also sees later changes.
     */
    private void publishResponse(BaseResponse response) {
        responseStatus.update(response);
        loginStatus.postValue(responseStatus);
    }

    private void setLoginMark(int state, ThirdPartyLoginManager.Mark mark) {
        responseStatus.status = state;
        responseStatus.mark = mark;
    }

    public void loginWithPhone(String mobile, String smsCode) {
        setLoginMark(11, ThirdPartyLoginManager.Mark.PHONE);

        // Success goes through handleLoginResponse, which stores the login info; errors are
        // published directly and leave the stored login state untouched.
        RequestUtil.loginByPhone2(mobile, smsCode, new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                handleLoginResult((BaseResponse<LoginInfo>) data);
            }

            public void handleLoginResult(BaseResponse<LoginInfo> response) {
                handleLoginResponse(response);
            }

            @Override
            public void onError(BaseResponse response) {
                publishResponse(response);
            }
        });
    }

    public void loginWithThirdParty(Fragment fragment, ThirdPartyLoginManager.Mark mark) {
        setLoginMark(10, mark);
        // This view model registers itself as the callback, so the provider flow continues in
        // onAuthCodeReceived, onLoginSuccess or onLoginFailed.
        ThirdPartyLoginManager manager = ThirdPartyLoginManager.createLoginManager(fragment, mark);
        manager.setLoginCallback(this);
        manager.login();
    }

    @Override
    public void onLoginSuccess(ThirdPartyLoginManager.Mark mark, String tokenCode, String openId) {
        setLoginMark(11, mark);
        BaseObserver observer = new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                handleLoginResult((BaseResponse<LoginInfo>) data);
            }

            public void handleLoginResult(BaseResponse<LoginInfo> response) {
                handleLoginResponse(response);
            }

            @Override
            public void onError(BaseResponse response) {
                publishResponse(response);
            }
        };

        // XIAOMI exchanges only the token; every other mark goes to the WeChat endpoint together
        // with openId.
        switch (mark) {
            case XIAOMI:
                RequestUtil.loginByXiaomi2(tokenCode, observer);
                break;
            default:
                RequestUtil.loginByWx2(tokenCode, openId, observer);
        }
    }


    @Override
    public void onAuthCodeReceived() {
        // Published with an empty message and code 0; status keeps whatever setLoginMark last set,
        // which is 10 when reached from loginWithThirdParty.
        publishResponse(BaseResponse.build("", 0));
    }

    @Override
    public void onLoginFailed(String errorMsg) {
        // Provider failures become a response with code -10, so observers handle them on the same
        // path as backend errors.
        publishResponse(BaseResponse.build(errorMsg, -10));
    }

    /**
     * The login info is stored only when the response carries data, but the response is published
     * either way, so a reply without data still reaches observers.
     */
    private void handleLoginResponse(BaseResponse<LoginInfo> response) {
        LoginInfo loginInfo = response.data;
        if (loginInfo != null) {
            LoginStatusManager.getInstance().setLoginInfo(loginInfo);
        }
        publishResponse(response);
    }

    public void sendSmsCode(String mobile) {
        // The manager is created once and reused, so repeated requests restart the same countdown
        // that feeds countDown.
        if (countDownManager == null) {
            countDownManager = new CountDownManager(countDown);
        }
        // The countdown starts before the request is sent and keeps running even if the request
        // fails.
        countDownManager.start();
        setLoginMark(12, ThirdPartyLoginManager.Mark.PHONE);

        RequestUtil.getVerifyCode2(mobile, new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                handleSmsResult((BaseResponse<Object>) data);
            }

            public void handleSmsResult(BaseResponse<Object> response) {
                // A code of 0 publishes nothing, so observers hear about SMS requests only when
                // they fail.
                if (response.code != 0) {
                    publishResponse(response);
                }
            }

            @Override
            public void onError(BaseResponse response) {
                publishResponse(response);
            }
        });
    }

    /**
     * countDownManager exists only after sendSmsCode has run once.
     */
    public void stopCountDown() {
        countDownManager.cancel();
    }
}
