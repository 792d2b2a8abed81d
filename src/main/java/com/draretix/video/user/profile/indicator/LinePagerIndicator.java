/*
 * Draws a line under the tab titles that tracks the pager. The navigator supplies the title bounds
 * list, and onPageScrolled interpolates between the current and next title to fill lineRect and
 * the paint colour, then invalidates. onDraw only paints lineRect. The setters change fields
 * without redrawing, so they take effect at the next onPageScrolled.
 */
package com.draretix.video.user.profile.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line under the selected tab title that slides, and blends its colour, along with the
 * pager. In MODE_MATCH_EDGE it is as wide as the title; in MODE_EXACTLY it is lineWidth wide and
 * centred under the title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * Any mode value other than MODE_EXACTLY is drawn as MODE_MATCH_EDGE.
     */
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    /**
     * Distance from the bottom of the view to the bottom of the line.
     */
    private float yOffset;
    /**
     * While null or empty, the paint keeps its current colour.
     */
    private List<Integer> colors;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Holds the navigator's own list object, which the navigator refills on each layout.
     */
    private List<Rect> titleBounds = new ArrayList<>();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // Defaults are 3 dp high and 10 dp wide in pixels; at density 2 that is 6 px and 20 px.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleBounds.isEmpty() || position < 0 || position >= titleBounds.size()) {
            return;
        }
        // On the last title, next is the same title, so the line stays put.
        int nextPosition = Math.min(position + 1, titleBounds.size() - 1);
        if (colors != null && !colors.isEmpty()) {
            // Colours repeat by index, so with 2 colours position 3 uses the second one. An offset
            // of 0.5 blends halfway to the next colour.
            int color = colors.get(position % colors.size());
            int nextColor = colors.get(nextPosition % colors.size());
            paint.setColor((Integer) argbEvaluator.evaluate(positionOffset, color, nextColor));
        }
        Rect current = titleBounds.get(position);
        Rect next = titleBounds.get(nextPosition);
        float currentLeft;
        float currentRight;
        float nextLeft;
        float nextRight;
        if (mode == MODE_EXACTLY) {
            currentLeft = current.exactCenterX() - lineWidth / 2;
            currentRight = current.exactCenterX() + lineWidth / 2;
            nextLeft = next.exactCenterX() - lineWidth / 2;
            nextRight = next.exactCenterX() + lineWidth / 2;
        } else {
            currentLeft = current.left;
            currentRight = current.right;
            nextLeft = next.left;
            nextRight = next.right;
        }
        // With current 0..100, next 100..260 and offset 0.5, the line spans 50..180.
        lineRect.left = currentLeft + (nextLeft - currentLeft) * positionOffset;
        lineRect.right = currentRight + (nextRight - currentRight) * positionOffset;
        // Reads the current height, so it is only right once the view is laid out.
        lineRect.bottom = getHeight() - yOffset;
        lineRect.top = lineRect.bottom - lineHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // roundRadius defaults to 0, which gives square corners.
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }
}
