/*
 * Holds the status text and recycler view of the video feed view layout. Callers get it from
 * either inflate overload, which inflates R.layout.video_feed_view through DataBindingUtil and
 * casts the result. The constructor just stores the two views.
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.draretix.video.R;

public abstract class VideoFeedViewBinding extends ViewDataBinding {

  /**
   * VideoFeedViewBindingImpl finds this view by the status_video_feed_text id.
   */
  @NonNull
  public final TextView statusText;

  /**
   * Found by the video_feed_recyclerview id. The layout root is a FrameLayout held only by
   * VideoFeedViewBindingImpl.
   */
  @NonNull
  public final RecyclerView videoFeedRecyclerView;

  protected VideoFeedViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView statusText, RecyclerView videoFeedRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusText = statusText;
    this.videoFeedRecyclerView = videoFeedRecyclerView;
  }

  @NonNull
  public static VideoFeedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VideoFeedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (VideoFeedViewBinding)DataBindingUtil.inflate(inflater, R.layout.video_feed_view, root, attachToRoot, bindingComponent);
  }
}
