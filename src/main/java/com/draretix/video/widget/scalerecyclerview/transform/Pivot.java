package com.draretix.video.widget.scalerecyclerview.transform;

import android.view.View;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Class, which holds pivot point related data.
 */
public class Pivot {
	/**
	 * 0 selects the X axis and 1 the Y axis; with any other value applyTo does nothing.
	 */
	private @Axis
	int axis;
	/**
	 * A pixel offset, or -1 for the center, or -2 for the far edge.
	 */
	private int value;

	public Pivot(@Axis int axis, int value) {
		this.axis = axis;
		this.value = value;
	}

	/**
	 * Reads the view's current width and height, so center and far-edge pivots resolve to 0 until
	 * the view has been laid out.
	 */
	public void applyTo(@NonNull View view) {
		// axis 0 is X, 1 is Y; value -2 pins to the far edge, -1 to the center
		if (axis == 0) {
			switch (value) {
				case -2:
					view.setPivotX(view.getWidth());
					break;
				case -1:
					view.setPivotX(view.getWidth() * .5f);
					break;
				default:
					view.setPivotX(value);
			}
		} else if (axis == 1) {
			switch (value) {
				case -2:
					view.setPivotY(view.getHeight());
					break;
				case -1:
					view.setPivotY(view.getHeight() * .5f);
					break;
				default:
					view.setPivotY(value);
			}
		}
	}

	public int getAxis() {
		return axis;
	}

	/**
	 * Value, which tells {@link Pivot} about its axis.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface Axis {
	}

	/**
	 * Predefined values for pivot point on Y axis.
	 */
	public enum Y {
		TOP {
			@NonNull
			@Override
			public Pivot create() {
				// Each call returns a new Pivot; pixel 0 is the top edge.
				return new Pivot(1, 0);
			}
		},
		CENTER {
			@NonNull
			@Override
			public Pivot create() {
				return new Pivot(1, -1);
			}
		},
		BOTTOM {
			@NonNull
			@Override
			public Pivot create() {
				return new Pivot(1, -2);
			}
		};

		@NonNull
		public abstract Pivot create();
	}

	/**
	 * Predefined values for pivot point on X axis.
	 */
	public enum X {
		LEFT {
			@NonNull
			@Override
			public Pivot create() {
				// Pixel 0 is the left edge.
				return new Pivot(0, 0);
			}
		},
		CENTER {
			@NonNull
			@Override
			public Pivot create() {
				return new Pivot(0, -1);
			}
		},
		RIGHT {
			@NonNull
			@Override
			public Pivot create() {
				return new Pivot(0, -2);
			}
		};

		@NonNull
		public abstract Pivot create();
	}
}
