/*
 * Stand-in for Android-PickerView (not served): told of the indexes chosen in the option wheels.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /**
     * options1..options3 are the selected indexes of the three wheels (0 for a wheel not in use);
     * v is the picker's content view.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
