/*
 * Holds typed references to the close button, status text and video feed of the single video
 * layout, plus a bindable fragment that click handling uses. The inflate overloads are the way in:
 * DataBindingUtil inflates R.layout.single_video_frag, and the binding it builds for that layout
 * is cast to this type. Subclasses fill the three view fields in the constructor and implement
 * setFragment().
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;
import com.draretix.video.interact.SingleVideoFeedView;
import com.draretix.video.interact.SingleVideoFragment;

public abstract class SingleVideoFragBinding extends ViewDataBinding {

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final SingleVideoFeedView videoFeed;

  /**
   * SingleVideoFragBindingImpl writes this only in setFragment() and reads it when a click
   * arrives, not during binding passes.
   */
  @Bindable
  protected SingleVideoFragment mFragment;

  protected SingleVideoFragBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton, TextView statusText, SingleVideoFeedView videoFeed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.statusText = statusText;
    this.videoFeed = videoFeed;
  }

  public abstract void setFragment(@Nullable com.draretix.video.interact.SingleVideoFragment fragment);

  @NonNull
  public static SingleVideoFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SingleVideoFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (SingleVideoFragBinding)DataBindingUtil.inflate(inflater, R.layout.single_video_frag, root, attachToRoot, bindingComponent);
  }
}
