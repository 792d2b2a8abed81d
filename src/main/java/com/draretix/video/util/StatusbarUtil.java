/*
 * Sets the status bar's icon shade and background colour on a given Window. Both methods do
 * nothing for a null window.
 */
package com.draretix.video.util;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class StatusbarUtil {
    private StatusbarUtil() {
    }

    /**
     * Light mode draws dark status bar icons for a light background; false gives light icons.
     * Needs API 23; older systems keep their icons.
     */
    public static void setStatusBarLightMode(Window window, boolean lightMode) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        // Reads the current flags first so the other system UI flags are kept.
        int flags = decorView.getSystemUiVisibility();
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static void setStatusBarColor(Window window, @ColorRes int colorRes) {
        if (window == null) {
            return;
        }
        // The status bar colour only shows while the window draws the system bar backgrounds and
        // the translucent status flag is off.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(window.getContext(), colorRes));
    }
}
