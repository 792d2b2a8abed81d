/*
 * Defines the client-side result codes; getNetworkErrorCode labels a failed call SERVER_ERROR
 * while a network is available and NETWORK_ERROR otherwise.
 */
package com.draretix.video.http.api;

import com.draretix.video.util.NetworkUtil;

public class ApiCode {
    public static int getNetworkErrorCode() {
        return NetworkUtil.isNetworkAvailable() ? SERVER_ERROR : NETWORK_ERROR;
    }

    /**
     * 网络错误
     */
    public static final int NETWORK_ERROR = -100;
    /**
     * 服务端错误
     */
    public static final int SERVER_ERROR = -101;

    public static final int AUTH_ERROR = 2402;
}
