/*
 * Lays out a RecyclerView as full pages snapped one at a time by a PagerSnapHelper, and turns
 * child attach and detach events and scroll idling into page callbacks on OnViewPagerListener. The
 * scroll methods record the latest delta and axis, which the callbacks pass to Statistic and use
 * to tell forward paging from backward. onAttachedToWindow must run before onDetachedFromWindow,
 * which reuses the RecyclerView stored there. setCanScroll can freeze user scrolling on both axes.
 */
package com.draretix.video.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.statistics.Statistic;

/**
 * Layout manager that pages one item at a time and reports page changes to a listener.
 */
public class PagerLayoutManager extends LinearLayoutManager {

    private OnViewPagerListener viewPagerListener;
    private PagerSnapHelper snapHelper;
    private RecyclerView recyclerView;
    /**
     * When false, both canScroll methods return false, so the RecyclerView ignores drags on either
     * axis.
     */
    private boolean canScroll = true;

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Attaching the snap helper here makes flings and drags settle with one item aligned,
        // which the idle check in onScrollStateChanged relies on.
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Uses the view stored in onAttachedToWindow.
        recyclerView.removeOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    /**
     * Last delta passed to scrollVerticallyBy or scrollHorizontallyBy. A positive value means
     * moving toward later items, and it decides the isNext flag below.
     */
    private int scrollDx;
    private int scrollDirection;
    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Attach events are reported only for a sole child, the first page laid out.
            // Statistic is reset before each new page.
            if (viewPagerListener != null && getChildCount() == 1) {
                Statistic.reset();
                viewPagerListener.onPageAttached(view);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            int pos = getPosition(view);
            // For a view the adapter no longer tracks, getPosition returns a negative value and no
            // page is reported.
            if (pos < 0) {
                return;
            }
            Statistic.setSwipe(PagerLayoutManager.this.scrollDx, PagerLayoutManager.this.scrollDirection);
            if (PagerLayoutManager.this.scrollDx >= 0) {
                if (viewPagerListener != null) {
                    // a non-negative scroll delta means the user is paging forward
                    viewPagerListener.onPageReleased(true, pos, view);
                }
            } else {
                if (viewPagerListener != null) {
                    viewPagerListener.onPageReleased(false, pos, view);
                }
            }
        }
    };


    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Once scrolling stops, the snap helper gives the view that is aligned as the
                // current page.
                View view = snapHelper.findSnapView(this);
                if (view == null) {
                    return;
                }
                int pos = getPosition(view);
                if (pos >= 0) {
                    if (viewPagerListener != null) {
                        if (getChildCount() == 1) {
                            // report page selection only once a single page has settled
                            Statistic.setSwipe(scrollDx, scrollDirection);
                            // isLastItem is true only at the final adapter position, for example
                            // position 4 of 5 items.
                            viewPagerListener.onPageSelected(pos, pos == getItemCount() - 1, view);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDx = dy;
        scrollDirection = LinearLayoutManager.VERTICAL;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDx = dx;
        scrollDirection = LinearLayoutManager.HORIZONTAL;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public boolean canScrollVertically() {
        return canScroll && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScroll && super.canScrollHorizontally();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Jumps to the page without a scroll animation.
     */
    public void scrollToPage(int page) {
        // Offset 0 puts the page's start edge at the start of the RecyclerView.
        scrollToPositionWithOffset(page, 0);
    }

    public void setViewPagerListener(OnViewPagerListener listener) {
        this.viewPagerListener = listener;
    }

    public PagerSnapHelper getSnapHelper() {
        return snapHelper;
    }

    public interface OnViewPagerListener {
        void onPageSelected(int position, boolean isLastItem, View view);
        void onPageAttached(View view);
        void onPageReleased(boolean isNext, int position, View view);
    }
}
