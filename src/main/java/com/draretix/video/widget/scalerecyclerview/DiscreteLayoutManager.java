package com.draretix.video.widget.scalerecyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.widget.scalerecyclerview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;

/**
 * Lays the items out in one horizontal row with the current item centred, and lets the row rest
 * only with an item in the centre. Items may differ in width: neighbours sit edge to edge, so the
 * distance from one item to the next is half of each one's width.
 * <p>
 * The scroll state is the current position plus {@code scrolled}, the pixels the row has moved
 * away from the current item's resting place (positive toward later items). Once the next item
 * reaches the centre it becomes the current one and {@code scrolled} starts again from 0.
 */
public class DiscreteLayoutManager extends RecyclerView.LayoutManager {
	private static final int DEFAULT_TIME_FOR_ITEM_SETTLE = 300;

	private final Context context;
	private final RecyclerViewProxy recyclerViewProxy;
	private final ScrollStateListener scrollStateListener;

	private int currentPosition = RecyclerView.NO_POSITION;
	private int pendingPosition = RecyclerView.NO_POSITION;
	/**
	 * The position last reported as settled, so that each new position is reported once.
	 */
	private int reportedPosition = RecyclerView.NO_POSITION;
	private int scrolled;
	private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
	/**
	 * True from the start of a scroll until the row rests on an item again.
	 */
	private boolean scrolling;
	private boolean scrollEnabled = true;
	private int timeForItemSettle = DEFAULT_TIME_FOR_ITEM_SETTLE;
	@Nullable
	private DiscreteScrollItemTransformer itemTransformer;

	public DiscreteLayoutManager(@NonNull Context context, @NonNull ScrollStateListener scrollStateListener) {
		this.context = context;
		this.scrollStateListener = scrollStateListener;
		this.recyclerViewProxy = new RecyclerViewProxy(this);
	}

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		return true;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (state.getItemCount() == 0) {
			recyclerViewProxy.recycleAllViews(recycler);
			currentPosition = RecyclerView.NO_POSITION;
			pendingPosition = RecyclerView.NO_POSITION;
			scrolled = 0;
			return;
		}
		if (pendingPosition != RecyclerView.NO_POSITION) {
			currentPosition = pendingPosition;
			pendingPosition = RecyclerView.NO_POSITION;
			scrolled = 0;
		}
		if (currentPosition == RecyclerView.NO_POSITION) {
			currentPosition = 0;
		}
		if (currentPosition >= state.getItemCount()) {
			currentPosition = state.getItemCount() - 1;
			scrolled = 0;
		}
		fill(recycler, true);
	}

	@Override
	public void onLayoutCompleted(RecyclerView.State state) {
		super.onLayoutCompleted(state);
		if (!scrolling && scrolled == 0) {
			reportCurrentItem();
		}
	}

	/**
	 * Lays out the current item and, on each side, the items that reach into the view plus one
	 * more, so both neighbours of the current item always exist. Outside a layout pass the views
	 * no longer needed are recycled here; in a layout pass RecyclerView recycles them itself.
	 */
	private void fill(RecyclerView.Recycler recycler, boolean inLayout) {
		recyclerViewProxy.detachAndScrapAttachedViews(recycler);

		int centerX = getCenterX();
		int centerY = recyclerViewProxy.getPaddingTop() + (recyclerViewProxy.getSpaceHeight() - recyclerViewProxy.getPaddingTop() - getPaddingBottom()) / 2;

		View current = recyclerViewProxy.getViewAt(currentPosition, recycler);
		int currentWidth = recyclerViewProxy.getWidthWithMargins(current);
		int currentLeft = centerX - currentWidth / 2 - scrolled;
		layoutAt(current, currentLeft, centerY);

		int right = currentLeft + currentWidth;
		boolean passedEdge = false;
		for (int position = currentPosition + 1; position < getItemCount() && !passedEdge; position++) {
			passedEdge = right >= recyclerViewProxy.getSpaceWidth();
			View view = recyclerViewProxy.getViewAt(position, recycler);
			layoutAt(view, right, centerY);
			right += recyclerViewProxy.getWidthWithMargins(view);
		}

		int left = currentLeft;
		passedEdge = false;
		for (int position = currentPosition - 1; position >= 0 && !passedEdge; position--) {
			passedEdge = left <= 0;
			View view = recyclerViewProxy.getViewAt(position, recycler);
			left -= recyclerViewProxy.getWidthWithMargins(view);
			layoutAt(view, left, centerY);
		}

		if (!inLayout) {
			for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
				recyclerViewProxy.recycleView(holder.itemView, recycler);
			}
		}

		applyItemTransformation(centerX);
	}

	private int getCenterX() {
		return getPaddingLeft() + (recyclerViewProxy.getSpaceWidth() - getPaddingLeft() - getPaddingRight()) / 2;
	}

	private float getChildCenterX(View child) {
		return getDecoratedLeft(child) + getDecoratedMeasuredWidth(child) / 2f;
	}

	private void layoutAt(View view, int left, int centerY) {
		int width = recyclerViewProxy.getWidthWithMargins(view);
		int height = recyclerViewProxy.getHeightWithMargins(view);
		int top = centerY - height / 2;
		recyclerViewProxy.layoutDecorated(view, left, top, left + width, top + height);
	}

	/**
	 * Tells the transformer how far each item is from the centre, in its own widths.
	 */
	private void applyItemTransformation(int centerX) {
		if (itemTransformer == null) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = recyclerViewProxy.getChildAt(i);
			int width = recyclerViewProxy.getWidthWithMargins(child);
			itemTransformer.transformItem(child, width == 0 ? 0 : (getChildCenterX(child) - centerX) / width);
		}
	}

	@Override
	public boolean canScrollHorizontally() {
		return scrollEnabled;
	}

	/**
	 * Moves the row by up to dx pixels, stopping with the first or last item in the centre.
	 * Programmatic scrolls come through here too, whether or not user scrolling is enabled.
	 */
	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (getChildCount() == 0 || currentPosition == RecyclerView.NO_POSITION) {
			return 0;
		}
		int consumed = 0;
		while (consumed != dx) {
			int target = scrolled + dx - consumed;
			if (target > 0) {
				if (currentPosition >= getItemCount() - 1) {
					consumed -= scrolled;
					scrolled = 0;
					break;
				}
				int distance = distanceTo(currentPosition + 1);
				if (target >= distance) {
					consumed += distance - scrolled;
					scrolled = distance;
					notifyScroll();
					currentPosition++;
					scrolled = 0;
					fill(recycler, false);
				} else {
					consumed += target - scrolled;
					scrolled = target;
				}
			} else if (target < 0) {
				if (currentPosition <= 0) {
					consumed -= scrolled;
					scrolled = 0;
					break;
				}
				int distance = distanceTo(currentPosition - 1);
				if (target <= -distance) {
					consumed += -distance - scrolled;
					scrolled = -distance;
					notifyScroll();
					currentPosition--;
					scrolled = 0;
					fill(recycler, false);
				} else {
					consumed += target - scrolled;
					scrolled = target;
				}
			} else {
				consumed += target - scrolled;
				scrolled = 0;
			}
		}
		fill(recycler, false);
		notifyScroll();
		return consumed;
	}

	/**
	 * Distance between the centres of the current item and its neighbour at position.
	 */
	private int distanceTo(int position) {
		View current = findViewByPosition(currentPosition);
		View neighbour = findViewByPosition(position);
		int currentWidth = current == null ? 0 : recyclerViewProxy.getWidthWithMargins(current);
		int neighbourWidth = neighbour == null ? currentWidth : recyclerViewProxy.getWidthWithMargins(neighbour);
		return (currentWidth + neighbourWidth) / 2;
	}

	private void notifyScroll() {
		if (scrolled == 0) {
			return;
		}
		int newPosition = scrolled > 0 ? currentPosition + 1 : currentPosition - 1;
		int distance = distanceTo(newPosition);
		float fraction = distance == 0 ? Math.signum(scrolled) : Math.max(-1f, Math.min(1f, (float) scrolled / distance));
		scrollStateListener.onScroll(fraction, currentPosition, newPosition);
	}

	@Override
	public void onScrollStateChanged(int state) {
		scrollState = state;
		if (state != RecyclerView.SCROLL_STATE_IDLE) {
			if (!scrolling) {
				scrolling = true;
				scrollStateListener.onScrollStart(currentPosition);
			}
			return;
		}
		if (scrolled != 0) {
			// Stopped between two items: settle on the nearer one. The scroll ends there.
			int newPosition = scrolled > 0 ? currentPosition + 1 : currentPosition - 1;
			settleAt(Math.abs(scrolled) * 2 >= distanceTo(newPosition) ? newPosition : currentPosition);
		} else if (scrolling) {
			scrolling = false;
			scrollStateListener.onScrollEnd(currentPosition);
			reportCurrentItem();
		}
	}

	private void reportCurrentItem() {
		if (currentPosition != reportedPosition && currentPosition != RecyclerView.NO_POSITION) {
			reportedPosition = currentPosition;
			scrollStateListener.onCurrentItemChanged(currentPosition);
		}
	}

	/**
	 * Handles a fling from the view: a fast enough fling moves one item in its direction, or back
	 * to the current item when the row was pulled the other way.
	 *
	 * @return false when there is nothing to move
	 */
	boolean onFling(int velocityX) {
		if (currentPosition == RecyclerView.NO_POSITION || velocityX == 0) {
			return false;
		}
		int direction = velocityX > 0 ? 1 : -1;
		int target = scrolled * direction < 0 ? currentPosition : currentPosition + direction;
		target = Math.max(0, Math.min(getItemCount() - 1, target));
		if (target == currentPosition && scrolled == 0) {
			return false;
		}
		settleAt(target);
		return true;
	}

	private void settleAt(int position) {
		LinearSmoothScroller scroller = new LinearSmoothScroller(context) {
			@Override
			public int calculateDxToMakeVisible(View view, int snapPreference) {
				return (int) (getCenterX() - getChildCenterX(view));
			}

			@Override
			protected int calculateTimeForScrolling(int dx) {
				View current = findViewByPosition(currentPosition);
				int itemWidth = current == null ? 0 : recyclerViewProxy.getWidthWithMargins(current);
				if (itemWidth == 0) {
					return timeForItemSettle;
				}
				return (int) Math.ceil(timeForItemSettle * Math.abs(dx) / (float) itemWidth);
			}

			@Override
			protected int calculateTimeForDeceleration(int dx) {
				return calculateTimeForScrolling(dx);
			}

			@Nullable
			@Override
			public PointF computeScrollVectorForPosition(int targetPosition) {
				return new PointF(targetPosition < currentPosition ? -1 : 1, 0);
			}
		};
		scroller.setTargetPosition(position);
		recyclerViewProxy.startSmoothScroll(scroller);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		if (position < 0 || position >= state.getItemCount()) {
			return;
		}
		if (position == currentPosition && scrolled == 0) {
			return;
		}
		settleAt(position);
	}

	@Override
	public void scrollToPosition(int position) {
		if (position < 0) {
			return;
		}
		pendingPosition = position;
		// A jump also ends a scroll that was stopped between two items.
		if (scrolling && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
			scrolling = false;
			scrollStateListener.onScrollEnd(currentPosition);
		}
		recyclerViewProxy.requestLayout();
	}

	@Override
	public void onItemsAdded(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
		// Items inserted before the current one keep it in the centre; items inserted at its
		// position take its place, so a row resting on its first item stays on the first item.
		if (currentPosition != RecyclerView.NO_POSITION && positionStart < currentPosition) {
			shiftCurrentPosition(itemCount);
		}
	}

	@Override
	public void onItemsRemoved(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
		if (currentPosition == RecyclerView.NO_POSITION || currentPosition < positionStart) {
			return;
		}
		if (currentPosition >= positionStart + itemCount) {
			shiftCurrentPosition(-itemCount);
		} else {
			// The current item itself went away: the first item after the removed ones takes its
			// place.
			currentPosition = positionStart;
			reportedPosition = RecyclerView.NO_POSITION;
			scrolled = 0;
		}
	}

	@Override
	public void onItemsMoved(@NonNull RecyclerView recyclerView, int from, int to, int itemCount) {
		if (currentPosition == RecyclerView.NO_POSITION) {
			return;
		}
		if (currentPosition >= from && currentPosition < from + itemCount) {
			shiftCurrentPosition(to - from);
		} else if (from < currentPosition && to + itemCount > currentPosition) {
			shiftCurrentPosition(-itemCount);
		} else if (from > currentPosition && to <= currentPosition) {
			shiftCurrentPosition(itemCount);
		}
	}

	/**
	 * The current item keeps its place in the centre but gets a new position; it is not reported
	 * as a new current item.
	 */
	private void shiftCurrentPosition(int by) {
		if (reportedPosition == currentPosition) {
			reportedPosition += by;
		}
		currentPosition += by;
	}

	@Override
	public void onAdapterChanged(@Nullable RecyclerView.Adapter oldAdapter, @Nullable RecyclerView.Adapter newAdapter) {
		pendingPosition = RecyclerView.NO_POSITION;
		currentPosition = RecyclerView.NO_POSITION;
		reportedPosition = RecyclerView.NO_POSITION;
		scrolled = 0;
	}

	/**
	 * The position the row rests on, or is about to jump to; NO_POSITION while there are no items.
	 */
	public int getCurrentPosition() {
		return pendingPosition != RecyclerView.NO_POSITION ? pendingPosition : currentPosition;
	}

	public void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	public void setTimeForItemSettle(int millis) {
		timeForItemSettle = millis;
	}

	public void setItemTransformer(@Nullable DiscreteScrollItemTransformer transformer) {
		itemTransformer = transformer;
		recyclerViewProxy.requestLayout();
	}

	/**
	 * Receives the row's scroll events, by adapter position.
	 */
	public interface ScrollStateListener {
		void onScrollStart(int currentPosition);

		void onScrollEnd(int currentPosition);

		/**
		 * @param fraction how far the row has moved from currentPosition toward newPosition, from
		 *                 -1 to 1, negative toward earlier items
		 */
		void onScroll(float fraction, int currentPosition, int newPosition);

		void onCurrentItemChanged(int currentPosition);
	}
}
