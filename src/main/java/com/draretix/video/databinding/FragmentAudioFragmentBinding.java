/*
 * Describes the audio fragment layout as fifteen final view references, one included
 * ViewVoiceRecordBinding, and two bindable variables, a TagHelper and an ObservableInt progress,
 * whose setters a subclass supplies. The static inflate methods create it from
 * R.layout.fragment_audio_fragment through DataBindingUtil, and the shorter one uses the default
 * binding component.
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;
import com.draretix.video.feed.decorate.TagHelper;
import com.draretix.video.feed.menu.MediaInfoLayout;
import com.draretix.video.widget.VideoFollowView;
import com.draretix.video.widget.VideoProgressBar;
import com.draretix.video.widget.VoiceRecordButton;
import com.draretix.video.widget.scalerecyclerview.DiscreteRecyclerView;

public abstract class FragmentAudioFragmentBinding extends ViewDataBinding {
  @Bindable
  protected TagHelper mTagHelper;

  /**
   * The setter receives the ObservableInt itself, so later changes to its value happen on that
   * same object rather than through setObservableProgress.
   */
  @Bindable
  protected ObservableInt mObservableProgress;

  @NonNull
  public final VoiceRecordButton voiceRecordButton;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final DiscreteRecyclerView discreteRecyclerView;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * This field is a binding, not a view: it stands for an included layout and is registered as
   * contained in the constructor.
   */
  @NonNull
  public final ViewVoiceRecordBinding voiceRecordBinding;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MediaInfoLayout mediaInfoLayout;

  @NonNull
  public final VideoProgressBar videoProgressBar;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final VideoFollowView videoFollowView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final View secondaryView;

  @NonNull
  public final ViewSwitcher viewSwitcher;

  @NonNull
  public final TextView lastText;

  protected FragmentAudioFragmentBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, VoiceRecordButton voiceRecordButton, View backgroundView,
      DiscreteRecyclerView discreteRecyclerView, ConstraintLayout rootLayout,
      ViewVoiceRecordBinding voiceRecordBinding, ImageView imageView, MediaInfoLayout mediaInfoLayout,
      VideoProgressBar videoProgressBar, ConstraintLayout containerLayout,
      VideoFollowView videoFollowView, TextView firstText, TextView secondText, TextView thirdText,
      View secondaryView, ViewSwitcher viewSwitcher, TextView lastText) {
    super(bindingComponent, root, localFieldCount);
    this.voiceRecordButton = voiceRecordButton;
    this.backgroundView = backgroundView;
    this.discreteRecyclerView = discreteRecyclerView;
    this.rootLayout = rootLayout;
    this.voiceRecordBinding = voiceRecordBinding;
    // Registering the included binding as contained ties it to this binding, so its rebinds run
    // through this one rather than on their own.
    setContainedBinding(this.voiceRecordBinding);
    this.imageView = imageView;
    this.mediaInfoLayout = mediaInfoLayout;
    this.videoProgressBar = videoProgressBar;
    this.containerLayout = containerLayout;
    this.videoFollowView = videoFollowView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.secondaryView = secondaryView;
    this.viewSwitcher = viewSwitcher;
    this.lastText = lastText;
  }

  public abstract void setTagHelper(@Nullable TagHelper tagHelper);

  public abstract void setObservableProgress(@Nullable ObservableInt observableProgress);

  /**
   * root supplies layout parameters and, when attachToRoot is true, becomes the parent of the
   * inflated view.
   */
  @NonNull
  public static FragmentAudioFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAudioFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The return type is inferred from this method, so the layout must produce a
    // FragmentAudioFragmentBinding or the assignment fails with a ClassCastException at runtime.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_audio_fragment, root, attachToRoot, bindingComponent);
  }
}
