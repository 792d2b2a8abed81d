/*
 * Appends the shared key-value pairs from CommonParamsManager to the query string of every
 * request, keeping the method, headers and body as they were.
 */
package com.draretix.video.http.interceptor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.draretix.video.http.CommonParamsManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonParamsInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        ArrayMap<String, String> commonParams = CommonParamsManager.getInstance().
                getParams();

        HttpUrl httpUrl = request.url();
        boolean hasParam = httpUrl.queryParameterNames().size() != 0;

        String url = httpUrl.toString();
        StringBuilder stringBuffer = new StringBuilder(url);

        // The separator depends on whether the URL already has query parameters: for path?x=1 with
        // params {a=b}, the builder becomes path?x=1&a=b& before its last character is removed.
        stringBuffer.append(hasParam ? "&" : "?");
        for (String key : commonParams.keySet()) {
            stringBuffer.append(key).append("=").
                    append(commonParams.get(key)).append("&");
        }
        // Drops the trailing separator; with no common params this removes the lone ? or & just
        // added, leaving the URL as it was.
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        return chain.proceed(request.newBuilder().
                url(stringBuffer.toString()).build());
    }
}
