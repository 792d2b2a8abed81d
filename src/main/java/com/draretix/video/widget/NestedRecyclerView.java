/*
 * Keeps this RecyclerView from taking gestures that move more sideways than vertically, leaving
 * them to its children.
 */
package com.draretix.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NestedRecyclerView extends RecyclerView {
    private GestureDetector mGestureDetector;

    class XScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // True when the step is mostly horizontal, for example distanceX 12 against distanceY
            // 5; an equal split counts as vertical.
            return Math.abs(distanceY) < Math.abs(distanceX);
        }
    }

    public NestedRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(getContext(), new XScrollDetector());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every intercepted event feeds the detector first. A horizontal scroll returns false so
        // the child keeps the stream; anything else uses RecyclerView's normal interception.
        if (mGestureDetector.onTouchEvent(ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
