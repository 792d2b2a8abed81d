/*
 * Shows a row of tab titles with an indicator laid over it, and keeps both in step with a pager.
 * rebuild asks the adapter for the title views and the indicator. It stacks them in one
 * FrameLayout, which is wrapped in a HorizontalScrollView unless adjust mode is on. It runs again
 * on each adapter change, through the registered observer. After each layout, onLayout records
 * every title's bounds and hands that list to the indicator, then replays the last scroll. The
 * pager's onPageScrolled and onPageSelected then move the indicator, the scroll and the selected
 * title. The selected index and scroll position outlive rebuilds and are clamped to the new count.
 */
package com.draretix.video.user.profile.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles with an indicator over it, built from a CommonNavigatorAdapter. In adjust
 * mode the titles share the width equally; otherwise they keep their own widths and the row
 * scrolls so that the selected title sits at the scroll pivot (a fraction of the width).
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    /**
     * The default of 0.5 keeps the selected title centred. 0 would pull it to the left edge and 1
     * to the right edge.
     */
    private float scrollPivotX = 0.5f;

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    /**
     * The indicator receives this same list object, so clearing and refilling it in onLayout
     * updates what the indicator reads.
     */
    private final List<Rect> titleBounds = new ArrayList<>();

    /**
     * Stored even while no titles exist, so a page selected before the adapter is set is applied
     * by the next rebuild.
     */
    private int selectedIndex;
    /**
     * Last values passed to onPageScrolled. onLayout replays them once the title bounds are known.
     */
    private int scrollPosition;
    private float scrollOffset;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Title layout params depend on the mode, so the views must be rebuilt. With no adapter yet,
     * the mode is simply used by the rebuild in setAdapter.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        if (adapter != null) {
            rebuild();
        }
    }

    /**
     * Does not move anything itself. The new pivot applies at the next onPageScrolled, from a
     * scroll or a layout.
     */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Setting the same adapter again neither rebuilds nor registers the observer twice.
        if (this.adapter == adapter) {
            return;
        }
        // Unregistering stops the old adapter's notifyDataSetChanged from rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * Drops the current views and asks the adapter for new titles and a new indicator. The
     * selected page is kept, within the new count.
     */
    private void rebuild() {
        // Clearing the references makes onLayout and onPageScrolled skip their work when the
        // adapter is null.
        removeAllViews();
        scrollView = null;
        titleContainer = null;
        indicator = null;
        titleBounds.clear();
        if (adapter == null) {
            return;
        }

        // Titles and indicator share this frame at its origin, so bounds measured in
        // titleContainer are also the indicator's coordinates.
        FrameLayout content = new FrameLayout(getContext());
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // Stretches the content to at least the view's width, so the indicator layer spans the
            // row even when the titles are narrower.
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // In adjust mode each title gets width 0 and weight 1, so 3 titles in 360 px get 120 px
        // each.
        content.addView(titleContainer, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The adapter's title views must be Views, or this cast throws ClassCastException.
            titleContainer.addView((View) titleView, params);
        }

        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // Keeps the selection inside the new count. For example, index 4 with 3 titles becomes 2.
        if (count > 0) {
            selectedIndex = Math.min(selectedIndex, count - 1);
            scrollPosition = Math.min(scrollPosition, count - 1);
        } else {
            selectedIndex = 0;
            scrollPosition = 0;
            scrollOffset = 0;
        }
        // Sets every new title's selected state once, because freshly built titles know nothing of
        // the current page.
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == selectedIndex) {
                titleView.onSelected(i, count);
            } else {
                titleView.onDeselected(i, count);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        titleBounds.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            // Bounds are relative to titleContainer. That container sits at the content's origin,
            // which is also the scroll view's scroll coordinate space.
            titleBounds.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(titleBounds);
        }
        // The bounds have just changed, so the indicator and the scroll are brought up to date.
        onPageScrolled(scrollPosition, scrollOffset, 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Saved so onLayout can replay the position after the bounds change.
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // In adjust mode there is no scroll view, so only the indicator moves.
        if (scrollView == null || position < 0 || position >= titleBounds.size()) {
            return;
        }
        Rect current = titleBounds.get(position);
        // For the last title, next equals current, so the offset has no effect.
        Rect next = titleBounds.get(Math.min(position + 1, titleBounds.size() - 1));
        // With current centre 100, next centre 300 and offset 0.25, centerX is 150. At a width of
        // 400 and pivot 0.5 this scrolls to -50, which HorizontalScrollView keeps inside its
        // scroll range.
        float centerX = current.exactCenterX() + (next.exactCenterX() - current.exactCenterX()) * positionOffset;
        scrollView.scrollTo((int) (centerX - scrollView.getWidth() * scrollPivotX), 0);
    }

    public void onPageSelected(int position) {
        // Before the first build, the index is only remembered and rebuild applies it.
        if (titleContainer == null) {
            selectedIndex = position;
            return;
        }
        int count = titleContainer.getChildCount();
        // The old title is deselected only if it still exists. An out-of-range position is stored,
        // but no title is marked selected.
        if (selectedIndex != position && selectedIndex < count) {
            ((IPagerTitleView) titleContainer.getChildAt(selectedIndex)).onDeselected(selectedIndex, count);
        }
        selectedIndex = position;
        if (position >= 0 && position < count) {
            ((IPagerTitleView) titleContainer.getChildAt(position)).onSelected(position, count);
        }
    }
}
