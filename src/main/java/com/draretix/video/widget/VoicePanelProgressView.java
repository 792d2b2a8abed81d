/*
 * Draws a sideways-scrolling strip of bars whose heights follow the wave height, with the played
 * share drawn in a highlight color. Each onDraw may add a bar, paints the list, advances offset
 * and height, and posts another redraw 5 ms later; pause ends this loop and setVolume restarts it.
 */
package com.draretix.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;

import com.draretix.video.R;

import java.util.LinkedList;
import java.util.List;

public class VoicePanelProgressView extends View {
    //进度条当前高度
    private float currentHeight = 10f;
    /**
     * Growth target set by setVolume; currentHeight climbs toward it, then falls back to its
     * resting value 10, at which bars are drawn at barThickness only.
     */
    private float targetHeight = 1f;
    private int sensitivity = 4;
    private boolean rising;
    private boolean paused;
    private List<Rect> bars;
    private Paint paint;
    // 控制动画
    private long offset = 50;
    // 播放的进度 0-1
    private float progress = -0.1f;
    private int baseColor;
    private int highlightColor;
    private float maxVolume = 100f;
    private float barWidth = 25;
    private float barSpacing = 5;
    private float barThickness = 4;

    public VoicePanelProgressView(Context context) {
        super(context);
    }

    public VoicePanelProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public VoicePanelProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VoicePanelProgressView);
        baseColor = array.getColor(6, Color.GRAY);
        highlightColor = array.getColor(5, Color.WHITE);
        maxVolume = array.getFloat(0, 100f);
        sensitivity = array.getInt(4, 4);
        barWidth = array.getDimensionPixelOffset(3, 25);
        barSpacing = array.getDimensionPixelOffset(2, 5);
        barThickness = array.getDimensionPixelOffset(1, 4);
        array.recycle();

        paint = new Paint();
        paint.setColor(baseColor);
        paint.setDither(true);
        paint.setAntiAlias(true);
        bars = new LinkedList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBars(canvas);
        scheduleRedraw();
    }

    private void drawBars(Canvas canvas) {
        // With the offset growing 6 per frame, a remainder below 6 occurs once per pitch of
        // barSpacing + barWidth, so one bar is added per pitch travelled.
        if (offset % ((int) (barSpacing + barWidth)) < 6) {
            // Offset 62 with pitch 30 and barWidth 25 gives x from -95 to -70; after the translate
            // by 62 the bar sits at -33 to -8, just off the left edge, then slides right 6 px per
            // frame.
            Rect rect = new Rect(
                    (int) (-barWidth - 10 - offset + offset % ((int) (barSpacing + barWidth))),
                    (int) (getHeight() / 2 - barThickness / 2f - (currentHeight == 10f ? 0 : currentHeight / 2f)),
                    (int) (-10 - offset + offset % ((int) (barSpacing + barWidth))),
                    (int) (getHeight() / 2 + barThickness / 2f + (currentHeight == 10f ? 0 : currentHeight / 2f))
            );
            if (bars.size() > getWidth() / (barSpacing + barWidth) + 2 && !this.paused) {
                bars.remove(0);
            }
            bars.add(rect);
        }
        canvas.translate(offset, 0);

        for (int i = bars.size() - 1; i >= 0; i--) {
            // Newer bars have higher indices: with 20 bars and progress 0.25, indices up to 15
            // stay base color and 16 to 19 are highlighted. The initial progress of -0.1 keeps
            // every bar base color.
            if (i <= bars.size() * (1.0f - progress)) {
                paint.setColor(baseColor);
            } else {
                paint.setColor(highlightColor);
            }
            canvas.drawRect(bars.get(i), paint);
        }
        advanceAnimation();
    }

    public void setVolume(int volume) {
        // Only volumes above maxVolume * sensitivity / 25, which is 16 by default, set a new
        // target: view height 100 and volume 40 gives 100 * 40 / 2 / 100 = 20.
        if (volume > maxVolume * sensitivity / 25f) {
            rising = true;
            targetHeight = getHeight() * volume / 2 / maxVolume;
        }
        // A pause ended the redraw loop, so the first volume after it starts the loop again.
        if (paused) {
            paused = false;
            invalidate();
        }
    }

    private void advanceAnimation() {
        if (paused) {
            return;
        }
        offset += 6;
        // Rising steps by height / 30 per frame; falling steps by height / 30, or by height / 60
        // once below height / 30, and snaps to the rest value 10.
        if (currentHeight < targetHeight && rising) {
            currentHeight = currentHeight + getHeight() / 30;
        } else {
            rising = false;
            if (currentHeight <= 10f) {
                currentHeight = 10f;
            } else if (currentHeight < getHeight() / 30) {
                currentHeight = currentHeight - getHeight() / 60;
            } else {
                currentHeight = currentHeight - getHeight() / 30;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
        reset();
    }

    public void scheduleRedraw() {
        if (paused) {
            return;
        }
        postInvalidateDelayed(5);
    }

    public void setHasPlayComplete(@FloatRange float progress) {
        this.progress = progress;
    }

    public void pause() {
        paused = true;
    }

    public void reset() {
        offset = 50;
        bars.clear();
        // Reset leaves the view unpaused, so after a detach the next draw restarts the redraw
        // loop.
        paused = false;
    }
}
