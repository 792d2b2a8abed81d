/*
 * Holds the share dialog's six clickable views as final fields. It also holds a bindable
 * ShareDialogFragment, which the subclass sets through setShareFragment and reads when a view is
 * clicked.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.feed.share.ShareDialogFragment;

public abstract class DialogShareBinding extends ViewDataBinding {
  /**
   * _internalCallbackOnClick in the implementation reads this on every click. While it is null, every share
   * button does nothing.
   */
  @Bindable
  protected ShareDialogFragment mShareFragment;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final LinearLayout layoutFive;

  @NonNull
  public final LinearLayout layoutFour;

  @NonNull
  public final LinearLayout qqLayout;

  @NonNull
  public final LinearLayout weChatLayout;

  @NonNull
  public final LinearLayout weChatTimelineLayout;

  /**
   * Parameters are positional, and the subclass passes its bindings slots 6, 5, 4, 3, 1, 2 in this
   * order. The five LinearLayouts share a type, so a reordering would swap views without any cast
   * failure.
   */
  protected DialogShareBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, TextView cancelText, LinearLayout layoutFive, LinearLayout layoutFour,
      LinearLayout qqLayout, LinearLayout weChatLayout, LinearLayout weChatTimelineLayout) {
    super(bindingComponent, root, localFieldCount);
    this.cancelText = cancelText;
    this.layoutFive = layoutFive;
    this.layoutFour = layoutFour;
    this.qqLayout = qqLayout;
    this.weChatLayout = weChatLayout;
    this.weChatTimelineLayout = weChatTimelineLayout;
  }

  /**
   * The subclass stores the fragment, marks it changed and requests a rebind.
   */
  public abstract void setShareFragment(@Nullable ShareDialogFragment shareFragment);

}
