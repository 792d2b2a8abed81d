/*
 * Lets the user drag this layout's content downward, then either animates the scroll to minus its
 * height or springs it back to zero. dispatchTouchEvent asks a ContextDetector whether a downward
 * move may start a drag. Once dragged, onInterceptTouchEvent takes the stream from children.
 * animateScroll settles the position and reports progress to a BottomSheetListener. Without a
 * detector, or while touch is disabled, events dispatch normally; during an animation every event
 * is swallowed.
 */
package com.draretix.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    private ContextDetector contextDetector;
    private float touchStartY;
    private boolean dragged;
    private Interpolator interpolator;
    private boolean animating;
    private BottomSheetListener listener;

    private boolean touchDisabled;


    public interface BottomSheetListener {
        void onSettleStart();

        void onScrolled(int scrollY, float relativeValue);

        void onSettled();
    }

    /**
     * No-op implementation, so callers override only the callbacks they need.
     */
    public static class BottomSheetAdapter implements BottomSheetListener {

        @Override
        public void onSettleStart() {

        }

        @Override
        public void onScrolled(int scrollY, float relativeValue) {

        }

        @Override
        public void onSettled() {

        }
    }

    public interface ContextDetector {
        boolean isAtTop();

        boolean canDragAt(int y);
    }

    public BottomSheetLayout(Context context) {
        this(context, null);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        interpolator = new DecelerateInterpolator();
        setClickable(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swallowing events mid-animation stops a new drag from fighting the running
        // ValueAnimator.
        if (animating) {
            return true;
        }

        if (contextDetector == null || touchDisabled) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Runs on every release, dragged or not; when scrollY is already 0, animateScroll
                // returns at once. With a height of 1000 the threshold is 200, so releasing at
                // scrollY -250 animates to -1000 and releasing at -150 animates back to 0.
                int topY = isPastThreshold() ? -getHeight() : 0;
                animateScroll(getScrollY(), topY);
                break;

            case MotionEvent.ACTION_CANCEL:
                dragged = false;
                animateScroll(getScrollY(), 0);
                break;

            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                dragged = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY() - touchStartY;
                // Only downward moves count, and only when the detector reports the content at its
                // top or the initial touch point as draggable.
                if (moveY > 0 && (contextDetector.isAtTop() || contextDetector.canDragAt((int) touchStartY))) {
                    // The first qualifying move rebases touchStartY to the current point, so the
                    // sheet starts from zero instead of jumping by the distance already travelled.
                    if (!dragged) {
                        touchStartY = ev.getY();
                        moveY = 0;
                        dragged = true;
                    }
                    dragged = true;
                    // A negative scrollY shifts the content down by moveY pixels, and returning
                    // true skips the children's dispatch for this move. The ratio divides by the
                    // first child's height, so a child must exist.
                    scrollTo(0, -(int) moveY);
                    if (listener != null) {
                        float relativeValue = moveY / getChildAt(0).getHeight();
                        listener.onScrolled((int) -moveY, relativeValue);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setTouchDisabled(boolean touchDisabled) {
        this.touchDisabled = touchDisabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag is under way the layout claims the gesture, so children receive a cancel
        // instead of further moves.
        if (dragged && !touchDisabled) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isDragged() {
        return dragged;
    }

    /**
     * Eases from one scrollY to another over 300 ms. The settle callbacks fire only when the
     * target is not 0. onScrolled reports each frame as scrollY over the child height; for
     * example, -500 of 1000 gives -0.5. dragged is cleared only when the animation ends.
     */
    private void animateScroll(final int from, final int to) {
        if (from == to) {
            return;
        }

        ValueAnimator animator = new ValueAnimator();
        animator.setInterpolator(interpolator);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int scrollY = (int) animation.getAnimatedValue();
                scrollTo(0, scrollY);

                if (listener != null) {
                    float relativeValue = scrollY * 1f / getChildAt(0).getHeight();
                    listener.onScrolled(scrollY, relativeValue);
                }
            }
        });
        animator.setIntValues(from, to);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
                if (to != 0 && listener != null) {
                    listener.onSettleStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                dragged = false;
                if (to != 0 && listener != null) {
                    listener.onSettled();
                }
            }
        });
        animator.start();
    }

    private boolean isPastThreshold() {
        int threshold = (int) (getHeight() / 5f);
        int scrollY = getScrollY();
        return Math.abs(scrollY) > threshold;
    }

    public void setContextDetector(ContextDetector contextDetector) {
        this.contextDetector = contextDetector;
    }

    public void setListener(BottomSheetListener listener) {
        this.listener = listener;
    }
}
