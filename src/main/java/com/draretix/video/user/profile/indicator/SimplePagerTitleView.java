/*
 * Shows a centred, single-line, ellipsized text title whose colour switches between the normal and
 * selected colour as the navigator selects or deselects its page.
 */
package com.draretix.video.user.profile.indicator;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.draretix.video.util.Utils;

/**
 * A tab title as plain text, centred, in the normal colour or, while its page is selected, the
 * selected colour.
 */
public class SimplePagerTitleView extends AppCompatTextView implements IPagerTitleView {
    /**
     * Both colours are 0 (fully transparent) until set. Setting them does not repaint; they apply
     * at the next onSelected or onDeselected.
     */
    private int normalColor;
    private int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = Utils.dp2px(context, 10);
        // Adds 10 dp on each side, so a title's natural width is its text plus 20 dp.
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }
}
