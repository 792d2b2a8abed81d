/*
 * Holds the six views of the tags dialog as final fields, set once by a subclass. There are no
 * bindable variables.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.widget.BottomSheetLayout;

/**
 * 标签对话框
 */
public abstract class DialogTagsBinding extends ViewDataBinding {
  @NonNull
  public final View backgroundTop;

  /**
   * bottomSheet is the root of the layout, taken from slot 0.
   */
  @NonNull
  public final BottomSheetLayout bottomSheet;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView followTagsList;

  @NonNull
  public final ConstraintLayout tagsLayout;

  /**
   * Positional like the other bindings: the subclass passes slots 1, 0, 5, 4, 3, 2 in this order.
   * backgroundTop and divider are both plain Views, so they would swap silently if reordered.
   */
  protected DialogTagsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      View backgroundTop, BottomSheetLayout bottomSheet, TextView cancelText, View divider,
      RecyclerView followTagsList, ConstraintLayout tagsLayout) {
    super(bindingComponent, root, localFieldCount);
    this.backgroundTop = backgroundTop;
    this.bottomSheet = bottomSheet;
    this.cancelText = cancelText;
    this.divider = divider;
    this.followTagsList = followTagsList;
    this.tagsLayout = tagsLayout;
  }

}
