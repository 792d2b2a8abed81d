package com.draretix.video.widget.scalerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.widget.scalerecyclerview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal carousel that always comes to rest with one item in its centre, the current item.
 * A fling moves one item at a time. Listeners hear when a scroll starts and ends, how far it has
 * gone between two items, and which item is current once it settles.
 */
@SuppressWarnings("unchecked")
public class DiscreteRecyclerView extends RecyclerView {
	private DiscreteLayoutManager layoutManager;
	private int minFlingVelocity;

	private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
	private final List<OnItemChangedListener> onItemChangedListeners = new ArrayList<>();

	/**
	 * Reports the current item after the layout pass that settled it, outside that pass.
	 */
	private final Runnable notifyItemChangedRunnable = new Runnable() {
		@Override
		public void run() {
			notifyCurrentItemChanged();
		}
	};

	public DiscreteRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		layoutManager = new DiscreteLayoutManager(context, new DiscreteLayoutManager.ScrollStateListener() {
			@Override
			public void onScrollStart(int currentPosition) {
				ViewHolder holder = getViewHolder(currentPosition);
				if (holder == null) {
					return;
				}
				for (ScrollStateChangeListener listener : new ArrayList<>(scrollStateChangeListeners)) {
					listener.onScrollStart(holder, currentPosition);
				}
			}

			@Override
			public void onScrollEnd(int currentPosition) {
				ViewHolder holder = getViewHolder(currentPosition);
				if (holder == null) {
					return;
				}
				for (ScrollStateChangeListener listener : new ArrayList<>(scrollStateChangeListeners)) {
					listener.onScrollEnd(holder, currentPosition);
				}
			}

			@Override
			public void onScroll(float fraction, int currentPosition, int newPosition) {
				ViewHolder currentHolder = getViewHolder(currentPosition);
				ViewHolder newHolder = getViewHolder(newPosition);
				for (ScrollStateChangeListener listener : new ArrayList<>(scrollStateChangeListeners)) {
					listener.onCurrentViewScrolled(fraction, currentPosition, newPosition, currentHolder, newHolder);
				}
			}

			@Override
			public void onCurrentItemChanged(int currentPosition) {
				removeCallbacks(notifyItemChangedRunnable);
				post(notifyItemChangedRunnable);
			}
		});
		setLayoutManager(layoutManager);
	}

	private void notifyCurrentItemChanged() {
		int position = layoutManager.getCurrentPosition();
		if (position == NO_POSITION) {
			return;
		}
		ViewHolder holder = getViewHolder(position);
		for (OnItemChangedListener listener : new ArrayList<>(onItemChangedListeners)) {
			listener.onItemChanged(holder, position);
		}
	}

	@Nullable
	private ViewHolder getViewHolder(int position) {
		return position == NO_POSITION ? null : findViewHolderForAdapterPosition(position);
	}

	/**
	 * A fast fling moves to the neighbouring item; a slow one lets the row settle on the nearer
	 * item.
	 */
	@Override
	public boolean fling(int velocityX, int velocityY) {
		if (!layoutManager.canScrollHorizontally() || Math.abs(velocityX) < minFlingVelocity) {
			return false;
		}
		return layoutManager.onFling(velocityX);
	}

	public int getCurrentItem() {
		return layoutManager.getCurrentPosition();
	}

	/**
	 * Scrolls smoothly until the item at position is in the centre.
	 */
	public void scrollToItem(int position) {
		smoothScrollToPosition(position);
	}

	/**
	 * Turns scrolling by touch on or off; scrolls started from code still run.
	 */
	public void setScrollEnabled(boolean enabled) {
		layoutManager.setScrollEnabled(enabled);
	}

	/**
	 * Stops any scroll and puts the current item back in the centre at once.
	 */
	public void resetScroll() {
		int position = layoutManager.getCurrentPosition();
		stopScroll();
		if (position != NO_POSITION) {
			scrollToPosition(position);
		}
	}

	/**
	 * Time the row takes to move by one item when it settles or scrolls to an item.
	 */
	public void setItemTransitionTimeMillis(int millis) {
		layoutManager.setTimeForItemSettle(millis);
	}

	public void setItemTransformer(@Nullable DiscreteScrollItemTransformer transformer) {
		layoutManager.setItemTransformer(transformer);
	}

	public <T extends ViewHolder> void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<T> listener) {
		scrollStateChangeListeners.add(listener);
	}

	public <T extends ViewHolder> void removeScrollStateChangeListener(@NonNull ScrollStateChangeListener<T> listener) {
		scrollStateChangeListeners.remove(listener);
	}

	public <T extends ViewHolder> void addScrollListener(@NonNull ScrollListener<T> listener) {
		addScrollStateChangeListener(new ScrollListenerAdapter<>(listener));
	}

	/**
	 * Finds the adapter made by addScrollListener through ScrollListenerAdapter.equals.
	 */
	public <T extends ViewHolder> void removeScrollListener(@NonNull ScrollListener<T> listener) {
		removeScrollStateChangeListener(new ScrollListenerAdapter<>(listener));
	}

	public <T extends ViewHolder> void addOnItemChangedListener(@NonNull OnItemChangedListener<T> listener) {
		onItemChangedListeners.add(listener);
	}

	public <T extends ViewHolder> void removeOnItemChangedListener(@NonNull OnItemChangedListener<T> listener) {
		onItemChangedListeners.remove(listener);
	}

	public interface ScrollStateChangeListener<T extends ViewHolder> {
		void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

		void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

		/**
		 * @param scrollPosition how far the row has moved from currentPosition toward
		 *                       newPosition, from -1 to 1, negative toward earlier items
		 */
		void onCurrentViewScrolled(float scrollPosition, int currentPosition, int newPosition,
								   @Nullable T currentHolder, @Nullable T newCurrent);
	}

	public interface ScrollListener<T extends ViewHolder> {
		void onScroll(float scrollPosition, int currentPosition, int newPosition,
					  @Nullable T currentHolder, @Nullable T newCurrent);
	}

	public interface OnItemChangedListener<T extends ViewHolder> {
		/**
		 * @param viewHolder null when the item's view is not laid out
		 */
		void onItemChanged(@Nullable T viewHolder, int adapterPosition);
	}

	/**
	 * Empty ScrollStateChangeListener, for listeners that need only some of its calls.
	 */
	public static abstract class ScrollStateChangeAdapter<T extends ViewHolder> implements ScrollStateChangeListener<T> {
		@Override
		public void onScrollStart(@NonNull T currentItemHolder, int adapterPosition) {
		}

		@Override
		public void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition) {
		}

		@Override
		public void onCurrentViewScrolled(float scrollPosition, int currentPosition, int newPosition,
										  @Nullable T currentHolder, @Nullable T newCurrent) {
		}
	}
}
