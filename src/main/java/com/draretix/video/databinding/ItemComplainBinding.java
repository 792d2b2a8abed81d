/*
 * Declares the views and the bindable ReportReason of one complaint-reason row. The subclass
 * implements setReport to turn the reason into view updates.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.data.ReportReason;

public abstract class ItemComplainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView check;

  @NonNull
  public final EditText edit;

  /**
   * Written by the subclass's setReport and read when bindings execute. Null is allowed.
   */
  @Bindable
  protected ReportReason mReport;

  @NonNull
  public final TextView text;

  /**
   * Views are stored by name, so a subclass must pass them in this parameter order: arrow, check,
   * edit, text.
   */
  protected ItemComplainBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView arrow, ImageView check, EditText edit, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.check = check;
    this.edit = edit;
    this.text = text;
  }

  public abstract void setReport(@Nullable ReportReason report);
}
