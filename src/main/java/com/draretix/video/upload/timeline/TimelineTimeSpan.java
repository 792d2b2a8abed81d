package com.draretix.video.upload.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.draretix.video.R;

/**
 * One time range on the timeline: a frame between two handles, each range_thumb_width wide. The
 * span layer places it by its layout params, with time 0 at left margin 0, so the in point is the
 * left margin and the out point the left margin plus the width minus both handles, in pixels
 * divided by pixelPerMs. Dragging a handle moves that edge and reports the new point in ms.
 */
public class TimelineTimeSpan extends View {
    private static final int DRAG_NONE = 0;
    private static final int DRAG_IN = 1;
    private static final int DRAG_OUT = 2;

    private long inPoint;
    private long outPoint;
    private float pixelPerMs;

    /**
     * Width of the span layer: the span never reaches past it.
     */
    private int totalWidth;
    /**
     * Width limits of the whole span, both handles included.
     */
    private int minTimeSpanPixel;
    private int maxTimeSpanPixel;

    private boolean hasSelected;

    private int handleWidth;
    private Paint handlePaint;
    private Paint framePaint;
    private Paint selectedPaint;

    private int dragMode = DRAG_NONE;
    private float lastRawX;

    private OnTrimInChangeListener trimInChangeListener;
    private OnTrimOutChangeListener trimOutChangeListener;

    public TimelineTimeSpan(@NonNull Context context) {
        super(context);
        handleWidth = getResources().getDimensionPixelSize(R.dimen.range_thumb_width);

        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);

        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(handleWidth / 4f);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(0x4DFFFFFF);
        selectedPaint.setStyle(Paint.Style.FILL);
    }

    public long getInPoint() {
        return inPoint;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    public void setPixelPerMicrosecond(float pixelPerMs) {
        this.pixelPerMs = pixelPerMs;
    }

    public void setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
    }

    public void setMinTimeSpanPixel(int minTimeSpanPixel) {
        this.minTimeSpanPixel = minTimeSpanPixel;
    }

    public void setMaxTimeSpanPixel(int maxTimeSpanPixel) {
        this.maxTimeSpanPixel = maxTimeSpanPixel;
    }

    public boolean isHasSelected() {
        return hasSelected;
    }

    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
        invalidate();
    }

    public void setOnChangeListener(OnTrimInChangeListener listener) {
        this.trimInChangeListener = listener;
    }

    public void setOnChangeListener(OnTrimOutChangeListener listener) {
        this.trimOutChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (hasSelected) {
            canvas.drawRect(handleWidth, 0, w - handleWidth, h, selectedPaint);
        }
        float edge = framePaint.getStrokeWidth() / 2;
        canvas.drawLine(handleWidth, edge, w - handleWidth, edge, framePaint);
        canvas.drawLine(handleWidth, h - edge, w - handleWidth, h - edge, framePaint);
        canvas.drawRect(0, 0, handleWidth, h, handlePaint);
        canvas.drawRect(w - handleWidth, 0, w, h, handlePaint);
    }

    /**
     * A touch that starts on a handle drags it. Any other touch is left to the view's click
     * handling, so a span without a click listener lets it through to the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() <= handleWidth) {
                    dragMode = DRAG_IN;
                } else if (event.getX() >= getWidth() - handleWidth) {
                    dragMode = DRAG_OUT;
                } else {
                    dragMode = DRAG_NONE;
                    return super.onTouchEvent(event);
                }
                lastRawX = event.getRawX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE) {
                    return super.onTouchEvent(event);
                }
                // Raw coordinates, because the view itself moves while its left handle is dragged.
                int dx = Math.round(event.getRawX() - lastRawX);
                lastRawX += dragMode == DRAG_IN ? moveInHandle(dx) : moveOutHandle(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragMode == DRAG_NONE) {
                    return super.onTouchEvent(event);
                }
                if (dragMode == DRAG_IN && trimInChangeListener != null) {
                    trimInChangeListener.onTrimInChanged(inPoint, true);
                } else if (dragMode == DRAG_OUT && trimOutChangeListener != null) {
                    trimOutChangeListener.onTrimOutChanged(outPoint, true);
                }
                dragMode = DRAG_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the left edge by dx pixels, kept inside the span layer and the width limits. Returns
     * the pixels actually moved.
     */
    private int moveInHandle(int dx) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        dx = Math.max(dx, -lp.leftMargin);
        dx = Math.min(dx, lp.width - minTimeSpanPixel);
        dx = Math.max(dx, lp.width - maxTimeSpanPixel);
        if (dx == 0) {
            return 0;
        }
        long point = Math.round((lp.leftMargin + dx) / pixelPerMs);
        if (trimInChangeListener != null && !trimInChangeListener.onTrimInChanged(point, false)) {
            return 0;
        }
        inPoint = point;
        applyLayout(lp, lp.leftMargin + dx, lp.width - dx);
        return dx;
    }

    /**
     * Moves the right edge by dx pixels, kept inside the span layer and the width limits. Returns
     * the pixels actually moved.
     */
    private int moveOutHandle(int dx) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        dx = Math.min(dx, totalWidth - (lp.leftMargin + lp.width));
        dx = Math.max(dx, minTimeSpanPixel - lp.width);
        dx = Math.min(dx, maxTimeSpanPixel - lp.width);
        if (dx == 0) {
            return 0;
        }
        long point = Math.round((lp.leftMargin + lp.width + dx - 2 * handleWidth) / pixelPerMs);
        if (trimOutChangeListener != null && !trimOutChangeListener.onTrimOutChanged(point, false)) {
            return 0;
        }
        outPoint = point;
        applyLayout(lp, lp.leftMargin, lp.width + dx);
        return dx;
    }

    /**
     * The right margin keeps the span layer's rule: sequence width minus the span's right end.
     */
    private void applyLayout(ViewGroup.MarginLayoutParams lp, int left, int width) {
        lp.leftMargin = left;
        lp.width = width;
        lp.rightMargin = totalWidth - 2 * handleWidth - (left + width);
        setLayoutParams(lp);
    }

    /**
     * Told of each move of the in handle. Returning false refuses the move.
     */
    public interface OnTrimInChangeListener {
        boolean onTrimInChanged(long timeStamp, boolean isDragEnd);
    }

    /**
     * Told of each move of the out handle. Returning false refuses the move.
     */
    public interface OnTrimOutChangeListener {
        boolean onTrimOutChanged(long timeStamp, boolean isDragEnd);
    }
}
