/*
 * Holds the crop view's settings with their defaults and builds them from layout attributes; the
 * size and border setters replace zero or negative input with a default.
 */
package com.draretix.video.widget.cropview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.draretix.video.R;
import com.draretix.video.util.Utils;

public class CropViewConfig {
    /**
     * Resolved once when the class loads, through Utils.getContext(), so that context must be
     * available before CropViewConfig is first used.
     */
    private static final int defaultPadding = Utils.getContext().getResources().getDimensionPixelOffset(R.dimen.crop_avatar_overlay_padding);

    private float minSize = 0;
    private float maxSize = 10;
    private float borderWidth = 0;
    private int padding = defaultPadding;
    private float aspectRatio = 0.5f;
    private float overlayAlpha = 0.3f;
    /**
     * 1 is the value CropView treats as SHAPE_OVAL, so the default crop hole is oval.
     */
    private int shape = 1;

    public float getOverlayAlpha() {
        return overlayAlpha;
    }

    void setOverlayAlpha(float overlayAlpha) {
        this.overlayAlpha = overlayAlpha;
    }

    float getAspectRatio() {
        return aspectRatio;
    }

    void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    int getPadding() {
        return padding;
    }

    void setPadding(int padding) {
        this.padding = padding;
    }

    float getMinSize() {
        return minSize;
    }

    void setMinSize(float size) {
        this.minSize = size <= 0 ? 0 : size;
    }

    float getMaxSize() {
        return maxSize;
    }

    void setMaxSize(float size) {
        // Zero or negative falls back to 10, not 0, matching the field's initial value.
        this.maxSize = size <= 0 ? 10 : size;
    }

    float getBorderWidth() {
        return borderWidth;
    }

    void setBorderWidth(float width) {
        this.borderWidth = width <= 0 ? 0 : width;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    /**
     * Null attributes yield the defaults above; otherwise each value passes through its setter so
     * the same clamping applies, and each fallback equals the field's initial value, so an omitted
     * attribute changes nothing.
     */
    static CropViewConfig fromAttributes(Context context, AttributeSet attrs) {
        CropViewConfig config = new CropViewConfig();
        if (attrs == null) {
            return config;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CropView);
        config.setMinSize(typedArray.getFloat(6, 0.0f));
        config.setMaxSize(typedArray.getFloat(0, 10.0f));
        config.setBorderWidth(typedArray.getFloat(1, 0.0f));
        config.setAspectRatio(typedArray.getFloat(3, 0.5f));
        config.setOverlayAlpha(typedArray.getFloat(5, 0.3f));
        // Padding is read as a pixel dimension, unlike the plain float values above.
        config.setPadding(typedArray.getDimensionPixelSize(4, defaultPadding));
        config.setShape(typedArray.getInt(2, 1));
        typedArray.recycle();
        return config;
    }

}
