/*
 * Holds the views of one feed item (its ConstraintLayout root, a title text and a VideoPlayerView)
 * plus a bindable title string. Either inflate overload builds it from R.layout.video_feed_item
 * through DataBindingUtil. The text changes through setTitle(), which requests a rebind. Writing
 * mTitle directly does not schedule one.
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;
import com.draretix.video.player.VideoPlayerView;

public abstract class VideoFeedItemBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final VideoPlayerView videoView;

  /**
   * VideoFeedItemBindingImpl reads this in executeBindings() and puts it into titleText. Null is
   * allowed.
   */
  @Bindable
  protected String mTitle;

  protected VideoFeedItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView titleText, VideoPlayerView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.videoView = videoView;
  }

  /**
   * VideoFeedItemBindingImpl stores the value, marks it dirty and requests a rebind.
   */
  public abstract void setTitle(@Nullable String Title);

  @NonNull
  public static VideoFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VideoFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (VideoFeedItemBinding)DataBindingUtil.inflate(inflater, R.layout.video_feed_item, root, attachToRoot, bindingComponent);
  }
}
