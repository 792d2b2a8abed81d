package com.draretix.video.widget.viewedit.gesture;

import android.view.MotionEvent;

import com.draretix.video.widget.viewedit.VideoDecorationView;

/**
 * One-finger scaling from the bottom-right handle. The view's top-left corner stays put, so the
 * finger's movement is added to the size the view had when the gesture started. The listener gets
 * both the new size and the scale, which is the view's scale at the start times the growth of the
 * diagonal.
 */
public class ScaleGestureDetector extends GestureDetector {

    private final OnScaleGestureListener listener;
    private final VideoDecorationView decorationView;

    private float downRawX;
    private float downRawY;
    private float downWidth;
    private float downHeight;
    private float downScale;


    public ScaleGestureDetector(VideoDecorationView view, OnScaleGestureListener listener) {
        super(view);
        this.decorationView = view;
        this.listener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downWidth = view.getWidth();
                downHeight = view.getHeight();
                downScale = decorationView.getScale();
                return true;
            case MotionEvent.ACTION_MOVE:
                float width = downWidth + event.getRawX() - downRawX;
                float height = downHeight + event.getRawY() - downRawY;
                if (listener != null) {
                    float downDiagonal = (float) Math.hypot(downWidth, downHeight);
                    if (downDiagonal > 0) {
                        listener.onScale(downScale * (float) Math.hypot(width, height) / downDiagonal);
                    }
                    listener.onResize(width, height);
                }
                return true;
            default:
                return true;
        }
    }


    public interface OnScaleGestureListener {
        /**
         * @param scaleFactor the scale the gesture leads to, 1 being the unscaled size
         */
        void onScale(float scaleFactor);

        /**
         * @param width  the width the gesture leads to, in pixels
         * @param height the height the gesture leads to, in pixels
         */
        void onResize(float width, float height);
    }
}
