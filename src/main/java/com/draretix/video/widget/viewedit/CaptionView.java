/*
 * Shows a TimelineCaption as editable text on the video. setCaption copies the font colour, box
 * colour and typed text, and setLineText hard-wraps the text to the available width and writes the
 * wrapped result back to the caption. Pinch scaling changes the caption's font scale and goes
 * through updateLayout, which resizes the text and wraps it again. canMove accepts a translation
 * only if the drawn area, widened to at least one character, stays inside the edit bounds.
 */
package com.draretix.video.widget.viewedit;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.draretix.video.upload.timeline.TimelineCaption;
import com.draretix.video.util.LogUtils;

/**
 * @file: com.draretix.video.widget.viewedit.CaptionView
 */
public class CaptionView extends VideoDecorationView {

    /**
     * Null until setCaption receives a non-null caption. onScale and updateLayout read it without
     * a check, so setCaption must come first.
     */
    private TimelineCaption caption;
    /**
     * Last unwrapped text given to setLineText; updateHandleRects wraps it again after a size
     * change.
     */
    private String text;
    /**
     * Width of one sample character at the base text size plus a handle on each side. canMove
     * widens narrower rects to this width. It is computed once in init and does not follow later
     * font scaling.
     */
    private float minTextWidth;


    public CaptionView(Context context) {
        super(context);
        init();
    }


    public CaptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public CaptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        // Base size in dip; updateLayout multiplies it by the font scale and, in edit mode 1, by
        // fitScale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.3f);
        minTextWidth = getPaint().measureText("国") + 2 * handleSize;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    public void onScale(float factor) {
        if (!caption.isVisible()) {
            return;
        }
        LogUtils.logMessage("onScale scale : " + factor);
        // Only factors from 1 to 2 are applied, so 0.9 or 2.5 is ignored and the current scale
        // stays.
        if (factor < 1 || factor > 2) {
            return;
        }
        // TODO 文字可以放大缩小的最大最小值
        if (canMove(transX, transY, factor)) {
            caption.setFontScale(factor);
            updateLayout();
            if (scaleListener != null) {
                scaleListener.onScale(factor);
            }
        }
    }


    /**
     * zoom 控制移动边界
     */
    @Override
    public boolean canMove(float byX, float byY, float zoom) {
        // TODO: 是否控制缩放范围
        boolean isZoom = !(zoom == 0);
        // A zoom of 0 means the call comes from a drag; any other value is a scale check.
        final float scale = zoom == 0 ? this.scale : zoom;
        if (drawingRect == null) {
            drawingRect = new Rect();
        }
        if (tempRect == null) {
            tempRect = new RectF();
        }
        getDrawingRect(drawingRect);
        tempRect.set(drawingRect);
        // Ensures even an empty or very narrow caption is tested as at least one character plus
        // handles wide.
        if (tempRect.width() < minTextWidth) {
            tempRect.right = tempRect.left + minTextWidth;
        }
        // byX and byY are the candidate absolute translations, as passed by onDrag, so this moves
        // the local drawing rect into parent coordinates.
        tempRect.offset(byX, byY);
        // Null bounds means the caption is not constrained.
        if (bounds == null || bounds.contains(tempRect)) {
            return true;
        } else {
            // A scale that leaves the bounds is rejected outright; only drags get the fallback
            // cases below.
            if (isZoom) {
                return false;
            }
            // TODO 以下可能没有什么意义
            if (byX <= transX && byX > bounds.left
                    && tempRect.height() + byY < bounds.bottom
                    && byY > bounds.top) { // 水平移动可穿越边界
                return true;
            } else if (byY <= transY
                    && byY > bounds.top
                    && tempRect.width() + byX < bounds.right
                    && byX > bounds.left) { // 垂直移动可穿越边界
                return true;
            } else if (byX <= transX && byX > bounds.left
                    && byY <= transY && byY > bounds.top
                    && byX > bounds.left) { // 拖回原位置左上角
                return true;
            }
            // When no fallback case holds, onDrag goes on to try moving along a single axis.
            return false;
        }
    }


    /**
     * The container height is stored even when caption is null, and in that case the previous
     * caption stays.
     */
    public void setCaption(TimelineCaption caption, int containerHeight) {
        setTimelineBean(caption, containerHeight);
        if (caption == null) {
            return;
        }
        this.caption = caption;
        setTextColor(this.caption.getFontColor());
        setBgColor(this.caption.getBoxColor());
        // Does nothing until setEditMode has supplied bounds.
        setLineText(this.caption.getTypedText());
    }


    /**
     * 设置文字
     */
    public synchronized void setLineText(String text) {
        // Without bounds the text is not even stored, so a later updateLayout re-wraps the old
        // value.
        if (bounds == null) {
            return;
        }
        this.text = text;
        if (!TextUtils.isEmpty(text)) {
            Paint paint = getPaint();
            float maxWidth =
                    getMaxWidth() - getPaddingLeft() - getPaddingRight();

            String sourceText = text + "."; // 末尾先补一个字符，split 才不会丢掉结尾的空行
            String[] lines = sourceText.replaceAll("\\r", "").split("\\n");
            // Strips the appended sentinel from the last piece. Example: "ab\n" becomes "ab\n.",
            // which splits to ["ab", "."] and ends as ["ab", ""].
            String temp = lines[lines.length - 1];
            lines[lines.length - 1] = temp.substring(0, temp.length() - 1);
            StringBuilder newLines = new StringBuilder();
            for (String line : lines) {
                // Lines that fit are copied whole; the others are wrapped character by character.
                // When a character overflows, a newline is inserted and i is decremented, so the
                // same character is retried on the new line with width reset. The width ==
                // charWidth test always keeps the first character of a line, even one wider than
                // maxWidth, which prevents endless retries. Example: maxWidth 50 and characters 20
                // wide give breaks after every second character.
                if (paint.measureText(line) <= maxWidth) {
                    newLines.append(line);
                } else {
                    char[] chars = line.toCharArray();
                    float width = 0;
                    for (int i = 0; i != chars.length; ++i) {
                        char c = chars[i];
                        float charWidth = paint.measureText(String.valueOf(c));
                        width += charWidth;
                        if (width <= maxWidth || width == charWidth) {
                            newLines.append(c);
                        } else {
                            newLines.append("\n");
                            --i;
                            width = 0;
                        }
                    }
                }
                newLines.append("\n");
            }
            // sourceText always ends with the appended sentinel, so this always drops the newline
            // added after the last line.
            if (!sourceText.endsWith("\n")) {
                newLines.deleteCharAt(newLines.length() - 1);
            }
            // Multi-line text takes the full width up to the right edge of the bounds. A single
            // line wraps its content between two handle widths and that same edge.
            if (newLines.toString().contains("\n")) {
                setWidth((int) (bounds.right - getX()));
            } else {
                setMaxWidth((int) (bounds.right - getX()));
                setMinWidth(handleSize * 2);
            }
            // The wrapped text goes to the caption's text, while setCaption reads the caption's
            // typed text.
            caption.setText(newLines.toString());
            setText(newLines.toString());
        } else {
            setText(text);
            setMaxWidth((int) (bounds.right - getX()));
            setMinWidth(handleSize * 2);
        }
    }


    @Override
    public void updateLayout() {
        // In edit mode 1, fitScale from fitToScreen shrinks the preview text; other modes use the
        // stored scale alone.
        final float fitScale = editMode == 1 ? this.fitScale : 1.0f;
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, caption.getFontScale() * 21.3f * fitScale);
        // Kept equal to the caption's font scale so getScale reports it.
        scale = caption.getFontScale();
        updateHandleRects();
    }


    private void updateHandleRects() {
        // Limits the width to the space right of the current translation before re-wrapping;
        // setLineText may then set the width again.
        setMaxWidth((int) (bounds.right - transX));
        setLineText(text);
    }
}
