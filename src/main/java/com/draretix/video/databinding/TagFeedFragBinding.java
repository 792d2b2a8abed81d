/*
 * Exposes the views of the tag feed layout: a refresh container that is also the layout root, a
 * nested recycler for the feed, and a status text, loading icon and retry button. Callers get an
 * instance from either inflate overload, which inflates R.layout.tag_feed_frag through
 * DataBindingUtil. The constructor only stores the five views, so a subclass has to supply all of
 * them.
 */
package com.draretix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.R;
import com.draretix.video.widget.NestedRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class TagFeedFragBinding extends ViewDataBinding {

  /**
   * TagFeedFragBindingImpl finds this button by the btn_retry id.
   */
  @NonNull
  public final Button retryButton;

  /**
   * Found by the iv_status_loading id, so the field name differs from the id.
   */
  @NonNull
  public final ImageView loadingIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final NestedRecyclerView tagsFeed;

  /**
   * This is the root view of the layout. TagFeedFragBindingImpl clears its tag at construction.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  protected TagFeedFragBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button retryButton, ImageView loadingIcon, TextView statusText, NestedRecyclerView tagsFeed,
      SmartRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.retryButton = retryButton;
    this.loadingIcon = loadingIcon;
    this.statusText = statusText;
    this.tagsFeed = tagsFeed;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static TagFeedFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes R.layout.tag_feed_frag is bound to this class. bindingComponent may be null.
   * The shorter overload passes DataBindingUtil.getDefaultComponent() in its place.
   */
  @NonNull
  public static TagFeedFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (TagFeedFragBinding)DataBindingUtil.inflate(inflater, R.layout.tag_feed_frag, root, attachToRoot, bindingComponent);
  }
}
