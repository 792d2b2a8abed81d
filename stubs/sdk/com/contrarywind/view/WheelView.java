/*
 * Stand-in for the wheel view of Android-PickerView (not served): a platform NumberPicker that
 * scrolls through a list of texts, with the divider colour and shape the picker builder asks for.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {

    public enum DividerType {
        /** The divider lines span the whole wheel. */
        FILL,
        /** The divider lines span the middle of the wheel only. */
        WRAP
    }

    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DividerType dividerType = DividerType.FILL;
    private boolean customDivider;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Items are chosen by scrolling only, never typed, and the list does not wrap around.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()));
    }

    public void setDividerColor(int dividerColor) {
        dividerPaint.setColor(dividerColor);
        customDivider = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The platform divider gives way to the coloured lines drawn in dispatchDraw.
            setSelectionDividerHeight(0);
        }
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(textColorCenter);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!customDivider) {
            return;
        }
        // NumberPicker shows three rows with the selected one in the middle, so the lines sit at
        // one and two thirds of the height.
        float top = getHeight() / 3f;
        float bottom = getHeight() * 2f / 3f;
        float inset = dividerType == DividerType.WRAP ? getWidth() / 6f : 0f;
        canvas.drawLine(inset, top, getWidth() - inset, top, dividerPaint);
        canvas.drawLine(inset, bottom, getWidth() - inset, bottom, dividerPaint);
    }
}
