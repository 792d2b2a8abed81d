/*
 * Holds the state of the report screen. The submitEnabled LiveData is written by the adapter and
 * read by the activity. The submit methods copy the target ids from ComplainParam into the
 * Complain, send the request, and post the outcome as a ResponseStatus on the status LiveData.
 * Success and error take the same path, so the observer tells them apart only by isSuccess.
 */
package com.draretix.video.feed.complain;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draretix.video.data.Complain;
import com.draretix.video.data.ComplainParam;
import com.draretix.video.http.RequestUtil;
import com.draretix.video.http.base.BaseObserver;
import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.http.base.ResponseStatus;

public class ComplainViewModel extends ViewModel {

    private ComplainParam complainParam;
    private MutableLiveData<ResponseStatus> status;
    /**
     * No initial value is set; it stays empty until the first reason is toggled.
     */
    private MutableLiveData<Boolean> submitEnabled;
    public ComplainViewModel(ComplainParam complainParam) {
        this.complainParam = complainParam;
        status = new MutableLiveData<>();
        submitEnabled = new MutableLiveData<>();
    }

    MutableLiveData<Boolean> getSubmitEnabled() {
        return submitEnabled;
    }

    MutableLiveData<ResponseStatus> getStatus() {
        return status;
    }

    /**
     * This sends only the video id; the comment id is set only by submitCommentReport.
     */
    void submitReport(Complain complain) {
        complain.vid =complainParam.getVid();
        RequestUtil.reportVideoComplain2(complain, new BaseObserver<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                postStatus(response);
            }

            @Override
            public void onError(BaseResponse response) {
                postStatus(response);
            }
        });
    }

    void submitCommentReport(Complain complain) {
        complain.vid =complainParam.getVid();
        // Comment reports carry both the video id and the comment id.
        complain.cid = complainParam.getCid();
        RequestUtil.reportComment2(complain, new BaseObserver<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                postStatus(response);
            }

            @Override
            public void onError(BaseResponse response) {
                postStatus(response);
            }
        });
    }

    private void postStatus(BaseResponse response) {
        ResponseStatus responseStatus = new ResponseStatus(response);
        // postValue lets the network callbacks run on any thread and still reach observers on the
        // main thread; posts made in quick succession may collapse into the latest one.
        status.postValue(responseStatus);
    }
}
