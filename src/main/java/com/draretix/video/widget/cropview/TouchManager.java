package com.draretix.video.widget.cropview;

import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * Keeps the bitmap's scale and position for CropView and moves them with one-finger drags and
 * two-finger pinches. The bitmap always covers the crop area (widened by the border width), and
 * its scale stays between the cover scale (or the configured minimum, if larger) and the cover
 * scale times the configured maximum.
 */
public class TouchManager {
    private final CropViewConfig config;

    private int bitmapWidth;
    private int bitmapHeight;
    private int viewWidth;
    private int viewHeight;
    private int cropWidth;
    private int cropHeight;

    private float scale = 1f;
    private float minScale = 1f;
    private float maxScale = 1f;
    /**
     * Position of the bitmap's center in view coordinates.
     */
    private float centerX;
    private float centerY;

    private float lastX;
    private float lastY;
    private float lastDistance;
    private int activePointers;

    public TouchManager(CropView cropView, CropViewConfig config) {
        this.config = config;
    }

    /**
     * Places the bitmap: its center goes to the current position and it is scaled about that
     * center.
     */
    public void applyPositioning(Matrix matrix) {
        matrix.postTranslate(-bitmapWidth / 2f, -bitmapHeight / 2f);
        matrix.postScale(scale, scale);
        matrix.postTranslate(centerX, centerY);
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    /**
     * The crop area is as wide as the view less the padding on both sides, and as high as that
     * width times the aspect ratio. If that is taller than the view allows, the height is used as
     * the limit instead. The bitmap starts centered at the smallest scale that covers the area.
     */
    public void resetFor(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        int availableWidth = Math.max(viewWidth - 2 * config.getPadding(), 0);
        int availableHeight = Math.max(viewHeight - 2 * config.getPadding(), 0);
        float aspectRatio = config.getAspectRatio();
        cropWidth = availableWidth;
        cropHeight = (int) (availableWidth * aspectRatio);
        if (cropHeight > availableHeight && aspectRatio > 0) {
            cropHeight = availableHeight;
            cropWidth = (int) (availableHeight / aspectRatio);
        }

        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            scale = minScale = maxScale = 1f;
        } else {
            float coverWidth = cropWidth + 2 * config.getBorderWidth();
            float coverHeight = cropHeight + 2 * config.getBorderWidth();
            float coverScale = Math.max(coverWidth / bitmapWidth, coverHeight / bitmapHeight);
            minScale = Math.max(coverScale, config.getMinSize());
            maxScale = Math.max(minScale, coverScale * config.getMaxSize());
            scale = minScale;
        }
        centerX = viewWidth / 2f;
        centerY = viewHeight / 2f;
        activePointers = 0;
    }

    public void onEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                startGesture(event, event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
                break;
            case MotionEvent.ACTION_MOVE:
                move(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointers = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Takes the focus point and, with two or more fingers, the spread of the first two, leaving out
     * the pointer that is going up.
     */
    private void startGesture(MotionEvent event, int skipIndex) {
        activePointers = 0;
        float sumX = 0;
        float sumY = 0;
        float[] xs = new float[2];
        float[] ys = new float[2];
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) {
                continue;
            }
            if (activePointers < 2) {
                xs[activePointers] = event.getX(i);
                ys[activePointers] = event.getY(i);
                sumX += event.getX(i);
                sumY += event.getY(i);
                activePointers++;
            }
        }
        if (activePointers == 0) {
            return;
        }
        lastX = sumX / activePointers;
        lastY = sumY / activePointers;
        lastDistance = activePointers > 1 ? distance(xs[0], ys[0], xs[1], ys[1]) : 0;
    }

    private void move(MotionEvent event) {
        if (activePointers == 0 || bitmapWidth <= 0 || bitmapHeight <= 0) {
            return;
        }
        int count = Math.min(activePointers, event.getPointerCount());
        float x;
        float y;
        if (count > 1) {
            x = (event.getX(0) + event.getX(1)) / 2f;
            y = (event.getY(0) + event.getY(1)) / 2f;
            float newDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            if (lastDistance > 0) {
                float newScale = clamp(scale * newDistance / lastDistance, minScale, maxScale);
                // Scales about the focus point, so the point under the fingers stays there.
                float ratio = newScale / scale;
                centerX = lastX + (centerX - lastX) * ratio;
                centerY = lastY + (centerY - lastY) * ratio;
                scale = newScale;
            }
            lastDistance = newDistance;
        } else {
            x = event.getX(0);
            y = event.getY(0);
        }
        centerX += x - lastX;
        centerY += y - lastY;
        lastX = x;
        lastY = y;
        keepCropAreaCovered();
    }

    /**
     * Limits the center so that no bitmap edge moves inside the crop area.
     */
    private void keepCropAreaCovered() {
        float halfWidth = bitmapWidth * scale / 2f;
        float halfHeight = bitmapHeight * scale / 2f;
        float border = config.getBorderWidth();
        float cropLeft = (viewWidth - cropWidth) / 2f - border;
        float cropTop = (viewHeight - cropHeight) / 2f - border;
        float cropRight = (viewWidth + cropWidth) / 2f + border;
        float cropBottom = (viewHeight + cropHeight) / 2f + border;
        centerX = clamp(centerX, cropRight - halfWidth, cropLeft + halfWidth);
        centerY = clamp(centerY, cropBottom - halfHeight, cropTop + halfHeight);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float clamp(float value, float min, float max) {
        if (min > max) {
            return (min + max) / 2f;
        }
        return Math.max(min, Math.min(max, value));
    }
}
