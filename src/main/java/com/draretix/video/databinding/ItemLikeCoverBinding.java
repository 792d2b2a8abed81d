/*
 * Holds the root, play icon and cover image of a liked-video cover item, plus the bindable
 * FeedItem. The subclass implements setFeedItem to apply it to the views.
 */
package com.draretix.video.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draretix.video.data.FeedItem;

public abstract class ItemLikeCoverBinding extends ViewDataBinding {
  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  protected FeedItem mFeedItem;

  /**
   * Argument order differs from field order (rootLayout, playIcon, coverImage), and a subclass
   * must pass views in this sequence.
   */
  protected ItemLikeCoverBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, ImageView playIcon, ImageView coverImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.playIcon = playIcon;
    this.rootLayout = rootLayout;
  }

  public abstract void setFeedItem(@Nullable FeedItem feedItem);
}
