package com.draretix.video.http.base;

import com.draretix.video.R;
import com.draretix.video.http.api.ApiCode;
import com.draretix.video.util.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for one backend call. A BaseResponse with code 0 goes to onSuccess, any other code to
 * onError. A failure of the call itself (no network, an unreadable reply) becomes a local
 * BaseResponse with NETWORK_ERROR (-100) when the device is offline, otherwise SERVER_ERROR
 * (-101), and a localized msg. A value that is not a BaseResponse (WeChat's own replies) goes to
 * onSuccess as it is.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void onSuccess(T data);

    public abstract void onError(BaseResponse response);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResponse && ((BaseResponse) t).code != 0) {
            onError((BaseResponse) t);
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        int code = ApiCode.getNetworkErrorCode();
        String msg = Utils.getString(code == ApiCode.NETWORK_ERROR ? R.string.network_error : R.string.server_error);
        onError(BaseResponse.build(msg, code));
    }

    @Override
    public void onComplete() {
    }
}
