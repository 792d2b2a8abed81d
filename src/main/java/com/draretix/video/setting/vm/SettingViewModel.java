/*
 * Fetches settings through SettingRepository and exposes the outcome as one LiveData of
 * ResponseStatus. loadSettings passes a BaseObserver whose success and error callbacks both lead
 * into postStatus, so observers get the same kind of update either way.
 */
package com.draretix.video.setting.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.http.base.ResponseStatus;
import com.draretix.video.setting.repository.SettingRepository;

public class SettingViewModel extends ViewModel {

    private SettingRepository repository = new SettingRepository();
    private MutableLiveData<ResponseStatus> statusLiveData = new MutableLiveData<>();

    public MutableLiveData<ResponseStatus> getStatus() {
        return statusLiveData;
    }

    public void loadSettings() {
        repository.requestSettings(new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                // The success payload is cast to BaseResponse; a payload of any other type would
                // throw here.
                postStatus((BaseResponse) o);
            }

            @Override
            public void onError(BaseResponse response) {
                postStatus(response);
            }
        });
    }

    private void postStatus(BaseResponse response) {
        // Reuses the current status object and creates one only on the first response, so each
        // later update mutates that same instance before postValue republishes it.
        ResponseStatus status = statusLiveData.getValue();
        if (null == status) status = new ResponseStatus();
        status.update(response);
        // publishes the updated status to observers
        statusLiveData.postValue(status);
    }

}
