/*
 * Binds the guide_frag layout, which has no binding expressions, so the work is limited to
 * locating views once and keeping the dirty-flag bookkeeping the ViewDataBinding base expects. The
 * public constructor walks the view tree into an 11-slot array, and the private one hands those
 * slots to the parent fields. invalidateAll then schedules one rebind that has nothing to update.
 */
package com.draretix.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.draretix.video.R;
import com.draretix.video.widget.VoiceRecordButton;

public class GuideFragBindingImpl extends GuideFragBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  // view ids without binding expressions, mapped to their index in the bindings array
  static {
    // Slot 0 is the root FrameLayout itself, so these ids start at 1. Root plus ten ids gives the
    // eleven slots passed to mapBindings.
    viewIdMap.put(R.id.slide_left, 1);
    viewIdMap.put(R.id.guide_left_anim, 2);
    viewIdMap.put(R.id.guide_left_text, 3);
    viewIdMap.put(R.id.slide_up, 4);
    viewIdMap.put(R.id.guide_up_anim, 5);
    viewIdMap.put(R.id.guide_up_text, 6);
    viewIdMap.put(R.id.guide_record_func, 7);
    viewIdMap.put(R.id.guide_record_func_text, 8);
    viewIdMap.put(R.id.guide_record_func_anim, 9);
    viewIdMap.put(R.id.btn_audio_record, 10);
  }

  public GuideFragBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewIdMap));
  }
  private GuideFragBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means no observable objects are watched. The casts must match the
    // indices put in viewIdMap; for example, btn_audio_record was put at 10, so bindings[10] is
    // cast to VoiceRecordButton.
    super(bindingComponent, root, 0
        , (VoiceRecordButton) bindings[10]
        , (LottieAnimationView) bindings[2]
        , (TextView) bindings[3]
        , (ConstraintLayout) bindings[7]
        , (LottieAnimationView) bindings[9]
        , (TextView) bindings[8]
        , (FrameLayout) bindings[0]
        , (LottieAnimationView) bindings[5]
        , (TextView) bindings[6]
        , (ConstraintLayout) bindings[1]
        , (ConstraintLayout) bindings[4]
    );
    // Clears the root's tag after mapping, so it is null from here on.
    this.guideRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag, the catch-all listed in the flag mapping below.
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
    // Accepts every id and reports it as handled without storing anything, since the layout has no
    // variables.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Takes and resets the pending flags under the lock so hasPendingBindings turns false. No view
    // is updated.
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
