/*
 * Stand-in for Android-PickerView (not served): a linked option picker of two wheels (the
 * layout's options1 and options2, platform NumberPickers), shown over the decor view; the second
 * wheel lists the entries of the first wheel's choice. returnData hands the selected indexes to
 * the builder's listener.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> {
    private final OnOptionsSelectListener listener;
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private final View contentView;
    private final WheelView[] wheels = new WheelView[2];

    private List<List<T>> options2Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, ViewGroup decorView,
                             Integer dividerColor, WheelView.DividerType dividerType,
                             Integer textColorCenter, int textSizeSp, float lineSpacingMultiplier) {
        this.listener = listener;
        this.decorView = decorView;

        // A dimmed full-size layer; a tap on it, outside the content, cancels the picker.
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(v -> dismiss());

        contentView = LayoutInflater.from(context).inflate(layoutRes, rootView, false);
        contentView.setClickable(true);
        rootView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (customListener != null) {
            customListener.customLayout(contentView);
        }

        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = contentView.findViewById(context.getResources()
                    .getIdentifier("options" + (i + 1), "id", context.getPackageName()));
        }
        float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics());
        for (WheelView wheel : wheels) {
            if (dividerColor != null) {
                wheel.setDividerColor(dividerColor);
            }
            wheel.setDividerType(dividerType);
            if (textColorCenter != null) {
                wheel.setTextColorCenter(textColorCenter);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextSize(textSizePx);
            }
            // Three rows are shown, each the text size times the spacing multiplier high.
            ViewGroup.LayoutParams lp = wheel.getLayoutParams();
            if (lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.height = (int) (3 * textSizePx * lineSpacingMultiplier);
                wheel.setLayoutParams(lp);
            }
        }
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> onOption1Changed(newVal));
    }

    /**
     * Two linked levels: options2Items.get(i) holds the entries under options1Items.get(i).
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        fill(wheels[0], options1Items);
        onOption1Changed(0);
    }

    private void onOption1Changed(int index1) {
        fill(wheels[1], index1 < options2Items.size() ? options2Items.get(index1) : null);
    }

    /**
     * Shows the items' texts and selects the first. An empty list shows one blank row.
     */
    private static void fill(WheelView wheel, List<?> items) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
            texts[i] = text == null ? "" : text;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(0);
    }

    public void show() {
        if (!isShowing()) {
            decorView.addView(rootView);
        }
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        ViewParent parent = rootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(rootView);
        }
    }

    /**
     * Hands the wheels' current indexes to the listener (0 for the third wheel, not in use).
     */
    public void returnData() {
        if (listener != null) {
            listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), 0, contentView);
        }
    }
}
