/*
 * Holds final references to the profile edit dialog's eight views, including the divider under the
 * input. A concrete subclass sets them once through the protected constructor. No bindable
 * variables are declared, so text and state are set on the views directly rather than through
 * binding expressions.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Single-field profile edit dialog: title, subtitle, input with its clear button and counter, the
 * submit text and the back arrow that closes the dialog.
 */
public abstract class DialogModifyProfileBinding extends ViewDataBinding {
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final EditText inputEdit;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final View lineEdit;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView submitButton;
    @NonNull
    public final TextView titleText;

    /**
     * Several parameters share the TextView type. A subclass that passes them in the wrong order
     * still compiles but puts, say, the title into countText.
     */
    protected DialogModifyProfileBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView clearButton, EditText inputEdit, ImageView closeButton, View lineEdit
        , TextView countText, TextView subtitleText, TextView submitButton, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clearButton = clearButton;
        this.inputEdit = inputEdit;
        this.closeButton = closeButton;
        this.lineEdit = lineEdit;
        this.countText = countText;
        this.subtitleText = subtitleText;
        this.submitButton = submitButton;
        this.titleText = titleText;
    }
}
