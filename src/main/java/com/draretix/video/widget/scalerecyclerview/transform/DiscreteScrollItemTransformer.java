package com.draretix.video.widget.scalerecyclerview.transform;

import android.view.View;

/**
 * Implementations get each item's offset from the center and may change any view property.
 */
public interface DiscreteScrollItemTransformer {
	/**
	 * Applies a transformation to an item depending on its position.
	 *
	 * @param item     View to transform.
	 * @param position A value indicating the item position relative to the center, 0.0 meaning centered.
	 */
	void transformItem(View item, float position);
}
