package com.draretix.video.common;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point to Glide whose request managers are GlideRequests: Glide builds them through the
 * request manager factory of com.bumptech.glide.GeneratedAppGlideModuleImpl, which wraps
 * PeggGlideModule.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * Requests follow the lifecycle of the context's activity when it is one, else the
     * application's.
     */
    @NonNull
    public static GlideRequests withContext(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    /**
     * Requests follow the lifecycle of the fragment or activity that holds the view.
     */
    @NonNull
    public static GlideRequests withView(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
