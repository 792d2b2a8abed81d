/*
 * Image view for cropping: the bitmap is drawn through a matrix supplied by TouchManager, which
 * receives the touch events while the view is enabled. A translucent overlay then covers
 * everything except a crop area of TouchManager's size centered in the view, shaped as an oval or
 * rectangle. Every image setter funnels into setImageBitmap, which resets TouchManager for the
 * bitmap and view sizes, as a size change also does. getCroppedBitmap redraws the image with the
 * same positioning into a bitmap the size of the crop area, so the result matches what shows
 * through the hole.
 */
package com.draretix.video.widget.cropview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.draretix.video.util.BitmapUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CropView extends AppCompatImageView {
    private Bitmap bitmap;
    private CropViewConfig config;
    private TouchManager touchManager;
    private Path clipPath;

    private Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Matrix matrix = new Matrix();

    /**
     * Starts at 0 but is replaced in init by the configured shape; only SHAPE_OVAL gives an oval
     * hole, any other value a rectangle.
     */
    private @Shape
    int shape = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Shape {
    }

    private static final int SHAPE_OVAL = 1;

    public CropView(Context context) {
        super(context);
        init(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Config must exist before the TouchManager and setOverlayAlpha, which both read it.
     */
    void init(Context context, AttributeSet attrs) {
        config = CropViewConfig.fromAttributes(context, attrs);
        touchManager = new TouchManager(this, config);

        bitmapPaint.setFilterBitmap(true);
        setOverlayAlpha(config.getOverlayAlpha(),false);

        shape = config.getShape();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap == null) {
            return;
        }

        drawImage(canvas);
        drawOverlay(canvas);
    }

    private void drawImage(Canvas canvas) {
        matrix.reset();
        // Positioning is rebuilt from a reset matrix on every draw, so the matrix carries no state
        // between frames.
        touchManager.applyPositioning(matrix);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
    }

    private void drawOverlay(Canvas canvas) {
        if (clipPath == null) {
            clipPath = new Path();
        }

        int cropWidth = touchManager.getCropWidth();
        int cropHeight = touchManager.getCropHeight();

        // Centers the crop area: for a view 1080 wide and a crop 800 wide, offsetX is 140 and the
        // right edge (width) is 940.
        int offsetX = (getWidth() - cropWidth) / 2;
        int offsetY = (getHeight() - cropHeight) / 2;

        int width = getWidth() - offsetX;
        int height = getHeight() - offsetY;

        // Opposite directions leave the crop area as a hole in the overlay
        clipPath.reset();
        clipPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CCW);
        if (shape == SHAPE_OVAL) {
            clipPath.addOval(offsetX, offsetY, width, height, Path.Direction.CW);
        } else {
            clipPath.addRect(offsetX, offsetY, width, height, Path.Direction.CW);
        }
        // Under WINDING the outer and inner contours sum to zero inside the crop shape, so only
        // the band around it is filled.
        clipPath.setFillType(Path.FillType.WINDING);

        canvas.drawPath(clipPath, overlayPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropBounds();
    }

    ValueAnimator alphaAnimator = null;
    public void setOverlayAlpha(float alpha, boolean animate) {
       if(alphaAnimator != null) {
           alphaAnimator.cancel();
       }
        if(!animate){
            // Alpha from 0.0 to 1.0 maps to 0 to 255, truncated, so 0.3 gives 76.
            overlayPaint.setAlpha((int)(alpha * 255f));
            invalidate();
        }else{
            // The one-second animation starts from the configured alpha, not the paint's current
            // one; cancelling above keeps two animations from both writing the paint.
            alphaAnimator = ValueAnimator.ofFloat(config.getOverlayAlpha(), alpha);
            alphaAnimator.setDuration(1000);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    overlayPaint.setAlpha((int)(((Float)animation.getAnimatedValue() * 255f)));
                    invalidate();
                }
            });
            alphaAnimator.start();
        }

    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // Non-bitmap drawables are rasterized at the current view size and null clears the image,
        // all through setImageBitmap.
        setImageBitmap(
                drawable instanceof BitmapDrawable ?
                        ((BitmapDrawable) drawable).getBitmap() :
                        (drawable != null ? BitmapUtils.drawableToBitmap(drawable, getWidth(), getHeight()) : null)
        );
    }

    @Override
    public void setImageBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
        updateCropBounds();
        invalidate();
    }

    private void updateCropBounds() {
        // The superclass constructor may set an image before init runs; onSizeChanged resets later.
        if (touchManager == null) {
            return;
        }
        boolean isNoBitmap = (bitmap == null);
        int bitmapWidth = isNoBitmap ? 0 : bitmap.getWidth();
        int bitmapHeight = isNoBitmap ? 0 : bitmap.getHeight();
        // A missing bitmap resets TouchManager with a zero size.
        touchManager.resetFor(bitmapWidth, bitmapHeight, getWidth(), getHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The superclass handles the event first; when disabled its result is returned and
        // TouchManager never sees the event.
        boolean result = super.dispatchTouchEvent(e);
        if (!isEnabled()) {
            return result;
        }
        touchManager.onEvent(e);
        invalidate();
        // When enabled the event is always consumed and the view redrawn.
        return true;
    }

    @Nullable
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }

        // getConfig can return null for some bitmaps, so ARGB_8888 is used instead.
        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        int cropHeight = touchManager.getCropHeight();
        int cropWidth = touchManager.getCropWidth();
        Bitmap croppedBitmap = Bitmap.createBitmap(cropWidth,
                cropHeight,
                config);

        Canvas canvas = new Canvas(croppedBitmap);
        // Shifts by the same offsets drawOverlay uses, so the crop area's top-left lands at the
        // origin; no overlay is drawn, so the result is rectangular even for the oval shape.
        canvas.translate(-((getWidth() - cropWidth) / 2), -((getHeight() - cropHeight) / 2));
        drawImage(canvas);

        return croppedBitmap;
    }
}
