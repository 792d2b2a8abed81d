/*
 * Shows a ReportReason's text in a complaint row. setReport, or setVariable with id 37, stores the
 * reason, sets bit 0x1 and queues a rebind. executeBindings then copies report.text into the text
 * view, or null when no reason is set. The check, arrow and edit views are only located, never
 * bound.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.draretix.video.R;
import com.draretix.video.data.ReportReason;

public class ItemComplainBindingImpl extends ItemComplainBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  // view ids without binding expressions, mapped to their index in the bindings array
  static {
    // Index 1, the text view, is not listed because it is found through its tag. Index 0 is the
    // root.
    viewIdMap.put(R.id.check, 2);
    viewIdMap.put(R.id.arrow, 3);
    viewIdMap.put(R.id.edit, 4);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  public ItemComplainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdMap));
  }
  private ItemComplainBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[3]
        , (ImageView) bindings[2]
        , (EditText) bindings[4]
        , (TextView) bindings[1]
    );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Clears the tag mapBindings used to find the bound text view.
    this.text.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the catch-all bit and lies inside the 0x3 mask in executeBindings, so a full
        // invalidation rewrites the text even if no report was ever set.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    switch (variableId) {
      // Only id 37 is routed to setReport; other ids return false.
      case 37 :
        setReport((ReportReason) variable);
        variableSet = true;
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setReport(@Nullable ReportReason report) {
    this.mReport = report;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(37);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    com.draretix.video.data.ReportReason report = mReport;
    java.lang.String reportText = null;

    // Both bits count: 0x1 after setReport, 0x2 after invalidateAll. For example, flags of 0x2
    // give 0x2 & 0x3 = 0x2, so the text is set from the current report.
    long tagDirty = dirtyFlags & 0x3L;
    if (tagDirty != 0) {
      if (report != null) {
        reportText = report.text;
        }
    }
    if (tagDirty != 0) {
      TextViewBindingAdapter.setText(this.text, reportText);
    }
  }

  /**
   * Returns false for every slot, since the local field count is 0 and no observable object is
   * registered.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): report
      flag 1 (0x2L): null
    flag mapping end*/
}
