/*
 * Turns a ScrollListener into a ScrollStateChangeListener. Only the per-frame scroll callback is
 * forwarded, and scroll start and end are dropped.
 */
package com.draretix.video.widget.scalerecyclerview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("unchecked")
public class ScrollListenerAdapter<T extends RecyclerView.ViewHolder> implements DiscreteRecyclerView.ScrollStateChangeListener<T> {
	private DiscreteRecyclerView.ScrollListener<T> listener;

	public ScrollListenerAdapter(@NonNull DiscreteRecyclerView.ScrollListener<T> listener) {
		this.listener = listener;
	}

	@Override
	public void onCurrentViewScrolled(float scrollPosition, int currentViewPosition, int newCurrentPosition,
									  @Nullable T currentHolder, @Nullable T newCurrentHolder) {
		listener.onScroll(scrollPosition, currentViewPosition, newCurrentPosition, currentHolder, newCurrentHolder);
	}

	@Override
	public void onScrollStart(@NonNull T currentItemHolder, int adapterPosition) { }

	@Override
	public void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition) { }

	@Override
	public boolean equals(Object o) {
		// Two adapters are equal when they wrap equal listeners, so an equals-based lookup with a
		// freshly built adapter matches one already stored.
		if (o instanceof ScrollListenerAdapter) {
			return listener.equals(((ScrollListenerAdapter) o).listener);
		} else {
			return super.equals(o);
		}
	}
}
