package com.draretix.video.common;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; GeneratedAppGlideModuleImpl hands Glide's setup to it.
 */
@GlideModule
public final class PeggGlideModule extends AppGlideModule {

    /**
     * No library declares a module in its manifest, so manifest parsing is skipped.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
