/*
 * Stand-in for Android-PickerView (not served): lets the caller wire up the views of a custom
 * picker layout once it is inflated.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
