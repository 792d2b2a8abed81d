/*
 * Stand-in for Android-PickerView (not served): collects the settings of an option picker and
 * builds it. Only the settings the app uses are offered.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private int layoutRes;
    private CustomListener customListener;
    private ViewGroup decorView;
    private Integer dividerColor;
    private WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    private Integer textColorCenter;
    private int contentTextSize = 18;
    private float lineSpacingMultiplier = 1.6f;

    /**
     * @param context  the activity the picker is shown over
     * @param listener receives the selected indexes when the picker returns its data
     */
    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The picker's content is inflated from res; customListener then wires up its views.
     */
    public OptionsPickerBuilder setLayoutRes(int res, CustomListener customListener) {
        this.layoutRes = res;
        this.customListener = customListener;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public OptionsPickerBuilder setDividerType(WheelView.DividerType dividerType) {
        this.dividerType = dividerType;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    /**
     * Text size of the wheels, in sp.
     */
    public OptionsPickerBuilder setContentTextSize(int textSize) {
        this.contentTextSize = textSize;
        return this;
    }

    /**
     * The view group the picker is added to while shown.
     */
    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    /**
     * Row height of the wheels as a multiple of the text size.
     */
    public OptionsPickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, layoutRes, customListener, decorView,
                dividerColor, dividerType, textColorCenter, contentTextSize, lineSpacingMultiplier);
    }
}
