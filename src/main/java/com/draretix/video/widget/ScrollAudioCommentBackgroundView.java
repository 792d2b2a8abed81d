/*
 * Draws the background of a scrolling voice comment: a filled bubble with rounded corners and a
 * pointed tip on its left edge, recolored by progress. onSizeChanged computes every outline point
 * from the current size. onDraw rebuilds the path from those points, and setProgress changes only
 * the paint color and asks for a redraw. The points are null until the first size change, so
 * drawing relies on layout having run first.
 */
package com.draretix.video.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.draretix.video.util.Utils;

public class ScrollAudioCommentBackgroundView extends View {

    private Paint paint;
    private Path path;
    /**
     * setProgress blends between these two colors: progress 0 gives endColor, and progress 1 gives
     * startColor.
     */
    private int startColor = Color.parseColor("#FF12CF62");
    private int endColor = Color.parseColor("#7FFFFFFF");
    private PointF lowerLeft;
    private PointF leftCurveTop;
    private PointF leftCurveBottom;
    private PointF upperLeft;
    private PointF tipPoint;
    private PointF topLeftOuter;
    private PointF topLeftInner;
    private PointF topEdgeLeft;
    private PointF topRightOuter;
    private PointF topEdgeRight;
    private PointF topRightInner;
    private PointF bottomLeftOuter;
    private PointF bottomLeftInner;
    private PointF bottomEdgeLeft;
    private PointF bottomRightOuter;
    private PointF bottomRightInner;
    private PointF bottomEdgeRight;
    private ArgbEvaluator evaluator = new ArgbEvaluator();
    private Interpolator interpolator;

    public ScrollAudioCommentBackgroundView(Context context) {
        this(context, null);
    }

    public ScrollAudioCommentBackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(endColor);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
        interpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Corner radius in dp; each quadratic corner starts and ends this far from its corner
        // point.
        float radius = 5.5f;
        float curveRadius = Utils.dp2px(getContext(), radius);
        // The body starts 7.5% of the width in from the left, leaving that strip for the tip; with
        // a width of 200 the body begins at x 15.
        float left = getWidth() * 0.075f;

        topLeftOuter = new PointF(left, 0);
        topLeftInner = new PointF(left, curveRadius);

        topEdgeLeft = new PointF(left + curveRadius, 0);
        topRightOuter = new PointF(w, 0);

        topEdgeRight = new PointF(w - curveRadius, 0);
        topRightInner = new PointF(w, curveRadius);

        bottomLeftOuter = new PointF(left, h);
        bottomLeftInner = new PointF(left, h - curveRadius);

        bottomEdgeLeft = new PointF(left + curveRadius, h);
        bottomRightOuter = new PointF(w, h);

        bottomRightInner = new PointF(w, h - curveRadius);
        bottomEdgeRight = new PointF(w - curveRadius, h);

        // Example for height 60 and width 200: the left edge breaks between y 40 and y 20, the
        // tip's side points sit at x 4.5 with y 33 and y 27, and the tip itself is at (0, 30).
        lowerLeft = new PointF(left, getHeight() * 2f/ 3);
        upperLeft = new PointF(left, getHeight() * 1f / 3);

        float leftCurveX = left * 0.3f;
        leftCurveTop = new PointF(leftCurveX, lowerLeft.y - (lowerLeft.y - upperLeft.y) * 0.7f/ 2);
        leftCurveBottom = new PointF(leftCurveX, lowerLeft.y - (lowerLeft.y - upperLeft.y) * 1.3f/ 2);
        tipPoint = new PointF(0, getHeight() / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each frame rebuilds the outline from scratch, so earlier segments are not appended
        // again.
        path.reset();
        path.moveTo(topLeftInner.x, topLeftInner.y);
        // top left corner
        path.quadTo(topLeftOuter.x, topLeftOuter.y, topEdgeLeft.x, topEdgeLeft.y);
        // top edge
        path.lineTo(topEdgeRight.x, topEdgeRight.y);
        // top right corner
        path.quadTo(topRightOuter.x, topRightOuter.y, topRightInner.x, topRightInner.y);
        // right edge
        path.lineTo(bottomRightInner.x, bottomRightInner.y);
        // bottom right corner
        path.quadTo(bottomRightOuter.x, bottomRightOuter.y, bottomEdgeRight.x, bottomEdgeRight.y);
        // bottom edge
        path.lineTo(bottomEdgeLeft.x, bottomEdgeLeft.y);
        // bottom left corner
        path.quadTo(bottomLeftOuter.x, bottomLeftOuter.y, bottomLeftInner.x, bottomLeftInner.y);
        // left edge lower part
        path.lineTo(lowerLeft.x, lowerLeft.y);
        // left tip lower edge
        path.lineTo(leftCurveTop.x, leftCurveTop.y);
        // left tip curve
        path.quadTo(tipPoint.x, tipPoint.y, leftCurveBottom.x, leftCurveBottom.y);
        // left tip upper edge
        path.lineTo(upperLeft.x, upperLeft.y);
        // make sure everything is enclosed
        path.close();
        canvas.drawPath(path, paint);
    }

    public void setProgress(float progress) {
        // The eased fraction slows the color change near both ends of the progress range.
        int color = (int) evaluator.evaluate(interpolator.getInterpolation(progress),
                endColor, startColor);
        paint.setColor(color);
        // check if called in main thread
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

}
