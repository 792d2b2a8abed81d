/*
 * Turns a URL into an ExoPlayer MediaSource, choosing an HLS source or a progressive extractor
 * source from the URI's inferred content type. Both read through a cache data source that serves
 * from a 64 MiB least-recently-used disk cache and falls back to an OkHttp upstream using the
 * shared HttpClient. A fresh factory chain is built on each call while the cache itself is created
 * once.
 */
package com.draretix.video.player;

import android.net.Uri;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.draretix.video.util.FileUtils;
import com.draretix.video.util.Utils;

import java.io.File;

public class MediaSourceFactory {

    /**
     * Video directory with a trailing slash; the cache lives in its video subfolder.
     */
    private static final String cacheDir = FileUtils.getVideoDir() + "/";
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    public static MediaSource createMediaSource(String url) {
        // Passing false gives the upstream a null bandwidth meter, so video loads are not
        // measured.
        CacheDataSourceFactory cacheDataSourceFactory =
                createCacheDataSourceFactory(createOptionalMeterDataSourceFactory(false));

        Uri uri = Uri.parse(url);

        // inferContentType goes by the URI's path, mainly its extension, so a playlist ending in
        // .m3u8 takes the HLS branch.
        int type = Util.inferContentType(uri);
        // Content type 2 is HLS; every other type goes through the extractor source
        if (type != 2) {
            return new ProgressiveMediaSource.Factory(cacheDataSourceFactory)
                    .setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(uri);
        }
        // Playlists and segments both go through the same cache chain.
        HlsMediaSource.Factory factory = new HlsMediaSource.Factory(new DefaultHlsDataSourceFactory(cacheDataSourceFactory));
        return factory.createMediaSource(uri);
    }

    private static DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(Utils.getContext(), bandwidthMeter, createOkHttpDataSourceFactory(bandwidthMeter));
    }

    private static DataSource.Factory createOkHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        String userAgent = Util.getUserAgent(Utils.getContext(),Utils.getAppName());
        return new OkHttpDataSourceFactory(HttpClient.getClient(), userAgent, bandwidthMeter);
    }


    private static class SimpleCacheSingleInstance {
        static SimpleCache cache;

        static {
            // Creates the parent folders, then the video folder, before the single SimpleCache for
            // it is built; the holder class makes this run once, on first use.
            File directory = new File(cacheDir);
            directory.mkdirs();

            File videoDir = new File(directory, "video");

            if (!videoDir.exists()) {
                videoDir.mkdir();
            }
            cache = new SimpleCache(videoDir, new LeastRecentlyUsedCacheEvictor(64 * 1024 * 1024L));
        }
    }

    private static CacheDataSourceFactory createCacheDataSourceFactory(DataSource.Factory dataSourceFactory) {
        // Same layout as the audio cache: misses go upstream, hits are read with FileDataSource,
        // and writes are split into 512 KiB files.
        return new CacheDataSourceFactory(SimpleCacheSingleInstance.cache,
                dataSourceFactory, new FileDataSource.Factory(), new CacheDataSinkFactory(SimpleCacheSingleInstance.cache, 512 * 1024L), 1, null);
    }

    /**
     * Returns a new {@link DataSource} factory.
     *
     * @param useBandwidthMeter Whether to set {@link #bandwidthMeter} as a listener to the new
     *                          DataSource factory.
     * @return A new DataSource factory.
     */
    private static DataSource.Factory createOptionalMeterDataSourceFactory(boolean useBandwidthMeter) {
        // true attaches the shared meter, false passes null.
        return createDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }
}
