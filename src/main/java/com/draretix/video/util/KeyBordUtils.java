/*
 * Shows or hides the soft keyboard through the InputMethodManager taken from the app context.
 */
package com.draretix.video.util;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBordUtils {
    public static void showKeyboard(EditText editText) {
        // The view is made focusable and given focus first, because showSoftInput acts only on the
        // view that currently has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) Utils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(2, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The token identifies the window whose keyboard is hidden, usually from
     * View.getWindowToken(); flag 0 requests no special hide behaviour.
     */
    public static void hideKeyboard(IBinder windowToken) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                Utils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }
}
