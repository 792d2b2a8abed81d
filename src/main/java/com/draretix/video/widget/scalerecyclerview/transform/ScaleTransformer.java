package com.draretix.video.widget.scalerecyclerview.transform;

import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

public class ScaleTransformer implements DiscreteScrollItemTransformer {
	private Pivot pivotX;
	private Pivot pivotY;
	private float minScale;
	private float scaleDelta;

	public ScaleTransformer() {
		pivotX = Pivot.X.CENTER.create();
		pivotY = Pivot.Y.CENTER.create();
		minScale = 0.8f;
		scaleDelta = 0.2f;
	}

	@Override
	public void transformItem(@NonNull View item, float position) {
		// Pivots are applied on every call because they depend on the item's current size.
		pivotX.applyTo(item);
		pivotY.applyTo(item);
		// With the defaults (0.8 and 0.2): position 0 gives 1.0, ±0.5 gives 0.9, ±1 gives 0.8.
		// Offsets beyond ±1 keep shrinking, e.g. 2 gives 0.6.
		float scale = minScale + scaleDelta * (1 - Math.abs(position));
		item.setScaleX(scale);
		item.setScaleY(scale);
	}

	/**
	 * Builder for {@link ScaleTransformer}
	 */
	public static class Builder {
		/**
		 * The builder changes this one instance, so setter calls made after build() still affect
		 * the transformer already returned.
		 */
		private ScaleTransformer transformer;
		private float maxScale;

		public Builder() {
			transformer = new ScaleTransformer();
			maxScale = 1.0f;
		}

		/**
		 * Sets minimal value for item's scale. Must be between 0 and 1.
		 *
		 * @param minScale minimal item's scale.
		 * @return this builder.
		 */
		@NonNull
		public Builder setMinScale(@FloatRange(from = 0.0, to = 1.0) float minScale) {
			transformer.minScale = minScale;
			return this;
		}

		/**
		 * Sets maximal value for item's scale. There is also a minimal scale option for builder.
		 * Maximal scale value should not be less than minimal.
		 *
		 * @param maxScale maximal item's scale.
		 * @return this builder.
		 * @see #setMinScale(float)
		 */
		@NonNull
		public Builder setMaxScale(@FloatRange(from = 0.0) float maxScale) {
			this.maxScale = maxScale;
			return this;
		}

		/**
		 * Sets pivot point for item transform.
		 *
		 * @param pivotX pivot that holds X axis pivot point value.
		 * @return this builder.
		 * @throws IllegalArgumentException if provided not an X axis pivot.
		 */
		@NonNull
		public Builder pivotX(@NonNull Pivot.X pivotX) {
			return setPivotX(pivotX.create());
		}

		/**
		 * Sets pivot point for item transform.
		 *
		 * @param pivotX pivot that is applied to the item on {@link ScaleTransformer#transformItem(View, float)}.
		 * @return this builder.
		 * @throws IllegalArgumentException if provided not an X axis pivot.
		 */
		@NonNull
		public Builder setPivotX(@NonNull Pivot pivotX) {
			// Rejects a Y-axis pivot here rather than when the item is transformed.
			checkAxis(pivotX, 0);
			transformer.pivotX = pivotX;
			return this;
		}

		/**
		 * Builds {@link ScaleTransformer} with provided params.
		 *
		 * @return fully prepared {@link ScaleTransformer}.
		 */
		@NonNull
		public ScaleTransformer build() {
			// The delta is computed only at build time, so setMinScale and setMaxScale can be
			// called in either order. For example, min 0.5 and max 1.2 give a delta of 0.7.
			transformer.scaleDelta = maxScale - transformer.minScale;
			return transformer;
		}

		private void checkAxis(@NonNull Pivot pivot, int axis) {
			if (!(pivot.getAxis() == axis)) {
				throw new IllegalArgumentException("You passed a Pivot for wrong axis.");
			}
		}
	}
}
