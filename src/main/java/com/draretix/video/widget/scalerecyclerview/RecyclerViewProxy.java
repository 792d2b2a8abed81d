/*
 * Gives a custom layout routine one object for the RecyclerView operations it needs during a
 * layout pass. Nearly every call is forwarded unchanged to the LayoutManager given at
 * construction. recycleView and getViewAt also use the Recycler passed in. Views come from
 * getViewAt already added and measured, are then placed with layoutDecorated, and are released by
 * detaching, scrapping, removing or recycling.
 */
package com.draretix.video.widget.scalerecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards layout calls to the wrapped layout manager and recycler.
 */
public class RecyclerViewProxy {
	/**
	 * Target of every forwarded call except recycleView. Only the constructor assigns it.
	 */
	@NonNull
	private RecyclerView.LayoutManager layoutManager;

	public RecyclerViewProxy(@NonNull RecyclerView.LayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	public void detachView(@NonNull View child) {
		layoutManager.detachView(child);
	}

	public void attachView(@NonNull View child) {
		layoutManager.attachView(child);
	}

	public void detachAndScrapView(@NonNull View child, @NonNull RecyclerView.Recycler recycler) {
		layoutManager.detachAndScrapView(child, recycler);
	}

	public void detachAndScrapAttachedViews(@NonNull RecyclerView.Recycler recycler) {
		layoutManager.detachAndScrapAttachedViews(recycler);
	}

	/**
	 * Goes straight to the recycler instead of through the layout manager, so the layout manager
	 * does no remove or detach bookkeeping here.
	 */
	public void recycleView(@NonNull View child, @NonNull RecyclerView.Recycler recycler) {
		recycler.recycleView(child);
	}

	/**
	 * Removes every current child and returns each one to the recycler.
	 */
	public void recycleAllViews(@NonNull RecyclerView.Recycler recycler) {
		layoutManager.removeAndRecycleAllViews(recycler);
	}

	/**
	 * The layout manager's full width, padding included; subtract getPaddingStart and the end
	 * padding for the usable span.
	 */
	public int getSpaceWidth() {
		return layoutManager.getWidth();
	}

	public int getSpaceHeight() {
		return layoutManager.getHeight();
	}

	/**
	 * Fetches a cached or newly bound view, adds it as the last child and measures it with no
	 * space used yet, so the decorated sizes are valid on return. The caller must still position
	 * it with layoutDecorated.
	 */
	public View getViewAt(int position, @NonNull RecyclerView.Recycler recycler) {
		View view = recycler.getViewForPosition(position);
		layoutManager.addView(view);
		layoutManager.measureChildWithMargins(view, 0, 0);
		return view;
	}

	public void layoutDecorated(@NonNull View view, int left, int top, int right, int bottom) {
		layoutManager.layoutDecoratedWithMargins(view, left, top, right, bottom);
	}

	public View getChildAt(int index) {
		return layoutManager.getChildAt(index);
	}

	/**
	 * Includes item decoration insets but not margins; getWidthWithMargins adds those.
	 */
	public int getMeasuredWidth(@NonNull View child) {
		return layoutManager.getDecoratedMeasuredWidth(child);
	}

	/**
	 * The cast holds for RecyclerView children because RecyclerView.LayoutParams extends
	 * MarginLayoutParams. Example: decorated width 100 with margins 8 and 12 gives 120.
	 */
	public int getWidthWithMargins(@NonNull View child) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
		return layoutManager.getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
	}

	public int getHeightWithMargins(@NonNull View child) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
		return layoutManager.getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
	}

	public int getPaddingStart() {
		return layoutManager.getPaddingStart();
	}

	public int getPaddingTop() {
		return layoutManager.getPaddingTop();
	}

	public void removeChildAt(int index) {
		layoutManager.removeViewAt(index);
	}

	/**
	 * Unlike removeChildAt, the view stays available to be re-attached with attachView in the same
	 * layout pass.
	 */
	public void detachChildAt(int index) {
		layoutManager.detachViewAt(index);
	}

	public void removeAllChildren() {
		layoutManager.removeAllViews();
	}

	public void startSmoothScroll(@NonNull RecyclerView.SmoothScroller smoothScroller) {
		layoutManager.startSmoothScroll(smoothScroller);
	}

	public void requestLayout() {
		layoutManager.requestLayout();
	}
}
