/*
 * Narrows the return type of the RequestOptions setters that GlideRequest uses, so chained calls
 * keep the GlideOptions type; each method calls the RequestOptions method and casts its result.
 */
package com.draretix.video.common;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions whose setters used by GlideRequest return GlideOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    public GlideOptions() {
    }

    @NonNull
    @CheckResult
    public GlideOptions applyOptions(@NonNull RequestOptions options) {
        // The cast holds because RequestOptions returns this object or a clone of it, and either
        // one is a GlideOptions.
        return (GlideOptions) super.apply(options);
    }

    /**
     * True keeps the result out of the memory cache.
     */
    @NonNull
    @CheckResult
    public GlideOptions withFlag(boolean flag) {
        return (GlideOptions) super.skipMemoryCache(flag);
    }

    /**
     * The placeholder shown while loading.
     */
    @NonNull
    @CheckResult
    public GlideOptions withDrawable(@DrawableRes int resId) {
        return (GlideOptions) super.placeholder(resId);
    }

    @NonNull
    @CheckResult
    public GlideOptions setOverrideSize(int size) {
        // The one size is used for both width and height.
        return (GlideOptions) super.override(size);
    }

    @NonNull
    @CheckResult
    public GlideOptions setOverrideSize(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }
}
