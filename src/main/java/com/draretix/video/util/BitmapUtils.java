package com.draretix.video.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Draws the drawable into a new ARGB_8888 bitmap of the given size. A size of 0 or less (a
     * view not laid out yet) falls back to the drawable's intrinsic size, at least 1 px.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (width <= 0 || height <= 0) {
            width = Math.max(1, drawable.getIntrinsicWidth());
            height = Math.max(1, drawable.getIntrinsicHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
