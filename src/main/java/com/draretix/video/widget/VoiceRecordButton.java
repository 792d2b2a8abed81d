/*
 * Hold-to-record button: a press asks the listener whether recording may begin. If it may, the
 * view switches to its pressed colors, text and icon, vibrates briefly and starts a 60-second
 * countdown that reports elapsed time each second. Finger movement is checked against a touch area
 * that reaches one view height above the button, and the listener hears on each move whether the
 * finger is outside it. Lifting, cancelling or the countdown running out restores the normal look
 * and reports through onRecordFinished whether the gesture ended outside. The recording flag makes
 * that report happen once per recording, and limitReached makes the rest of a gesture ignored
 * after the time limit.
 */
package com.draretix.video.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.draretix.video.PeggApplication;
import com.draretix.video.R;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.Utils;

public class VoiceRecordButton extends View {
    private VoiceRecordListener listener;
    private RectF drawRect;
    /**
     * Area a moving finger must stay within to count as inside; set in onSizeChanged to span from
     * one view height above the top down to the bottom edge.
     */
    private RectF touchRect;
    private String normalText;
    private String pressedText;
    private String outsideText;
    private int normalColor;
    private int pressedColor;
    private int textColor;
    private int pressedTextColor;
    private int cornerRadius;
    private Paint fillPaint;
    private Paint textPaint;
    private Paint bitmapPaint;
    private Vibrator vibrator;
    private CountDownTimer timer;
    /**
     * True from the moment startRecording passes its listener check until stopRecording runs;
     * stopRecording does nothing while it is false.
     */
    private boolean recording;
    /**
     * Set when the countdown finishes and cleared only by a later onTick; while set, onTouchEvent
     * consumes every non-down event without acting on it.
     */
    private boolean limitReached;
    /**
     * Text and icon that onDraw paints; the touch handlers swap them between the normal, pressed
     * and outside variants.
     */
    private String currentText;
    private Bitmap currentBitmap;
    private BitmapDrawable normalDrawable;
    private BitmapDrawable pressedDrawable;
    private Rect textBounds = new Rect();

    public VoiceRecordButton(Context context) {
        this(context, null);
    }

    public VoiceRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by their index within the styleable array, each with a fallback used
        // when the layout omits it.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.VoiceRecordButton);
        normalColor = attributes.getColor(2, Color.GRAY);
        pressedColor = attributes.getColor(5, Color.BLUE);
        textColor = attributes.getColor(4, Color.BLACK);
        pressedTextColor = attributes.getColor(6, Color.WHITE);
        normalText = attributes.getString(3);
        pressedText = attributes.getString(9);
        outsideText = attributes.getString(1);
        // A radius of zero, the default, means onDraw paints no background fill at all.
        cornerRadius = attributes.getDimensionPixelOffset(10, Utils.dp2px(PeggApplication.getAppContext(), 0.0F));
        // Both icons are cast to BitmapDrawable, so any other drawable type here throws; either
        // may be absent, leaving text only.
        normalDrawable = (BitmapDrawable) attributes.getDrawable(8);
        pressedDrawable = (BitmapDrawable) attributes.getDrawable(7);
        boolean textBold = attributes.getBoolean(0, false);
        // The size is read as a plain float and converted as dp below, so the default 13 becomes
        // 13 dp in system display metrics.
        float textSize = attributes.getFloat(11, 13f);
        attributes.recycle();

        fillPaint = new Paint();
        fillPaint.setDither(true);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(normalColor);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        if (textBold) {
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        textSize,
                        Resources.getSystem().getDisplayMetrics()));

        bitmapPaint = new Paint();
        currentText = normalText;
        if (normalDrawable != null) {
            currentBitmap = normalDrawable.getBitmap();
        }
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Recording is limited to 60 seconds, reporting progress every second
        timer = new CountDownTimer(60000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.logTagged("VoiceRecordButton.java", "onTick() called with: millisUntilFinished = [" + millisUntilFinished + "]");
                if (listener != null) {
                    // Reports elapsed rather than remaining time: with 58000 ms left it passes
                    // 2000.
                    listener.onProgress(60000L - millisUntilFinished);
                }
                limitReached = false;
            }

            @Override
            public void onFinish() {
                // stopRecording runs while recording is still true, so the listener gets
                // onRecordFinished(false) before limitReached blocks the rest of the gesture.
                stopRecording(null, false);
                limitReached = true;
            }
        };
        drawRect = new RectF();
        touchRect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawRect.set(0, 0, w, h);
        // Top is -h, so for a 100 px tall button a finger at y = -80 still counts as inside while
        // y = -120 is outside.
        touchRect.set(0, -h, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }
        if (cornerRadius > 0) {
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, fillPaint);
        }
        if (!TextUtils.isEmpty(currentText)) {
            textPaint.getTextBounds(currentText, 0, currentText.length(), textBounds);
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            // Centers the font's top-to-bottom box and yields its baseline: for height 100, top
            // -40 and bottom 10 this is (100 - 10 - 40) / 2 + 40 = 65, so the text spans 25 to 75.
            int y = ((getMeasuredHeight() - fm.bottom + fm.top) / 2) - fm.top;

            if (currentBitmap == null) {
                canvas.drawText(currentText, getWidth() / 2.0f, y, textPaint);
            } else {
                // Icon and text form one centered row: the icon starts at half the leftover width
                // and the centered text shifts right by half the icon width, so for width 200,
                // icon 40 and text 60 the icon covers 50 to 90 and the text 90 to 150.
                canvas.drawBitmap(currentBitmap, (getWidth() - currentBitmap.getWidth() - (textBounds.right - textBounds.left)) >> 1, (getHeight() - currentBitmap.getHeight()) >> 1, bitmapPaint);
                canvas.drawText(currentText, getWidth() / 2.0f + currentBitmap.getWidth() / 2.0f, y, textPaint);
            }


        } else {
            if (currentBitmap != null) {
                // Without text the icon alone is centered.
                canvas.drawBitmap(currentBitmap, (getWidth() - currentBitmap.getWidth()) >> 1, (getHeight() - currentBitmap.getHeight()) >> 1, bitmapPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        // After the time limit the remainder of the gesture is swallowed; only a fresh press is
        // handled.
        if (action != MotionEvent.ACTION_DOWN && limitReached) {
            return true;
        }

        // Returning true for these actions keeps the rest of the gesture coming to this view.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                stopRecording(event, false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // Subtracts this view's top position in its parent from the event's y before
                // stopRecording tests it against touchRect.
                event.offsetLocation(0, -getTop());
                stopRecording(event, false);
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                return true;
        }
        // Any other action value is left unconsumed.
        return false;
    }

    private void onTouchMove(MotionEvent event) {
        if (!recording) {
            return;
        }

        // Both branches show the pressed colors; only the text differs between the outside and
        // pressed variants.
        if (!touchRect.contains(event.getX(), event.getY())) {
            fillPaint.setColor(pressedColor);
            textPaint.setColor(pressedTextColor);
            currentText = outsideText;
            invalidate();
        } else {
            fillPaint.setColor(pressedColor);
            textPaint.setColor(pressedTextColor);
            currentText = pressedText;
            invalidate();
        }

        if (listener != null) {
            // The test is repeated on every move, so the listener is told each time, not only when
            // the finger crosses the edge.
            listener.onDragOutside(!touchRect.contains(event.getX(), event.getY()));
        }
    }

    private void startRecording() {
        // Without a listener a press neither changes the look nor starts the countdown.
        if (listener == null) {
            return;
        }
        // Set before asking the listener so that, on refusal, stopRecording does not return early
        // and reports onRecordFinished(true).
        recording = true;
        if (listener.canStartRecording()) {
            fillPaint.setColor(pressedColor);
            textPaint.setColor(pressedTextColor);
            currentText = pressedText;
            if (pressedDrawable != null) {
                currentBitmap = pressedDrawable.getBitmap();
            }
            invalidate();
            vibrator.vibrate(50);
            timer.start();
        } else {
            stopRecording(null, true);
        }
    }

    private void stopRecording(MotionEvent event, boolean outside) {
        if (!recording) {
            return;
        }
        recording = false;
        fillPaint.setColor(normalColor);
        textPaint.setColor(textColor);
        currentText = normalText;
        if (normalDrawable != null) {
            currentBitmap = normalDrawable.getBitmap();
        }
        invalidate();

        if (listener != null) {
            // Outside when the ending event lies outside touchRect or the caller forces it; a null
            // event, as from the countdown, counts as inside unless forced.
            listener.onRecordFinished((event != null && !touchRect.contains(event.getX(), event.getY())) || outside);
        }

        // Cancelling here keeps a stopped recording from ticking or finishing later.
        timer.cancel();
    }

    public void setVoiceRecordListener(VoiceRecordListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so it cannot call the listener after the view leaves the window.
        timer.cancel();
    }

    /**
     * A gesture calls canStartRecording on press, onDragOutside on each move while recording,
     * onProgress each second and onRecordFinished once at the end.
     */
    public interface VoiceRecordListener {
        void onProgress(long millis);

        void onRecordFinished(boolean outside);

        boolean canStartRecording();

        void onDragOutside(boolean outside);
    }

    /**
     * No-op base for listeners; its canStartRecording returns false, so unless a subclass
     * overrides it every press is refused and reported as finished outside.
     */
    public static class VoiceRecordAdapter implements VoiceRecordListener {

        @Override
        public void onProgress(long millis) {

        }

        @Override
        public void onRecordFinished(boolean outside) {

        }

        @Override
        public boolean canStartRecording() {
            return false;
        }

        @Override
        public void onDragOutside(boolean outside) {

        }
    }
}
