/*
 * Reports whether a RecyclerView shows its very top, for linear and flexbox layouts; any other
 * layout manager is always reported as at the top.
 */
package com.draretix.video.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

public class RecyclerViewUtil {
    public static boolean isScrolledToTop(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            int pos = llm.findFirstVisibleItemPosition();
            if (pos != 0) {
                return false;
            } else {
                View item = llm.findViewByPosition(pos);
                // The first item must sit exactly at top 0; e.g. an item scrolled up by 10 px has
                // top -10 and the list counts as not at the top.
                return item.getTop() == 0;
            }
        } else if (lm instanceof FlexboxLayoutManager) {
            FlexboxLayoutManager flm = (FlexboxLayoutManager) lm;
            int pos = flm.findFirstVisibleItemPosition();
            if (pos != 0) {
                return false;
            } else {
                View item = flm.findViewByPosition(pos);
                return item.getTop() == 0;
            }
        } else {
            return true;
        }
    }
}
