/*
 * Generic reply envelope for every ApiService call, holding a code, a msg and a typed data
 * payload.
 */
package com.draretix.video.http.base;

import com.draretix.video.http.api.ApiCode;

public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;

    public BaseResponse() {

    }

    public static BaseResponse build(String msg, int code) {
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.code = code;
        baseResponse.msg = msg;
        return baseResponse;
    }

    /**
     * Builds a reply for client-side failures: the code comes from getNetworkErrorCode, and data
     * stays null in both builders.
     */
    public static BaseResponse build(String msg) {
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.code = ApiCode.getNetworkErrorCode();
        baseResponse.msg = msg;
        return baseResponse;
    }
}
