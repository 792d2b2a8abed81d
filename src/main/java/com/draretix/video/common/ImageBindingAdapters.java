/*
 * Data-binding adapters that load an image path into an ImageView through GlideApp, one per XML
 * attribute. They cover circular avatars with a placeholder, a white-placeholder avatar capped to
 * the icon size, and plain or rounded video covers sized to a third of the screen width. Shared
 * sizes and option sets are built once, when the class loads, and every binding reuses them.
 */
package com.draretix.video.common;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.draretix.video.R;
import com.draretix.video.util.DeviceUtil;
import com.draretix.video.util.Utils;

public class ImageBindingAdapters {
    /**
     * Read once at class load, so the value does not follow later changes in screen width. For
     * example, a 1080-pixel-wide screen gives 360-pixel covers. Utils.getContext() must already
     * work when this class is first used.
     */
    private static int ITEM_WIDTH = DeviceUtil.getScreenWidth() / 3;
    private static int COVER_HEIGHT = Utils.getContext().getResources().getDimensionPixelSize(R.dimen.like_cover_height);
    private static int ICON_SIZE = Utils.getContext().getResources().getDimensionPixelSize(R.dimen.media_icon_size);
    private static RequestOptions userAvatarOptions;
    private static RequestOptions userAvatarWhiteOptions;
    private static RequestOptions roundedCoverOptions;

    static {
        // The same drawable serves as the placeholder while loading and as the image shown on
        // error.
        userAvatarOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.user_default)
                .error(R.drawable.user_default);
        userAvatarWhiteOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.user_default_white)
                .error(R.drawable.user_default_white);
        // The corner radius comes from a dimension resource and is applied as a bitmap
        // transformation.
        roundedCoverOptions = RequestOptions.bitmapTransform(new RoundedCorners(Utils.getContext().getResources().getDimensionPixelSize(R.dimen.cover_radius)));
    }

    @BindingAdapter({"avatar"})
    public static void loadUserAvatar(ImageView view, String path) {
        GlideApp.withView(view)
                .loadPath(path)
                .applyOptions(userAvatarOptions)
                .applyTransition(DrawableTransitionOptions.withCrossFade())
                .into(view);
    }

    @BindingAdapter({"avatar_white"})
    public static void loadUserAvatarWhite(ImageView view, String path) {
        GlideApp.withView(view)
                .loadPath(path)
                .applyOptions(userAvatarWhiteOptions)
                .applyTransition(DrawableTransitionOptions.withCrossFade())
                .setOverrideSize(ICON_SIZE)
                .into(view);
    }

    @BindingAdapter({"cover"})
    public static void loadCover(ImageView view, String path) {
        GlideApp.withView(view)
                .loadPath(path)
                .setOverrideSize(ITEM_WIDTH, COVER_HEIGHT)
                .into(view);
    }

    @BindingAdapter({"rounded_cover"})
    public static void loadRoundedCover(ImageView view, String path) {
        GlideApp.withView(view)
                .loadPath(path)
                .setOverrideSize(ITEM_WIDTH, COVER_HEIGHT)
                .applyOptions(roundedCoverOptions)
                .into(view);
    }
}
