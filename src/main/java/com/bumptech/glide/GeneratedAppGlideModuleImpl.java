package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.draretix.video.common.PeggGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in the form Glide's annotation processor gives this class (the build runs no
 * annotation processor). Glide finds it by name through reflection and takes from it the app's
 * module and the factory that makes every RequestManager a GlideRequests.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final PeggGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new PeggGlideModule();
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
