/*
 * Holds the cover list layout's no-data text, its recycler view and the binding of its included
 * title bar. The constructor registers titleBar as a contained binding, which links the included
 * binding to this outer one.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class VideoCoverFragBinding extends ViewDataBinding {

  @NonNull
  public final TextView noData;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is a separate binding object for the included layout, not a View.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  protected VideoCoverFragBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView noData, RecyclerView recyclerView, TitleBarBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noData = noData;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    // Runs after titleBar is assigned, so setContainedBinding() receives the included binding and not null.
    setContainedBinding(titleBar);
  }
}
