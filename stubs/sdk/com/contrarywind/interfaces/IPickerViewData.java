/*
 * Stand-in for the wheel-view library of Android-PickerView (not served): an item that supplies
 * its own text for a picker wheel.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    /**
     * The text the wheel shows for this item.
     */
    String getPickerViewText();
}
