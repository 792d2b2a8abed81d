/*
 * Holds final references to the comment sheet's four views, fixed once when a concrete subclass
 * passes them in. There are no bindable variables, so callers work with the views directly.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Comment input sheet: the send button, the text input, the voice record icon and the root.
 */
public abstract class DialogBottomSheetBinding extends ViewDataBinding {
    @NonNull
    public final Button button;
    @NonNull
    public final AppCompatEditText editText;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The four views are stored exactly as given, in parameter order, with no null checks.
     */
    protected DialogBottomSheetBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button button, AppCompatEditText editText, ImageView imageView, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.editText = editText;
        this.imageView = imageView;
        this.rootLayout = rootLayout;
    }
}
