/*
 * Request manager that hands out GlideRequest builders instead of plain RequestBuilders. The typed
 * entry points other than asType call the matching RequestManager method and cast the result. The
 * casts hold because the base class builds its requests through as(), which is overridden here to
 * go to asType and so returns a GlideRequest. setRequestOptions keeps the manager's default
 * options a GlideOptions instance.
 */
package com.draretix.video.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequests extends RequestManager {

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable Uri uri) {
        return loadUri(uri);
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
    public RequestBuilder as(@NonNull Class resourceClass) {
        // The override signature takes a raw Class; asType restores the generic type.
        return asType(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // With no resource type chosen, loads default to Drawable, as in the base manager.
        return loadModel(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable String string) {
        return loadPath(string);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> asBitmap() {
        return bitmapRequest();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<GifDrawable> asGif() {
        return gifRequest();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> asDrawable() {
        return drawableRequest();
    }

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode,
                         @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> asType(@NonNull Class<ResourceType> resourceClass) {
        // glide and context are fields inherited from RequestManager. Passing this makes this
        // manager the one that tracks the builder's requests.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> bitmapRequest() {
        // super.asBitmap goes through as(Bitmap.class), which lands in asType, so the returned
        // builder really is a GlideRequest.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    public GlideRequest<GifDrawable> gifRequest() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> drawableRequest() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadPath(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadUri(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadFile(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadModel(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already a GlideOptions are stored as given. Anything else is first
        // applied onto a fresh GlideOptions, so in both branches the stored defaults are a
        // GlideOptions.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().applyOptions(toSet));
        }
    }
}
