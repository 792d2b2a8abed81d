/*
 * Holds the back icon and title of the title bar layout. It has no inflate methods and is reached
 * as the titleBar of VideoCoverFragBinding.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TitleBarBinding extends ViewDataBinding {

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView title;

  protected TitleBarBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView backIcon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.title = title;
  }
}
