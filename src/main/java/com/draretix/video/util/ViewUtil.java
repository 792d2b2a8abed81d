package com.draretix.video.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {
    private ViewUtil() {
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void invisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public static void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Moves the view down by offset, e.g. the status bar height: added to its top margin when
     * asMargin is true (and the parent gives margins), otherwise to its top padding.
     */
    public static void addTopOffset(View view, int offset, boolean asMargin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (asMargin && params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += offset;
            view.setLayoutParams(params);
        } else {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + offset,
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static boolean isLandscape(int width, int height) {
        return width > height;
    }

    /**
     * A landscape video fills the parent's width and is centred vertically; the view is placed
     * right below the picture.
     */
    public static void adjustForLandscape(View view, int videoHeight, int videoWidth) {
        View parent = (View) view.getParent();
        if (parent == null || videoWidth <= 0) {
            return;
        }
        int shownHeight = parent.getWidth() * videoHeight / videoWidth;
        view.setY((parent.getHeight() + shownHeight) / 2f);
    }

    /**
     * Shows the view fully opaque so a following fade-out starts from alpha 1.
     */
    public static void prepareForFade(View view) {
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Blinks the view once: fades to 30 % and back within 400 ms.
     */
    public static void highlight(final View view) {
        view.animate().alpha(0.3f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().alpha(1f).setDuration(200).start();
            }
        }).start();
    }
}
