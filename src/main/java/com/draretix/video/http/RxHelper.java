package com.draretix.video.http;

import android.text.TextUtils;

import com.draretix.video.http.base.BaseResponse;
import com.draretix.video.statistics.Statistic;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class RxHelper {

    private RxHelper() {
    }

    /**
     * Subscribes upstream on Schedulers.io() and maps each Retrofit Response through parseResponse.
     * No observeOn is added.
     */
    public static <T> ObservableTransformer<Response<BaseResponse<T>>, BaseResponse<T>> transformResponse(final String tag) {
        return new ObservableTransformer<Response<BaseResponse<T>>, BaseResponse<T>>() {
            @Override
            public ObservableSource<BaseResponse<T>> apply(Observable<Response<BaseResponse<T>>> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .map(new Function<Response<BaseResponse<T>>, BaseResponse<T>>() {
                            @Override
                            public BaseResponse<T> apply(Response<BaseResponse<T>> response) throws Exception {
                                return parseResponse(response, tag);
                            }
                        });
            }
        };
    }

    /**
     * On 2xx, returns the body as-is; an empty body becomes a BaseResponse with the HTTP status
     * as code and the reason phrase as msg. A non-zero body code is reported but
     * still returned. Otherwise it builds a BaseResponse with the HTTP status as code, the reason
     * phrase as msg and null data. Reports read like "getTagList#500#<trace>#<msg>". Tag "track"
     * is never reported.
     */
    public static <T> BaseResponse<T> parseResponse(Response<BaseResponse<T>> response, String tag) {
        if (response.code() >= 200 && response.code() < 300) {    //http请求返回404的时候body为null
            BaseResponse baseResponse = response.body();
            if (baseResponse == null) {
                baseResponse = new BaseResponse<T>();
                baseResponse.code = response.code();
                baseResponse.msg = response.message();
            }
            if (baseResponse != null && baseResponse.code != 0) {
                if (!TextUtils.equals(tag, "track")) {
                    Statistic.reportRequestError(tag, tag + "#" + baseResponse.code + "#" + CommonParamsManager.getInstance().getIid() + "#" + baseResponse.msg);
                }
            }
            return baseResponse;
        } else {
            BaseResponse<T> baseResponse = new BaseResponse<T>();
            baseResponse.code = response.code();
            baseResponse.msg = response.message();
            if (!TextUtils.equals(tag, "track")) {
                Statistic.reportRequestError(tag, tag + "#" + baseResponse.code + "#" + CommonParamsManager.getInstance().getIid() + "#" + baseResponse.msg);
            }
            return baseResponse;
        }
    }
}
