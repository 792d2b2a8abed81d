/*
 * Base text view for overlays that can be dragged, scaled and deleted on a video frame. On each
 * ACTION_DOWN the touch listener picks a handler by where the finger lands: the scale handle, the
 * delete handle, or the body for dragging. Drag and scale callbacks come back to this view, and
 * subclasses supply canMove, onScale, onResize and updateLayout. Callers set the timeline bean
 * first, then setEditMode with bounds, which places the view from the bean's position. onDraw
 * paints a fill or a mosaic crop, then a dashed border and handle bitmaps when editing is allowed.
 */
package com.draretix.video.widget.viewedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.draretix.video.R;
import com.draretix.video.upload.timeline.BaseTimelineBean;
import com.draretix.video.upload.timeline.TimelineData;
import com.draretix.video.upload.timeline.TimelineMosaic;
import com.draretix.video.util.LogUtils;
import com.draretix.video.widget.viewedit.gesture.DragGestureDetector;
import com.draretix.video.widget.viewedit.gesture.GestureDetector;
import com.draretix.video.widget.viewedit.gesture.ScaleGestureDetector;

/**
 * @file: com.draretix.video.widget.viewedit.VideoDecorationView
 */
public class VideoDecorationView extends AppCompatTextView implements DragGestureDetector.OnDragGestureListener, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Outside listeners, notified after this view has applied the gesture; the drag listener
     * receives the clamped position.
     */
    DragGestureDetector.OnDragGestureListener dragListener;
    ScaleGestureDetector.OnScaleGestureListener scaleListener;
    private View.OnClickListener deleteClickListener;

    /**
     * Taken from the delete bitmap's width. halfHandle is the inset for content and border, and
     * padding is twice halfHandle on each side.
     */
    int handleSize;
    int halfHandle;

    private Paint borderPaint = new Paint();
    private Paint fillPaint = new Paint();
    Paint bitmapPaint = new Paint();

    private RectF topLeftHandle;
    private RectF bottomRightHandle;
    /**
     * Bottom-right touch target one and a half handles square, larger than the drawn
     * bottomRightHandle.
     */
    private RectF scaleHandle;
    private RectF contentRect;
    private Bitmap snapshot;
    private PaintFlagsDrawFilter drawFilter;

    private boolean canEdit = true;
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the gesture; null means the press began on
     * the delete handle.
     */
    private GestureDetector activeDetector;
    private DragGestureDetector dragDetector;
    private ScaleGestureDetector scaleDetector;

    /**
     * Scratch rects reused by the subclasses' bounds checks so touch events allocate nothing.
     */
    Rect drawingRect;
    RectF tempRect;
    /**
     * Null until setEditMode; null lets canMove accept any position.
     */
    RectF bounds;
    /**
     * Mirror of the view translation kept by setTranslation; onDrag falls back to these values per
     * axis.
     */
    float transX;
    float transY;
    float scale = 1.0f;

    BaseTimelineBean timelineBean;
    /**
     * Mode 1 ignores touches and scales by fitScale; other values place the view at the bean's raw
     * position.
     */
    int editMode;
    int containerSize;
    /**
     * Ratio computed by fitToScreen; 1 outside that path.
     */
    float fitScale = 1.0f;


    public VideoDecorationView(Context context) {
        super(context);
        init();
    }


    public VideoDecorationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public VideoDecorationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        dragDetector = new DragGestureDetector(this, this);
        scaleDetector = new ScaleGestureDetector(this, this);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // In mode 1 every touch is consumed with no effect.
                if (editMode == 1) return true;
                float x = event.getX();
                float y = event.getY();
                if (canEdit) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        // The scale handle is tested before the delete handle, so where the two
                        // overlap on a small view, scaling wins.
                        if (scaleHandle.contains(x, y)) {
                            activeDetector = scaleDetector;
                        } else if (topLeftHandle.contains(x, y)) {
                            activeDetector = null;
                        } else {
                            activeDetector = dragDetector;
                        }
                    }
                } else {
                    // When editing is off, the handles are inactive and any touch drags.
                    activeDetector = dragDetector;
                }
                if (activeDetector != null) {
                    return activeDetector.onTouchEvent(event);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performDeleteClick();
                }
                return true;
            }
        });
        // TimelineData must already hold the delete bitmap before any of these views is built.
        handleSize = TimelineData.getInstance().getDeleteBitmap().getWidth();
        halfHandle = handleSize / 2;
        TimelineData.getInstance().setHalfHandle(halfHandle);
        setPadding(halfHandle * 2, halfHandle * 2, halfHandle * 2, halfHandle * 2);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        // Pivot at the top-left corner, so scaling grows the view right and down from its
        // translation.
        setPivotX(0);
        setPivotY(0);
        setLongClickable(false);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateHandleRects();
    }


    private void updateHandleRects() {
        topLeftHandle = new RectF(0,
                0,
                handleSize,
                handleSize);
        // Example: a 200x100 view with handle 40 gives bottomRight (160,60,200,100), scaleHandle
        // (140,40,200,100) and contentRect (20,20,180,80).
        bottomRightHandle = new RectF(
                getWidth() - handleSize,
                getHeight() - handleSize,
                getWidth(),
                getHeight());
        scaleHandle = new RectF(
                getWidth() - handleSize * 1.5f,
                getHeight() - handleSize * 1.5f,
                getWidth(),
                getHeight());
        contentRect = new RectF(halfHandle,
                halfHandle,
                getWidth() - halfHandle,
                getHeight() - halfHandle);
    }


    private void performDeleteClick() {
        // Hidden beans ignore delete taps and drags.
        if (!timelineBean.isVisible()) {
            return;
        }
        if (deleteClickListener != null) {
            deleteClickListener.onClick(this);
        }
    }


    @Override
    public void onDrag(final float oldX, final float oldY, float newX, float newY) {
        if (!timelineBean.isVisible()) {
            return;
        }
        LogUtils.logMessage("onDrag oldX : [ " + oldX + " ], oldY : [ " + oldY
                + " ], newX : [ " + newX + " ], newY : [ " + newY + " ]");
        // newX and newY are absolute translations. If the full move fails, the X change is dropped
        // first, then the Y change, and finally the view stays put, so it slides along an edge.
        if (!canMove(newX, newY, 0)) {
            if (canMove(transX, newY, 0)) {
                newX = transX;
            } else if (canMove(newX, transY, 0)) {
                newY = transY;
            } else {
                newX = transX;
                newY = transY;
            }
        }
        setTranslation(newX, newY);
        if (dragListener != null) {
            dragListener.onDrag(oldX, oldY, newX, newY);
        }
    }


    @Override
    public void onScale(float factor) {

    }


    /**
     * Rejects every position here, so onDrag in the base class always falls back to the current
     * translation.
     */
    public boolean canMove(float byX, float byY, float scale) {
        return false;
    }


    @Override
    public void onResize(float width, float height) {
        contentRect = new RectF(halfHandle, halfHandle, width - halfHandle, height - halfHandle);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // A mosaic bean draws a crop from the top-left of the shared mosaic bitmap, no larger than
        // the bitmap, stretched into contentRect. Other beans fill the inner rect with the
        // background colour.
        if (timelineBean instanceof TimelineMosaic) {
            if (contentRect == null) {
                contentRect = new RectF(
                        halfHandle,
                        halfHandle,
                        getWidth() - halfHandle,
                        getHeight() - halfHandle
                );
            }
            snapshot = Bitmap.createBitmap(TimelineData.getInstance().getMosaicBitmap(),
                    0,
                    0,
                    Math.min(getWidth() - halfHandle, TimelineData.getInstance().getMosaicBitmap().getWidth()),
                    Math.min(getHeight() - halfHandle, TimelineData.getInstance().getMosaicBitmap().getHeight()));
            canvas.drawBitmap(snapshot, null, contentRect, bitmapPaint);
        } else {
            canvas.drawRect(halfHandle,
                    halfHandle,
                    getWidth() - halfHandle,
                    getHeight() - halfHandle,
                    fillPaint);
        }
        // With editing off, the border and handles are hidden.
        if (canEdit) {
            if (topLeftHandle == null || bottomRightHandle == null) {
                updateHandleRects();
            }
            canvas.drawRect(halfHandle,
                    halfHandle,
                    getWidth() - halfHandle,
                    getHeight() - halfHandle,
                    borderPaint);
            canvas.drawBitmap(TimelineData.getInstance().getDeleteBitmap(), null, topLeftHandle, bitmapPaint);
            canvas.drawBitmap(TimelineData.getInstance().getScaleBitmap(), null, bottomRightHandle, bitmapPaint);
        }
        // The text is drawn last, on top of the fill.
        super.onDraw(canvas);
    }


    public void setTimelineBean(BaseTimelineBean timelineBean, int containerHeight) {
        // The container size is recorded even when the bean is null, and the previous bean then
        // stays.
        this.containerSize = containerHeight;
        if (timelineBean == null) {
            return;
        }
        this.timelineBean = timelineBean;
    }


    /**
     * Treats the bean's position as relative to the video fitted to the full screen and maps it to
     * the video fitted to screenHeight. Example: screen 1080x1920, a 1080x1920 video and
     * screenHeight 960 give full size 1080x1920, fit size 540x960, fitScale 0.5 and px = posX*0.5
     * + 270.
     */
    public void fitToScreen(int screenHeight) {
        if (screenHeight == 0) {
            return;
        }
        final int screenWidth = TimelineData.getInstance().getScreenWidth();
        final int screenHeightPixels = TimelineData.getInstance().getScreenHeight();
        int videoWidth = TimelineData.getInstance().getUploadBean().width;
        int videoHeight = TimelineData.getInstance().getUploadBean().height;
        final float widthRatio = 1.0f * screenWidth / videoWidth;
        // video size when fitted into the full screen
        int width;
        int height;
        // A larger height ratio means the width limits the fit, so the video spans the full screen
        // width.
        if ((1.0f * screenHeightPixels / videoHeight) > widthRatio) {
            height = (int) (1.0f * videoHeight / videoWidth * screenWidth);
            width = screenWidth;
        } else {
            width = (int) (1.0f * videoWidth / videoHeight * screenHeightPixels);
            height = screenHeightPixels;
        }
        // video size when fitted into the given height
        int fitWidth;
        int fitHeight;
        if ((1.0f * screenHeight / videoHeight) > widthRatio) {
            fitHeight = (int) (1.0f * videoHeight / videoWidth * screenWidth);
            fitWidth = screenWidth;
        } else {
            fitWidth = (int) (1.0f * videoWidth / videoHeight * screenHeight);
            fitHeight = screenHeight;
        }
        // fitScale is the ratio of fitted heights; the subclasses' updateLayout uses it.
        fitScale = fitHeight * 1f / height;
        float px = (timelineBean.getPosX() - (screenWidth - width) / 2.0f) * fitScale + (screenWidth - fitWidth) / 2.0f;
        float py = (timelineBean.getPosY() - (screenHeightPixels - height) / 2.0f) * fitScale + (screenHeight - fitHeight) / 2.0f;
        LogUtils.logMessage("ges trans px : " + px + " , py : " + py);
        setTranslation(px, py);
        updateLayout();
    }


    public void setBgColor(@ColorInt int color) {
        fillPaint.setColor(color);
        // A background other than translucent gets a translucent border; a translucent background
        // gets a black one.
        if (color != getResources().getColor(R.color.translucent)) {
            borderPaint.setColor(getResources().getColor(R.color.translucent));
        } else {
            borderPaint.setColor(Color.BLACK);
        }
        invalidate();
    }


    public void setCanEdit(boolean edit) {
        canEdit = edit;
        invalidate();
    }


    public void setOnDragGestureListener(DragGestureDetector.OnDragGestureListener l) {
        dragListener = l;
    }


    public void setOnScaleGestureListener(ScaleGestureDetector.OnScaleGestureListener l) {
        scaleListener = l;
    }


    public void setOnDeleteClickListener(View.OnClickListener listener) {
        deleteClickListener = listener;
    }


    /**
     * The timeline bean must already be set. A position of exactly (0,0) counts as unplaced and is
     * moved to the top-left of the bounds.
     */
    public void setEditMode(int mode, RectF bounds) {
        editMode = mode;
        this.bounds = bounds;
        if (timelineBean.getPosX() == 0 && timelineBean.getPosY() == 0) {
            timelineBean.setPosX(bounds.left);
            timelineBean.setPosY(bounds.top);
        }
        applyTransform();
    }


    private void applyTransform() {
        if (editMode == 1) {
            // Mode 1 fits the view into the stored container height; other modes use the bean
            // position directly.
            fitToScreen(containerSize);
        } else {
            LogUtils.logMessage("ges trans x : " + timelineBean.getPosX() + " , y : " + timelineBean.getPosY());
            setTranslation(timelineBean.getPosX(), timelineBean.getPosY());
            updateLayout();
        }
    }


    public void updateLayout() {

    }


    /**
     * transX and transY must follow every translation change, because canMove and onDrag compare
     * against them.
     */
    public void setTranslation(float tx, float ty) {
        setTranslationX(tx);
        setTranslationY(ty);
        this.transX = tx;
        this.transY = ty;
    }


    public float getScale() {
        return scale;
    }
}
