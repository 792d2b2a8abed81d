/*
 * Builds and holds the Retrofit-backed ApiService that RequestUtil uses, created once in a lazily
 * initialized singleton, and builds a separate WxApiService on demand. Both clients share the same
 * timeouts and retry setting; the main one adds request interceptors, and the basic one adds only
 * an optional LogInterceptor.
 */
package com.draretix.video.http;

import com.draretix.video.http.api.ApiService;
import com.draretix.video.http.api.WxApiService;
import com.draretix.video.http.interceptor.CommonParamsInterceptor;
import com.draretix.video.http.interceptor.EncryptInterceptor;
import com.draretix.video.http.interceptor.LogInterceptor;
import com.draretix.video.http.interceptor.PostParamsConvertInterceptor;
import com.draretix.video.util.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    /**
     * The JVM initializes this holder on the first getInstance call, so the singleton and its
     * ApiService are built once, lazily, without locking.
     */
    private static class RetrofitFactoryInner {
        private static RetrofitFactory instance = new RetrofitFactory();
    }

    /** The backend's base URL: the setting draretix.api.base, else the code's own. */
    public static final String API_BASE = System.getProperty("draretix.api.base", "https://backend.example/api/");

    private ApiService apiService;

    private RetrofitFactory() {
        apiService = createRetrofit(API_BASE).create(ApiService.class);
    }

    public static RetrofitFactory getInstance() {
        return RetrofitFactoryInner.instance;
    }

    private Retrofit createRetrofit(String baseUrl) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order they were added, so LogInterceptor,
        // when present, sees the request after the first two and before EncryptInterceptor.
        builder.addInterceptor(new CommonParamsInterceptor());
        builder.addInterceptor(new PostParamsConvertInterceptor());

        if (Utils.isDebug()) {
            builder.addInterceptor(new LogInterceptor());
        }
        builder.addInterceptor(new EncryptInterceptor());
        // Connection attempts time out after 15 seconds, and reads and writes after 20 seconds
        // each.
        builder.retryOnConnectionFailure(true)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS);

        OkHttpClient client = builder.build();

        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * Adds none of CommonParamsInterceptor, PostParamsConvertInterceptor or EncryptInterceptor,
     * and adds LogInterceptor only when Utils.isDebug() is true.
     */
    private Retrofit createBasicRetrofit(String baseUrl) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        if (Utils.isDebug()) {
            builder.addInterceptor(new LogInterceptor());
        }

        builder.retryOnConnectionFailure(true)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS);

        OkHttpClient client = builder.build();

        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    static ApiService getApiService() {
        return RetrofitFactory.getInstance().apiService;
    }

    /**
     * Builds a new client, Retrofit and service on every call rather than caching one; the base
     * URL is the draretix.wx.base setting, else the built-in default.
     */
    static WxApiService getWxApiService() {
        return getInstance().createBasicRetrofit(System.getProperty("draretix.wx.base", "https://api.weixin.qq.com/sns/")).create(WxApiService.class);
    }

}
