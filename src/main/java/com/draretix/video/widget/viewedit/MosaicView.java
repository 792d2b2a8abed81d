/*
 * Shows a resizable crop of the shared mosaic bitmap and keeps its size in a TimelineMosaic. The
 * base class draws the bitmap inside contentRect. onResize clamps a requested size to at least one
 * handle and to the edit bounds, then writes it to both the layout params and the mosaic.
 * updateLayout rebuilds the view size from the stored crop size, scaled by fitScale in edit mode
 * 1. Drags are limited by canMove.
 */
package com.draretix.video.widget.viewedit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.draretix.video.upload.timeline.TimelineMosaic;

/**
 * @file: com.draretix.video.widget.viewedit.MosaicView
 */
// TODO MosaicBitmap default width，default height ，todo size change
public class MosaicView extends VideoDecorationView {

    /**
     * Null until setMosaic gets a non-null value; onResize reads it without a check.
     */
    private TimelineMosaic mosaic;
    /**
     * Fetched lazily from the view and cast to FrameLayout params, so the view must sit in a
     * FrameLayout.
     */
    private FrameLayout.LayoutParams layoutParams;


    public MosaicView(Context context) {
        super(context);
    }


    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public MosaicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onResize(float width, float height) {
        if (!mosaic.isVisible()) {
            return;
        }
        // Example: a halfHandle of 20 makes 40 the smallest width and height.
        if (width < halfHandle * 2) {
            width = halfHandle * 2;
        }
        if (height < halfHandle * 2) {
            height = halfHandle * 2;
        }
        // Falls back in order: the new width with the stored height, then the stored width with
        // the new height, and otherwise both stored values.
        if (!fitsInBounds(transX, transY, width, height)) {
            if (fitsInBounds(transX, transY, width, mosaic.getCropHeight())) {
                height = mosaic.getCropHeight();
            } else if (fitsInBounds(transX, transY, mosaic.getCropWidth(), height)) {
                width = mosaic.getCropWidth();
            } else {
                width = mosaic.getCropWidth();
                height = mosaic.getCropHeight();
            }
        }
        if (layoutParams == null) {
            layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        }
        // The casts truncate, and the truncated ints are what the mosaic keeps.
        layoutParams.width = (int) (width);
        layoutParams.height = (int) (height);
        mosaic.setCropWidth(layoutParams.width);
        mosaic.setCropHeight(layoutParams.height);
        setLayoutParams(layoutParams);
    }


    /**
     * Tests a candidate size at a candidate translation. The rect starts at the drawing origin, is
     * moved by the translation and shrunk by halfHandle on every side, so the handle margin may
     * overhang the bounds. Example: a width of 200 with halfHandle 20 is tested as 160 wide.
     */
    public boolean fitsInBounds(float deltaX, float deltaY, float width, float height) {
        if (drawingRect == null) {
            drawingRect = new Rect();
        }
        if (tempRect == null) {
            tempRect = new RectF();
        }
        getDrawingRect(drawingRect);
        tempRect.set(drawingRect.left, drawingRect.top, drawingRect.left + width, drawingRect.top + height);
        tempRect.offset(deltaX, deltaY);
        tempRect.inset(halfHandle, halfHandle);
        return bounds == null || bounds.contains(tempRect);
    }


    @Override
    public boolean canMove(float byX, float byY, float scale) {
        if (drawingRect == null) {
            drawingRect = new Rect();
        }
        if (tempRect == null) {
            tempRect = new RectF();
        }
        getDrawingRect(drawingRect);
        tempRect.set(drawingRect);
        tempRect.offset(byX, byY);
        tempRect.inset(halfHandle, halfHandle);
        return bounds == null || bounds.contains(tempRect);
    }


    public void setMosaic(TimelineMosaic mosaic, int containerHeight) {
        // The container height is stored even for a null mosaic, and the previous mosaic then
        // stays.
        setTimelineBean(mosaic, containerHeight);
        if (mosaic == null) {
            return;
        }
        this.mosaic = mosaic;
    }


    @Override
    public void updateLayout() {
        if (mosaic == null) {
            return;
        }
        if (layoutParams == null) {
            layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        }
        // In edit mode 1 touches are ignored, so the scaled size here is never written back
        // through onResize.
        final float fitScale = editMode == 1 ? this.fitScale : 1.0f;
        layoutParams.width = (int) (mosaic.getCropWidth() * fitScale);
        layoutParams.height = (int) (mosaic.getCropHeight() * fitScale);
        setLayoutParams(layoutParams);
    }
}
