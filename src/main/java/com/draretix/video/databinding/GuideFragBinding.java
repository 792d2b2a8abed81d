/*
 * Holds typed references to the eleven views of the guide_frag layout and provides static inflate
 * helpers that build the concrete binding from that layout. The inflate overloads delegate to
 * DataBindingUtil, which creates the subclass and passes the located views into the protected
 * constructor. Callers then use the public final fields. The layout declares no bindable
 * variables, so the binding carries only view references.
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.draretix.video.R;
import com.draretix.video.widget.VoiceRecordButton;

public abstract class GuideFragBinding extends ViewDataBinding {
  @NonNull
  public final VoiceRecordButton btnAudioRecord;

  @NonNull
  public final LottieAnimationView guideLeftAnim;

  @NonNull
  public final TextView guideLeftText;

  @NonNull
  public final ConstraintLayout guideRecordFunc;

  @NonNull
  public final LottieAnimationView guideRecordFuncAnim;

  @NonNull
  public final TextView guideRecordFuncText;

  @NonNull
  public final FrameLayout guideRoot;

  @NonNull
  public final LottieAnimationView guideUpAnim;

  @NonNull
  public final TextView guideUpText;

  @NonNull
  public final ConstraintLayout slideLeft;

  @NonNull
  public final ConstraintLayout slideUp;

  /**
   * Only a subclass calls this, once it has located every view. _localFieldCount is the number of
   * observable slots the base class tracks. The view arguments must arrive in exactly this order,
   * because each one is stored into the field of the same name.
   */
  protected GuideFragBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      VoiceRecordButton btnAudioRecord, LottieAnimationView guideLeftAnim, TextView guideLeftText,
      ConstraintLayout guideRecordFunc, LottieAnimationView guideRecordFuncAnim,
      TextView guideRecordFuncText, FrameLayout guideRoot, LottieAnimationView guideUpAnim,
      TextView guideUpText, ConstraintLayout slideLeft, ConstraintLayout slideUp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAudioRecord = btnAudioRecord;
    this.guideLeftAnim = guideLeftAnim;
    this.guideLeftText = guideLeftText;
    this.guideRecordFunc = guideRecordFunc;
    this.guideRecordFuncAnim = guideRecordFuncAnim;
    this.guideRecordFuncText = guideRecordFuncText;
    this.guideRoot = guideRoot;
    this.guideUpAnim = guideUpAnim;
    this.guideUpText = guideUpText;
    this.slideLeft = slideLeft;
    this.slideUp = slideUp;
  }

  /**
   * Uses the default component registered with DataBindingUtil, which is null when none was set.
   */
  @NonNull
  public static GuideFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GuideFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds because DataBindingUtil creates the binding registered for
    // R.layout.guide_frag. attachToRoot behaves as it does for LayoutInflater.inflate.
    return (GuideFragBinding)DataBindingUtil.inflate(inflater, R.layout.guide_frag, root, attachToRoot, component);
  }
}
