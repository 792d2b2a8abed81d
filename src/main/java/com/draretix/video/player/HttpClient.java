/*
 * Builds one OkHttpClient at class load with a 20 s connect timeout, a 15 s read timeout and a 5
 * MiB response cache in an http folder under the video directory; audio and video sources share
 * it.
 */
package com.draretix.video.player;

import com.draretix.video.util.FileUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class HttpClient {

    private static final OkHttpClient client;

    static {
        client = new OkHttpClient.Builder()
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .cache(new Cache(new File(FileUtils.getVideoDir(), "http"), 5*1024*1024L))
                .build();
    }

    public static OkHttpClient getClient() {
        return client;
    }
}
