/*
 * OkHttp interceptor that writes each call to the log through LogUtils.logTagged. It logs the
 * request line before passing the request down the chain, then either the failure or the status,
 * final URL, elapsed time and a bounded copy of the body.
 */
package com.draretix.video.http.interceptor;

import androidx.annotation.NonNull;

import com.draretix.video.util.LogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request line and its response status, time and (up to 4 KB of) body.
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "LogInterceptor";
    private static final long MAX_BODY_BYTES = 4096L;

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.logTagged(TAG, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtils.logTagged(TAG, "<-- HTTP FAILED: " + e);
            // Rethrown after logging, so the caller still sees the network failure.
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        LogUtils.logTagged(TAG, "<-- " + response.code() + " " + response.message() + " "
                + response.request().url() + " (" + tookMs + "ms)");
        if (response.body() != null) {
            // peekBody copies at most MAX_BODY_BYTES without consuming the real body, so the
            // caller can still read the whole response.
            LogUtils.logTagged(TAG, response.peekBody(MAX_BODY_BYTES).string());
        }
        return response;
    }
}
