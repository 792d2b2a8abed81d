/*
 * Wraps the video feed layout, whose only referenced view is a VideoFeedView. Callers use either
 * inflate overload, which inflates R.layout.video_feed through DataBindingUtil and casts the
 * result to this type.
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;
import com.draretix.video.feed.VideoFeedView;

public abstract class VideoFeedBinding extends ViewDataBinding {

  @NonNull
  public final VideoFeedView videoFeed;

  protected VideoFeedBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      VideoFeedView videoFeed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoFeed = videoFeed;
  }

  @NonNull
  public static VideoFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component is the one set on DataBindingUtil. The longer overload also accepts
    // null there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VideoFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (VideoFeedBinding)DataBindingUtil.inflate(inflater, R.layout.video_feed, root, attachToRoot, bindingComponent);
  }
}
