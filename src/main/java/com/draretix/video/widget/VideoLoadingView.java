/*
 * Draws a loading bar that grows from the center out to the full width while fading in and then
 * out, repeating every 700 ms until hidden or detached. One infinite animator drives it: each
 * update recomputes the paint alpha and the two edges, then invalidates so that onDraw paints the
 * rectangle between them.
 */
package com.draretix.video.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.draretix.video.R;

public class VideoLoadingView extends View {
    private float leftEdge;
    private float rightEdge;
    private ValueAnimator animator = null;
    private Paint paint;

    public VideoLoadingView(Context context) {
        this(context, null);
    }

    public VideoLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VideoLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.video_loading));

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(700);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // Alpha rises over the first 60% of the cycle and falls over the rest: fraction
                // 0.3 gives 0.3 / 0.6 * 255, cast to 127; fraction 0.6 gives 255; fraction 0.8
                // gives 0.2 / 0.39999998 * 255, cast to 127.
                if (fraction < 0.6f) {
                    paint.setAlpha((int) (fraction / 0.6f * 255f));
                } else {
                    paint.setAlpha((int) ((1f - fraction) / 0.39999998f * 255f));
                }
                // The bar stays centered and its width is fraction times the view width: width 400
                // at fraction 0.5 gives edges 100 and 300.
                leftEdge = (getWidth() - getWidth() * fraction) / 2f;
                rightEdge = getWidth() - leftEdge;
                invalidate();
            }
        });
    }

    public void show() {
        // Acts only from GONE, so repeated calls while the bar is shown do not restart the cycle.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            if (animator == null) {
                init();
            }
            animator.start();
        }
    }

    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            cancelAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(leftEdge, 0, rightEdge, getHeight(), paint);
    }
}
