package com.draretix.video.widget.viewedit.gesture;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One-finger drag of a view. The listener gets the view's translation before the move and the
 * translation the finger asks for, so it decides itself whether to apply it. A touch that never
 * moves past the touch slop is a tap and is passed on as a click.
 */
public class DragGestureDetector extends GestureDetector {

    private final OnDragGestureListener listener;
    private final int touchSlop;

    private float downRawX;
    private float downRawY;
    private float downTransX;
    private float downTransY;
    private boolean dragging;


    public DragGestureDetector(View view, OnDragGestureListener listener) {
        super(view);
        this.listener = listener;
        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view itself moves under the finger.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTransX = view.getTranslationX();
                downTransY = view.getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging && listener != null) {
                    listener.onDrag(view.getTranslationX(), view.getTranslationY(), downTransX + dx, downTransY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    view.performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }


    public interface OnDragGestureListener {
        /**
         * @param oldX translation x before this move
         * @param oldY translation y before this move
         * @param newX translation x the drag leads to
         * @param newY translation y the drag leads to
         */
        void onDrag(float oldX, float oldY, float newX, float newY);
    }
}
