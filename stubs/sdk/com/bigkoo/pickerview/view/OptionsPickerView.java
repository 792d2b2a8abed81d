/*
 * Stand-in for Android-PickerView (not served): a linked option picker of up to three wheels
 * (platform NumberPickers), shown over the decor view; the second wheel lists the entries of the
 * first wheel's choice, the third those of the second. returnData hands the selected indexes to
 * the builder's listener.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private final View contentView;
    private final WheelView[] wheels = new WheelView[3];

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, ViewGroup decorView,
                             Integer dividerColor, WheelView.DividerType dividerType,
                             Integer textColorCenter, int textSizeSp, float lineSpacingMultiplier) {
        this.context = context;
        this.listener = listener;
        if (decorView == null && context instanceof Activity) {
            decorView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        this.decorView = decorView;

        // A dimmed full-size layer; a tap on it, outside the content, cancels the picker.
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(v -> dismiss());

        if (layoutRes != 0) {
            contentView = LayoutInflater.from(context).inflate(layoutRes, rootView, false);
        } else {
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(0xFFFFFFFF);
            contentView = content;
        }
        contentView.setClickable(true);
        rootView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (customListener != null) {
            customListener.customLayout(contentView);
        }

        findOrCreateWheels();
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
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> onOption2Changed(wheels[0].getValue(), newVal));
    }

    /**
     * Uses the WheelViews the layout declares as options1..options3; missing ones are created in
     * the layout's optionspicker container, or in a row appended to the content.
     */
    private void findOrCreateWheels() {
        String packageName = context.getPackageName();
        boolean missing = false;
        for (int i = 0; i < wheels.length; i++) {
            int id = context.getResources().getIdentifier("options" + (i + 1), "id", packageName);
            View view = id != 0 ? contentView.findViewById(id) : null;
            if (view instanceof WheelView) {
                wheels[i] = (WheelView) view;
            } else {
                missing = true;
            }
        }
        if (!missing) {
            return;
        }

        int containerId = context.getResources().getIdentifier("optionspicker", "id", packageName);
        View container = containerId != 0 ? contentView.findViewById(containerId) : null;
        LinearLayout row;
        if (container instanceof LinearLayout) {
            row = (LinearLayout) container;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup parent = container instanceof ViewGroup ? (ViewGroup) container
                    : contentView instanceof ViewGroup ? (ViewGroup) contentView : null;
            if (parent != null) {
                parent.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i] == null) {
                wheels[i] = new WheelView(context);
                row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
    }

    /**
     * Two linked levels: options2Items.get(i) holds the entries under options1Items.get(i).
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    private void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(wheels[0], options1Items);
        wheels[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        onOption1Changed(0);
    }

    private void onOption1Changed(int index1) {
        if (options2Items != null) {
            fill(wheels[1], index1 < options2Items.size() ? options2Items.get(index1) : null);
        }
        onOption2Changed(index1, 0);
    }

    private void onOption2Changed(int index1, int index2) {
        if (options3Items != null) {
            List<List<T>> level3 = index1 < options3Items.size() ? options3Items.get(index1) : null;
            fill(wheels[2], level3 != null && index2 < level3.size() ? level3.get(index2) : null);
        }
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
        if (!isShowing() && decorView != null) {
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
     * Hands the wheels' current indexes to the listener (0 for a wheel not in use).
     */
    public void returnData() {
        if (listener != null) {
            listener.onOptionsSelect(wheels[0].getValue(),
                    wheels[1].getVisibility() == View.VISIBLE ? wheels[1].getValue() : 0,
                    wheels[2].getVisibility() == View.VISIBLE ? wheels[2].getValue() : 0,
                    contentView);
        }
    }
}
