package com.draretix.video.widget.scalerecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Forwards layout calls to the wrapped layout manager and recycler.
 */
public class RecyclerViewProxy {
	@NonNull
	private RecyclerView.LayoutManager layoutManager;

	/**
	 * All calls forward to this layout manager; it is set only here and never reassigned.
	 */
	public RecyclerViewProxy(@NonNull RecyclerView.LayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	public void detachView(@NonNull View child) {
		layoutManager.g(child);
	}

	public void attachView(@NonNull View child) {
		layoutManager.f(child);
	}

	public void detachAndScrapView(@NonNull View child, @NonNull RecyclerView.Recycler recycler) {
		layoutManager.a(child, recycler);
	}

	public void detachAndScrapAttachedViews(@NonNull RecyclerView.Recycler recycler) {
		layoutManager.a(recycler);
	}

	public void recycleView(@NonNull View child, @NonNull RecyclerView.Recycler recycler) {
		recycler.a(child);
	}

	public void recycleAllViews(@NonNull RecyclerView.Recycler recycler) {
		layoutManager.c(recycler);
	}

	public int getSpaceWidth() {
		return layoutManager.x();
	}

	public int getSpaceHeight() {
		return layoutManager.D();
	}

	/**
	 * The view comes from the recycler for this adapter position and passes through two layout
	 * manager calls before it is returned.
	 */
	public View getViewAt(int position, @NonNull RecyclerView.Recycler recycler) {
		View view = recycler.c(position);
		layoutManager.b(view);
		layoutManager.a_(view, 0, 0);
		return view;
	}

	public void layoutDecorated(@NonNull View view, int left, int top, int right, int bottom) {
		layoutManager.a(view, left, top, right, bottom);
	}

	public View getChildAt(int index) {
		return layoutManager.i(index);
	}

	public int getMeasuredWidth(@NonNull View child) {
		return layoutManager.d(child);
	}

	/**
	 * The child's layout params must be MarginLayoutParams or the cast throws ClassCastException.
	 * The left and right margins are added to the layout manager's value.
	 */
	public int getWidthWithMargins(@NonNull View child) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
		return layoutManager.h(child) + params.leftMargin + params.rightMargin;
	}

	public int getHeightWithMargins(@NonNull View child) {
		// Same cast rule as above; the top and bottom margins are added.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
		return layoutManager.i(child) + params.topMargin + params.bottomMargin;
	}

	public int getPaddingStart() {
		return layoutManager.A();
	}

	public int getPaddingTop() {
		return layoutManager.B();
	}

	public void removeChildAt(int index) {
		layoutManager.j(index);
	}

	public void detachChildAt(int index) {
		layoutManager.k(index);
	}

	public void removeAllChildren() {
		layoutManager.p();
	}

	public void startSmoothScroll(@NonNull RecyclerView.SmoothScroller smoothScroller) {
		layoutManager.a(smoothScroller);
	}

	public void requestLayout() {
		layoutManager.v();
	}
}
