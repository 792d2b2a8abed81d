/*
 * Holds the icon and label of a navigation item, with inflate helpers that build the matching
 * binding from item_navigation_web through DataBindingUtil.
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;

public abstract class ItemNavigationWebBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  /**
   * Stores the two located views; a subclass passes the icon first and the label second.
   */
  protected ItemNavigationWebBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }

  @NonNull
  public static ItemNavigationWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component DataBindingUtil holds, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemNavigationWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast relies on DataBindingUtil creating the binding registered for
    // R.layout.item_navigation_web.
    return (ItemNavigationWebBinding)DataBindingUtil.inflate(inflater, R.layout.item_navigation_web, root, attachToRoot, component);
  }
}
