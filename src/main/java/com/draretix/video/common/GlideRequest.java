/*
 * Typed image-request builder on top of Glide's RequestBuilder, so chained calls keep returning
 * GlideRequest instead of the base type. Each overridden Glide method forwards to a named twin
 * (load(Uri) to loadUri, apply to applyOptions and so on), and the twin calls the superclass
 * method and casts the result back. The last four methods each put one setting into a fresh
 * GlideOptions and merge it through applyOptions. GlideRequests creates the instances and gives
 * each one its Glide instance, its request manager, its target class and a context.
 */
package com.draretix.video.common;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * The overrides come first so that Glide's own method names still work, while the calls go through
 * the typed methods further down.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable Uri uri) {
        // loadUri calls super.load, so this override is not entered again and does not recurse.
        return loadUri(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder transition(@NonNull TransitionOptions transitionOptions) {
        return applyTransition(transitionOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener requestListener) {
        return withListener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        return applyOptions(options);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable File file) {
        return loadFile(file);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable Object model) {
        return loadModel(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable String string) {
        return loadPath(string);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        return cloneRequest();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener requestListener) {
        return withExtraListener(requestListener);
    }

    /**
     * Package-private, so GlideRequests.asType is where these builders get constructed.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass,
                        @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> applyOptions(@NonNull BaseRequestOptions<?> options) {
        // The cast holds only while the superclass returns this object or a copy of it. Any other
        // RequestBuilder would make it fail with a ClassCastException.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> applyTransition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> withListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> withExtraListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadModel(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadPath(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadUri(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadFile(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequest<TranscodeType> cloneRequest() {
        // super.clone keeps the runtime class, so the copy is a GlideRequest and the cast holds.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> withFlag(boolean flag) {
        // Returns this same builder with the flag merged into its options, not a copy.
        return applyOptions(new GlideOptions().withFlag(flag));
    }

    /**
     * Same pattern as withFlag: a throwaway GlideOptions carries the drawable id, and applyOptions
     * copies it onto this request.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> withDrawable(@DrawableRes int resId) {
        return applyOptions(new GlideOptions().withDrawable(resId));
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> setOverrideSize(int size) {
        // One size is passed for both dimensions.
        return applyOptions(new GlideOptions().setOverrideSize(size));
    }

    /**
     * ImageBindingAdapters passes pixel sizes here, taken from dimension resources and from the
     * screen width.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> setOverrideSize(int width, int height) {
        return applyOptions(new GlideOptions().setOverrideSize(width, height));
    }
}
