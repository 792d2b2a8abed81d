/*
 * Binds the chat-cover skeleton layout, whose five placeholder views for day, month, comment,
 * cover and tag carry no expressions. The constructors map them into a six-slot array with the
 * root at index 0 and pass them to the parent. The dirty-flag methods track only the single
 * catch-all bit, so a rebind changes no view.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;

public class ItemChatCoverSkeletonBindingImpl extends ItemChatCoverSkeletonBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  // view ids without binding expressions, mapped to their index in the bindings array
  static {
    // The parent constructor below reads these indices in a different order; for example, time_day
    // at 1 becomes its fourth view argument.
    viewIdMap.put(R.id.time_day, 1);
    viewIdMap.put(R.id.time_month, 2);
    viewIdMap.put(R.id.comment, 3);
    viewIdMap.put(R.id.cover, 4);
    viewIdMap.put(R.id.tag, 5);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  public ItemChatCoverSkeletonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIdMap));
  }
  private ItemChatCoverSkeletonBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[3]
        , (View) bindings[4]
        , (View) bindings[5]
        , (View) bindings[1]
        , (View) bindings[2]
    );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the root's tag after mapping, leaving it null.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
    // Every id is reported as set, yet nothing is stored, since the layout has no variables.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Resets the flags so hasPendingBindings turns false; there are no views to update.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
