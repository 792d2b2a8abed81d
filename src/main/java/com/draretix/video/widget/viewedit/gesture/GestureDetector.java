package com.draretix.video.widget.viewedit.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Base of the edit gestures: a detector is fed every touch event of the view it belongs to.
 */
public abstract class GestureDetector {

    protected final View view;


    public GestureDetector(View view) {
        this.view = view;
    }


    /**
     * Returns true when the event was consumed.
     */
    public abstract boolean onTouchEvent(MotionEvent event);
}
