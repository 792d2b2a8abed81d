/*
 * Caps the list's height at a dimension resource when its parent allows it to wrap up to a limit.
 */
package com.draretix.video.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;
import com.draretix.video.util.Utils;

public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Read once when the class loads, so Utils.getContext must already return a context before the
     * first instance is created.
     */
    private static final int maxHeight = Utils.getContext().getResources().getDimensionPixelOffset(R.dimen.max_comment_recycler_height);

    public MaxHeightRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int heightMode = MeasureSpec.getMode(heightSpec);
        int newHeightSpec = heightSpec;
        // Only AT_MOST specs shrink: with maxHeight 600 and a limit of 1000, the spec becomes
        // AT_MOST 600. EXACTLY and UNSPECIFIED pass through unchanged.
        if (heightMode == MeasureSpec.AT_MOST) {
            newHeightSpec = MeasureSpec.makeMeasureSpec(Math.min(maxHeight, MeasureSpec.getSize(heightSpec)), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, newHeightSpec);
    }
}
